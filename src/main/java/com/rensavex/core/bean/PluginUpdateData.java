/*
 * Holds plugin update data: channel id, whether the update is forced, a tip text and a download
 * url.
 */
package com.rensavex.core.bean;

/**
 * 插件更新信息
 */
public class PluginUpdateData {
    private int cid;
    private boolean forceUpdate;
    private String tips;
    private String url;

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
