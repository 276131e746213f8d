/*
 * Gathers device fields and a list of events, then builds the JSON string that is reported.
 * getContent builds that string again on every call, from the current field values.
 */
package com.rensavex.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 统计数据: 设备信息和事件列表
 */
public class Statistic {
    private String key;
    private String model;
    private String deviceCode;
    private int sdkVersion;
    private String osVersion;
    private ArrayList<ReportEvent> events;

    public void setKey(String key) {
        this.key = key;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public ArrayList<ReportEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<ReportEvent> events) {
        this.events = events;
    }

    /**
     * 转为上报的 JSON 字符串, 失败时返回空字符串
     */
    public String toJson() {
        // The JSON keys are lowercase and differ from the field names, for example deviceCode is
        // written as "devicecode".
        try {
            JSONObject json = new JSONObject();
            json.put("key", key);
            json.put("model", model);
            json.put("devicecode", deviceCode);
            json.put("sdkversion", sdkVersion);
            json.put("osversion", osVersion);
            JSONArray array = new JSONArray();
            // Null events are written as an empty array rather than left out, so the output is
            // "events":[].
            if (events != null) {
                for (ReportEvent e : events) {
                    JSONObject item = new JSONObject();
                    item.put("event", e.getEvent());
                    item.put("time", e.getTime());
                    item.put("result", e.getResult());
                    array.put(item);
                }
            }
            json.put("events", array);
            return json.toString();
        } catch (JSONException e) {
            // On JSONException an empty string is returned, not null.
            return "";
        }
    }

    /**
     * Nothing is cached, so changes to the fields or the event list show up in the next call.
     */
    public String getContent() {
        return toJson();
    }
}
