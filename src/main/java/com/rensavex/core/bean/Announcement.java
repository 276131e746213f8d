/*
 * Holds one announcement's url, message id, type and flag.
 */
package com.rensavex.core.bean;

/**
 * 公告信息
 */
public class Announcement {
    private String url;
    private String msgId;
    private String type;
    private boolean flag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The id returned here is the value given to setMsgId.
     */
    public String getId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
