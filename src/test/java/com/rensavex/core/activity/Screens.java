package com.rensavex.core.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.stub.SdkServerStub;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * 界面测试的公共步骤: SDK 服务端替身与初始化数据, 打开启动的页面, 点击, 等待
 */
final class Screens {

    static final String SIGN_KEY = "ewsignkey01";

    private Screens() {
    }

    /** 启动服务端替身并取得初始化数据 */
    static Context init() throws Exception {
        SdkServerStub.start(SIGN_KEY);
        Context ctx = RuntimeEnvironment.getApplication();
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        data.setSdkInfo(new SdkInfo());
        data.setAppId("ew1001");
        data.setSignKey(SIGN_KEY);
        data.setPacketId("ewpk01");
        data.setReleaseMode(true);
        Result<InitData> init = new Result<>();
        SdkApi.initSdk(ctx, init);
        init.await();
        return ctx;
    }

    /** 等到启动了该页面, 打开它 */
    static <T extends Activity> T open(final Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    static <T extends View> T view(View root, String name) {
        return ResUtil.findView(root, name);
    }

    static <T extends View> T view(Activity activity, String name) {
        return ResUtil.findView(activity, name);
    }

    static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    /** 点击, 先让时钟走过防抖间隔 */
    static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 最近一次输入错误提示的文字 */
    static String tip() {
        return text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "my_content_tv");
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** 记录接口结果的回调 */
    static class Result<T> implements ApiCallback<T> {
        volatile boolean done;
        volatile T data;
        volatile String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            error = msg;
            done = true;
        }

        T await() throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done;
                }
            });
            return data;
        }
    }
}
