/*
 * Records the game URL and downloads the entry page as text on a background thread; keeps
 * interfaces registered by name for callInterface, and logs messages from callExternalInterface
 * for getSent.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Egret Native 引擎的替身（stand-in）：没有引擎，不渲染。
 * 记下初始化的游戏地址并加载入口页，给出根布局；保存启动器按名字注册的接口，
 * 让扮演游戏的一方（启动入口、测试）按名字调用；记录启动器用 callExternalInterface 发回的内容。
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    /**
     * 引擎配置
     */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean enableGLBatch;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String[]> sent = new ArrayList<>();
    private FrameLayout rootLayout;
    private volatile String url;
    private volatile String page;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /**
     * 无渲染，不需要 OpenGL ES
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * 记下游戏地址，在子线程加载入口页
     */
    public boolean initialize(final String gameUrl) {
        url = gameUrl;
        rootLayout = new FrameLayout(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the real engine, which runs the game from this URL, this only fetches
                // text; initialize returns true even if this later fails.
                try (InputStream is = new URL(gameUrl).openStream()) {
                    page = new String(is.readAllBytes(), "UTF-8");
                    Log.d(TAG, "入口页已加载：" + gameUrl);
                } catch (Exception e) {
                    Log.e(TAG, "入口页加载失败：" + gameUrl, e);
                }
            }
        }).start();
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        // 无引擎可暂停
    }

    public void resume() {
        // 无引擎可恢复
    }

    public void exitGame() {
        interfaces.clear();
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /**
     * 启动器发给游戏的消息，记录下来
     */
    public void callExternalInterface(String name, String message) {
        Log.d(TAG, "-> 游戏 " + name + ": " + message);
        synchronized (sent) {
            sent.add(new String[]{name, message});
        }
    }

    /**
     * 扮演游戏JS：按名字调用启动器注册的接口
     */
    public void callInterface(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            throw new IllegalStateException("未注册的接口：" + name);
        }
        callback.callback(message);
    }

    /**
     * 启动器按该名字发给游戏的全部消息
     */
    public List<String> getSent(String name) {
        List<String> messages = new ArrayList<>();
        synchronized (sent) {
            for (String[] item : sent) {
                if (item[0].equals(name)) {
                    messages.add(item[1]);
                }
            }
        }
        return messages;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 已加载的入口页，未加载完时为null
     */
    public String getPage() {
        return page;
    }
}
