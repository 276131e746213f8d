/*
 * Holds the download address and two prompt texts, plus the size, file and completion flag
 * recorded once a download ends.
 */
package com.rensavex.core.bean;

import java.io.File;

/**
 * 应用下载信息及下载结果
 */
public class AppDownloadData {
    private String url;
    private String tips;
    private String afterTips;
    private long size;
    private File file;
    private boolean completed;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 下载前提示
     */
    public String getBeforeDownloadTips() {
        // This getter returns the value given to setTips.
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * 下载中提示
     */
    public String getDownloadTips() {
        // This getter returns the value given to setAfterTips.
        return afterTips;
    }

    public void setAfterTips(String afterTips) {
        this.afterTips = afterTips;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
