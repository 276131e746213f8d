/*
 * Client configuration carried in AppBaseInfo.data: game, log and loading addresses, and a
 * resource version as both a number and a name. Unset strings stay null and ints stay 0.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 客户端数据配置实体
 */
public class AppBaseData {
    private String gameUrl;
    private String logUrl;
    private String loading_url;
    private int resVerCode;
    private String resVerName;
    /**
     * Int flag with no meaning defined here; it is 0 when absent.
     */
    private int is_show;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getLoading_url() {
        return loading_url;
    }

    public void setLoading_url(String loading_url) {
        this.loading_url = loading_url;
    }

    public int getResVerCode() {
        return resVerCode;
    }

    public void setResVerCode(int resVerCode) {
        this.resVerCode = resVerCode;
    }

    public String getResVerName() {
        return resVerName;
    }

    public void setResVerName(String resVerName) {
        this.resVerName = resVerName;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
