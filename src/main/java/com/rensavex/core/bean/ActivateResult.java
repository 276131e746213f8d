/*
 * Holds the content and link id returned when activation succeeds.
 */
package com.rensavex.core.bean;

/**
 * 激活结果
 */
public class ActivateResult {
    private String content;
    private String linkId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
