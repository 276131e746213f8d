package cn.mibetia.supersdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.mibetia.supersdk.channel.MySpApplication;

import com.rensavex.common.util.ResUtil;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MySpApplication.class)
public class SuperPlatformTest {

    private final List<String> events = new ArrayList<>();
    private final List<Activity> started = new ArrayList<>();
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        SdkServerStub.start("ewsignkey01");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        app = game.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void loginOfANewPlayerRegistersAndEndsInLoginSuccessWithOpenIdAndToken() {
        SdkServerStub.setInitField("qreg", 1);
        init();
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
        Activity register = pumpUntil(() -> last("RegisterActivity"));
        ResUtil.findView(register, "my_submit_btn").performClick();
        // 新账号先做实名认证
        Activity verify = pumpUntil(() -> last("VerifyIdActivity"));
        ((EditText) ResUtil.findView(verify, "my_name_et")).setText("张三");
        ((EditText) ResUtil.findView(verify, "my_id_et")).setText("110101199001011234");
        ResUtil.findView(verify, "my_submit_btn").performClick();
        pumpUntil(() -> events.size() > 1);

        UserData user = DataManager.getInstance().getUserData(app);
        assertFalse(user.getOpenId().isEmpty());
        assertEquals("login " + user.getOpenId() + " " + user.getToken(), events.get(1));
    }

    private void init() {
        InitInfo info = new InitInfo();
        info.setAppId("ew1001");
        info.setPacketId("ewpk01");
        info.setSignKey("ewsignkey01");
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
        pumpUntil(() -> events.contains("init"));
    }

    private Activity last(String simpleName) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getClass().getSimpleName().equals(simpleName)) {
                return started.get(i);
            }
        }
        return null;
    }

    /** 像系统一样运行主线程并打开 SDK 启动的页面, 直到有结果(非 null、非 false) */
    @SuppressWarnings("unchecked")
    private <T> T pumpUntil(Supplier<T> probe) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                try {
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    System.out.println("STARTED " + type.getSimpleName());
                    started.add(Robolectric.buildActivity(type, intent).setup().get());
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("超时 " + events + " " + SdkServerStub.log());
    }
}
