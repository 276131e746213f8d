/*
 * Drives SuperPlatform as a game would, against the local SdkServerStub: init, login, pay and
 * logout. Every listener callback appends one string to events. pumpUntil runs the main looper,
 * builds each activity the SDK starts (recorded in started) and polls a probe. Assertions read
 * events by position, so each step's index assumes that every earlier step added exactly one
 * event: init is 0, login is 1, the pay result is 2.
 */
package cn.mibetia.supersdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.mibetia.supersdk.channel.MySpApplication;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.stub.SdkServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 按启动器的方式调用 SuperPlatform, SDK 服务器为本机替身
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MySpApplication.class)
public class SuperPlatformTest {

    /**
     * Callback log in arrival order; tests assert on fixed indexes into it.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Activities built by pumpUntil, in start order; last() and login() read it.
     */
    private final List<Activity> started = new ArrayList<>();
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The stub must use the same sign key that init() gives the SDK.
        SdkServerStub.start(Screens.SIGN_KEY);
        // 新玩家的注册页是生成好账号的快速注册
        SdkServerStub.setInitField("qreg", 1);
        // The host activity passed to every SuperPlatform call; the same object also serves as
        // login()'s "done" marker.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        app = game.getApplication();
        // 玩家已在系统的权限询问中允许
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void loginOfANewPlayerEndsInLoginSuccessWithTheAccountsOpenIdAndToken() {
        init();
        login();

        UserData user = DataManager.getInstance().getUserData(app);
        assertFalse(user.getOpenId().isEmpty());
        // The login success must be the newest event, and it must carry the stored user's open id
        // and token.
        assertEquals("login " + user.getOpenId() + " " + user.getToken(), events.get(events.size() - 1));
    }

    @Test
    public void unpaidPaymentEndsInTheListenersCancel() {
        init();
        login();
        PayInfo info = new PayInfo();
        info.setPrice(6);
        info.setServerId("s1");
        info.setProductName("60 钻石");
        info.setProductNumber(60);
        info.setOrder("cp-order-1");
        SuperPlatform.getInstance().pay(game, info, new SuperPayListener() {
            @Override
            public void onComplete() {
                events.add("paid");
            }

            @Override
            public void onCancel() {
                events.add("pay cancel");
            }

            @Override
            public void onFail(String message) {
                events.add("pay fail");
            }
        });
        // Waits until a PayCenterActivity has been built, then waits for its submit button to
        // become enabled before tapping it.
        Activity payCenter = pumpUntil(() -> last("PayCenterActivity"));
        pumpUntil(() -> ResUtil.findView(payCenter, "my_submit_btn").isEnabled());
        tap(ResUtil.findView(payCenter, "my_submit_btn"));
        // Events 0 and 1 are init and login, so index 2 is the pay result; FreshSdk makes the
        // Alipay stub answer unpaid, which should end in onCancel.
        pumpUntil(() -> events.size() > 2);

        assertEquals("pay cancel", events.get(2));
    }

    @Test
    public void logoutLetsTheGameAskUnlessTheSdkAsksItself() {
        init();
        // With default init fields, logout only asks the game to show its own exit dialog.
        SuperPlatform.getInstance().logout(game, logoutListener());
        pumpUntil(() -> events.size() > 1);
        assertEquals("game asks", events.get(1));

        // Sets es to 1 and inits again (event 2); the SDK then opens ExitActivity, and confirming
        // its dialog yields event 3, "exit".
        SdkServerStub.setInitField("es", 1);
        init();
        SuperPlatform.getInstance().logout(game, logoutListener());
        pumpUntil(() -> last("ExitActivity"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(ResUtil.findView(dialog.getWindow().getDecorView(), "my_right_btn"));
        pumpUntil(() -> events.size() > 3);
        assertEquals("exit", events.get(3));
    }

    private SuperLogoutListener logoutListener() {
        return new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                events.add("game asks");
            }

            @Override
            public void onGameExit() {
                events.add("exit");
            }
        };
    }

    private void init() {
        InitInfo info = new InitInfo();
        info.setAppId("ew1001");
        info.setPacketId("ewpk01");
        info.setSignKey(Screens.SIGN_KEY);
        // The index this call's callback will land at, so init() can run more than once in a test.
        final int before = events.size();
        SuperPlatform.getInstance().init(game, info, new SuperInitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFail(String msg) {
                events.add("init fail " + msg);
            }
        });
        pumpUntil(() -> events.size() > before);
        // The event at that index must be the success, not "init fail ...".
        assertEquals("init", events.get(before));
    }

    /** 登录: 新玩家在注册页确认生成的账号(已有账号时自动登录), 然后实名认证 */
    private void login() {
        // Same index bookkeeping as init(): any event after before means the login listener fired.
        final int before = events.size();
        SuperPlatform.getInstance().login(game, new SuperLoginListener() {
            @Override
            public void onLoginSuccess(SuperLogin login) {
                events.add("login " + login.getOpenId() + " " + login.getToken());
            }

            @Override
            public void onLoginFail(String message) {
                events.add("login fail");
            }

            @Override
            public void onLoginCancel() {
                events.add("login cancel");
            }

            @Override
            public void onSwitchAccountSuccess(SuperLogin login) {
                events.add("switched");
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                events.add("switch");
            }
        });
        // Each pass waits until a login event arrives or a new page is started, fills in the page
        // if needed, submits it, and loops until the login result arrives.
        while (true) {
            final int seen = started.size();
            // The probe returns game as a sentinel for "a login callback fired"; otherwise it
            // returns the newest activity started since seen, or null to keep pumping.
            Activity page = pumpUntil(() -> events.size() > before ? game
                    : started.size() > seen ? started.get(started.size() - 1) : null);
            if (page == game) {
                return;
            }
            if (page.getClass().getSimpleName().equals("VerifyIdActivity")) {
                ((EditText) ResUtil.findView(page, "my_name_et")).setText("张三");
                ((EditText) ResUtil.findView(page, "my_id_et")).setText("110101199001011234");
            }
            // AutoLoginActivity goes on by itself, so tapping it is skipped.
            if (!page.getClass().getSimpleName().equals("AutoLoginActivity")) {
                tap(ResUtil.findView(page, "my_submit_btn"));
            }
        }
    }

    /** 玩家看过页面再点击(SDK 忽略 0.5 秒内的连续点击) */
    private static void tap(View view) {
        // Advances looper time by 1 s so the tap lands past the SDK's 0.5 s double-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private Activity last(String simpleName) {
        // Searches from the newest page back, so the latest instance of the class wins; null makes
        // pumpUntil keep waiting.
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getClass().getSimpleName().equals(simpleName)) {
                return started.get(i);
            }
        }
        return null;
    }

    /** 像系统一样运行主线程(时间前进)并打开 SDK 启动的页面, 直到有结果(非 null、非 false) */
    private <T> T pumpUntil(Supplier<T> probe) {
        // Steps 100 ms per round; Screens.pump gives up after 30 s of wall time.
        return Screens.pump(started, Duration.ofMillis(100), probe::get);
    }
}
