package com.rensavex.core.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.stub.SdkServerStub;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Fragment 界面测试的公共步骤: SDK 服务端替身与初始化数据, 登录, 找控件, 点击, 等待
 */
final class Pages {

    private Pages() {
    }

    /** 启动服务端替身并取得初始化数据, 初始化字段可先用 SdkServerStub.setInitField 设置 */
    static Context init() throws Exception {
        SdkServerStub.start("ewsignkey01");
        Context ctx = RuntimeEnvironment.getApplication();
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        data.setSdkInfo(new SdkInfo());
        data.setAppId("ew1001");
        data.setSignKey("ewsignkey01");
        data.setPacketId("ewpk01");
        data.setReleaseMode(true);
        Result<InitData> init = new Result<>();
        SdkApi.initSdk(ctx, init);
        init.await();
        // 防抖记住的是前面测试的时钟, 每个测试的时钟重新开始
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        return ctx;
    }

    /** 设备连着 WIFI (Robolectric 默认的网络没有类型名) */
    static void onWifi(Context ctx) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** 注册一个新账号并登录 */
    static UserData login(Context ctx) throws Exception {
        Result<UserData> login = new Result<>();
        SdkApi.loginByAccount(ctx, "user" + System.nanoTime(), "secret123", login);
        return login.await();
    }

    static Fragment fragment(Activity page, String tag) {
        return page.getFragmentManager().findFragmentByTag(tag);
    }

    static <T extends View> T view(Activity page, String tag, String name) {
        return ResUtil.findView(fragment(page, tag).getView(), name);
    }

    static void type(Activity page, String tag, String name, String text) {
        ((EditText) view(page, tag, name)).setText(text);
    }

    /** 点击, 先让时钟走过防抖间隔 */
    static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** 显示中的 Fragment */
    static Callable<Boolean> shown(final Activity page, final String tag) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(page, tag) != null && fragment(page, tag).isVisible();
            }
        };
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
