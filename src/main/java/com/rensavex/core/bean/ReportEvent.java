/*
 * Describes one reported event: its name, a time value and an int result. Statistic serialises
 * these fields in that order.
 */
package com.rensavex.core.bean;

/**
 * 统计事件
 */
public class ReportEvent {
    private String event;
    private long time;
    private int result;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
