/*
 * Shared steps for UI tests. init, game and serve start SdkServerStub; login, registerPhone and
 * loginByNewPhone call the API and block on Result. open, pump and Pages turn the activity starts
 * that Robolectric captures into built activities and run the main looper until a condition holds.
 * view, text, type and click find and drive controls by resource name. Waits poll with real sleeps
 * because API replies arrive on other threads.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.bean.PhoneLoginResult;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.view.NavigationBar;
import com.rensavex.stub.SdkServerStub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * 界面测试的公共步骤: SDK 服务端替身与初始化数据, 登录, 打开启动的页面, 找控件, 点击, 等待.
 * 每个测试开始时 SDK 都是新装应用的状态 (见 FreshSdk).
 */
public final class Screens {

    /**
     * Must match what the stub is started with and what the SDK signs requests with.
     */
    public static final String SIGN_KEY = "ewsignkey01";

    private Screens() {
    }

    /** 启动服务端替身并取得初始化数据, 初始化字段可先用 SdkServerStub.setInitField 设置 */
    public static Context init() throws Exception {
        // The stub and the game parameters must be in place before initSdk sends its request.
        Context ctx = game();
        wifi(ctx);
        Result<InitData> init = new Result<>();
        // await returns null on an error reply; init() does not check it.
        SdkApi.initSdk(ctx, init);
        init.await();
        return ctx;
    }

    /** 启动服务端替身, SDK 收下游戏给的参数 (还没有初始化) */
    public static Context game() throws Exception {
        SdkServerStub.start(SIGN_KEY);
        Context ctx = RuntimeEnvironment.getApplication();
        // The game parameters are written straight into global data, without SuperPlatform.init.
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        data.setSdkInfo(new SdkInfo());
        data.setAppId("ew1001");
        data.setSignKey(SIGN_KEY);
        data.setPacketId("ewpk01");
        data.setReleaseMode(true);
        return ctx;
    }

    /** 设备连着 Wi-Fi (Robolectric 默认的网络没有类型名) */
    public static void wifi(Context ctx) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow NetworkInfo has no type name, so the private field is set for code that reads
        // getTypeName.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** 本机替身服务端上, 这个主机的请求都得到这段内容 (例如要下载的安装包) */
    public static void serve(String host, final String content) throws Exception {
        SdkServerStub.start(SIGN_KEY);
        SdkServerStub.route(host, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Encoded with the platform default charset; the declared length matches the bytes
                // written.
                byte[] body = content.getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
    }

    /** 一笔支付宝付 6 元买 60 钻石的订单 (游戏订单号每次不同, 服务器 s7) */
    public static PayInfo2 order() {
        PayType payType = new PayType();
        payType.setTypeId(21);
        PayInfo2 info = new PayInfo2();
        info.setPayType(payType);
        info.setMethod(3);
        info.setTotalPrice(6);
        info.setPayPrice(6);
        // nanoTime gives a different order id on every call.
        info.setOrderId("game" + System.nanoTime());
        info.setProductName("60 钻石");
        info.setExtraInfo("s7");
        return info;
    }

    /** 注册一个新账号并登录 */
    public static UserData login(Context ctx) throws Exception {
        Result<UserData> login = new Result<>();
        // A fresh account name each call; assertNotNull fails when the server answers with an
        // error, because data stays null.
        SdkApi.loginByAccount(ctx, "user" + System.nanoTime(), "secret123", login);
        assertNotNull(login.await());
        return login.data;
    }

    /** 用验证码注册这个手机号 (还没有设置密码) */
    public static PhoneLoginResult registerPhone(Context ctx, String phone) throws Exception {
        Result<VerificationCodeData> sent = new Result<>();
        SdkApi.verifyUser(ctx, 0L, "", "", phone, 5, sent);
        sent.await();
        Result<PhoneLoginResult> registered = new Result<>();
        // The code is read back from the stub's record for this phone.
        AccountLogin.verifySmsCode(ctx, phone, SdkServerStub.lastCode(phone), registered);
        return registered.await();
    }

    /** 新手机号注册并用验证码登录, 返回手机号 */
    public static String loginByNewPhone(Context ctx) throws Exception {
        // Built the same way as in BindPhoneActivityTest: a 136 prefix and an 8-digit zero-padded
        // suffix.
        String phone = "136" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
        registerPhone(ctx, phone);
        Result<VerificationCodeData> sentAgain = new Result<>();
        SdkApi.verifyUser(ctx, 0L, "", "", phone, 6, sentAgain);
        sentAgain.await();
        Result<UserData> login = new Result<>();
        AccountLogin.loginBySmsCode(ctx, phone, SdkServerStub.lastCode(phone), login);
        assertNotNull(login.await());
        return phone;
    }

    /** 等到启动了该页面, 打开它 */
    public static <T extends Activity> T open(final Class<T> cls) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll consumes one queued start intent; intents for other classes are
                // dropped, not put back.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** 打开用户中心并点击这个标签 */
    public static Activity userCentreTab(int tab) {
        // tab is a child index within the navigation bar.
        Activity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(((NavigationBar) view(centre, "my_navigation_bar")).getChildAt(tab));
        return centre;
    }

    /**
     * 像系统那样运行主线程 (每轮时钟走 step) 并打开应用启动的页面 (加到 screens), 直到 probe 有结果 (非 null、非 false)
     */
    public static <T> T pump(List<Activity> screens, Duration step, Callable<T> probe) {
        // The 30 s deadline is wall time, independent of how far step moves the looper clock.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                // Moves the looper clock forward by step and runs the tasks that are now due.
                shadowOf(Looper.getMainLooper()).idleFor(step);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // New pages are built before the probe runs; continue skips the sleep so a chain
                // of starts opens quickly.
                if (next != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.add(Robolectric.buildActivity(cls, next).setup().get());
                    continue;
                }
                T value = probe.call();
                // Null and FALSE keep the loop going; anything else, for example TRUE or an
                // Activity, is returned.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                // A real sleep lets background threads, such as network replies, make progress.
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("超时, 打开过的页面: " + screens);
    }

    public static Fragment fragment(Activity page, String tag) {
        return page.getFragmentManager().findFragmentByTag(tag);
    }

    /** 显示中的 Fragment */
    public static Callable<Boolean> shown(final Activity page, final String tag) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment must exist and be visible.
                return fragment(page, tag) != null && fragment(page, tag).isVisible();
            }
        };
    }

    /** 加载框已关闭 */
    public static Callable<Boolean> loaded() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the most recently shown dialog is no longer showing.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    /** 关闭中的页面 */
    public static Callable<Boolean> finishing(final Activity page) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        };
    }

    public static <T extends View> T view(View root, String name) {
        return ResUtil.findView(root, name);
    }

    public static <T extends View> T view(Activity activity, String name) {
        return ResUtil.findView(activity, name);
    }

    public static <T extends View> T view(Activity page, String tag, String name) {
        // Looks inside the tagged fragment's view; the fragment must exist.
        return ResUtil.findView(fragment(page, tag).getView(), name);
    }

    public static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    public static void type(Activity page, String tag, String name, String text) {
        ((TextView) view(page, tag, name)).setText(text);
    }

    /** 点击: 先让时钟走过防抖间隔 */
    public static void click(View view) {
        // Advances the system clock 1 s so the click clears the debounce, then idles the looper to
        // run posted work.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 最近一次输入错误提示的文字 */
    public static String tip() {
        // Reads the content text of the most recent popup window.
        return text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "my_content_tv");
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of idle plus 25 ms sleep, about 10 s in all; idle() runs only tasks
        // already due and does not move the clock.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more, so a timeout fails here.
        assertTrue(done.call());
    }

    /**
     * 应用启动的页面: 像系统那样运行主线程并依次打开 (见 pump); 还没有时最上面是游戏的页面.
     * 控件都在最上面的页面上找.
     */
    public static class Pages {
        /**
         * Public so tests can inspect which pages were opened.
         */
        public final List<Activity> started = new ArrayList<>();
        private final Activity game;

        public Pages(Activity game) {
            this.game = game;
        }

        public Activity last() {
            // The game page stands for the top until anything has been started.
            return started.isEmpty() ? game : started.get(started.size() - 1);
        }

        /** 运行到条件成立 */
        public void run(Callable<Boolean> until) {
            pump(started, Duration.ofMillis(50), until);
        }

        /** 等到最上面是这个页面 */
        public void open(final Class<? extends Activity> cls) {
            // The top page must be of the class and not finishing.
            run(() -> cls.isInstance(last()) && !last().isFinishing());
        }

        /** 看得见的那个同名控件 (页面可叠放多个 Fragment), 等它出现 */
        @SuppressWarnings("unchecked")
        public <T extends View> T find(String name) {
            final List<View> found = new ArrayList<>();
            run(() -> {
                // Cleared on each poll so the result reflects the current view tree.
                found.clear();
                // The id is resolved by name from the game's resources and searched on the top
                // page's window.
                find(last().getWindow().getDecorView(), ResUtil.getResId(game, name, "id"), found);
                return !found.isEmpty();
            });
            // Returns the last match in depth-first order.
            return (T) found.get(found.size() - 1);
        }

        private static void find(View view, int id, List<View> found) {
            // isShown needs the view and all its ancestors to be visible and attached.
            if (view.getId() == id && view.isShown()) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    find(((ViewGroup) view).getChildAt(i), id, found);
                }
            }
        }

        public String text(String name) {
            return this.<TextView>find(name).getText().toString();
        }

        public void type(String name, String text) {
            this.<TextView>find(name).setText(text);
        }

        public void click(String name) {
            // Goes through Screens.click, so the debounce clock advance applies.
            Screens.click(find(name));
        }

        /** 等对话框弹出并点击它的按钮 */
        public void clickDialog(final String name) {
            // Waits for a showing dialog that contains the named control.
            run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ResUtil.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
            // Calls performClick directly, without the clock advance that click() does.
            ResUtil.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name).performClick();
        }
    }

    /** 记录接口结果的回调 */
    public static class Result<T> implements ApiCallback<T> {
        /**
         * volatile because callbacks may arrive on another thread while await polls on the test
         * thread.
         */
        volatile boolean done;
        volatile T data;

        @Override
        public void onSuccess(T data) {
            // data is written before done, so a poller that sees done also sees data.
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            // An error sets only done, so await returns null; code and msg are discarded.
            done = true;
        }

        public T await() throws Exception {
            // Fails through waitFor if no callback arrives within about 10 s.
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
