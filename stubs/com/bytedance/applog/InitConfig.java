package com.bytedance.applog;

/**
 * 字节跳动 AppLog 初始化配置的替身: 只保存收到的值。
 */
public class InitConfig {

    private final String aid;
    private final String channel;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public String getAid() {
        return aid;
    }
}
