/*
 * File the game asks to have downloaded: source url, version string and resPath. All three stay
 * null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 游戏请求下载的文件
 */
public class DownloadFileInfo {
    private String url;
    private String version;
    private String resPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }
}
