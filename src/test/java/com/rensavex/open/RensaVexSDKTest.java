/*
 * Drives the public RensaVexSDK calls from a plain game activity against SdkServerStub, following
 * each page the SDK starts through Screens.Pages and acting on it by view names. Callbacks land in
 * the listener classes near the end, whose volatile fields pages.run polls until the expected one
 * is set. Helpers build the common paths: init waits for its callback, login opens the SDK's first
 * page, loggedIn registers and verifies a new account, and sendCode waits for a new code in the
 * server log. Tests shape server answers with setInitField before calling init.
 */
package com.rensavex.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.AutoLoginActivity;
import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.ExitActivity;
import com.rensavex.core.activity.FindPswActivity;
import com.rensavex.core.activity.HelpActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.activity.PayCenterActivity;
import com.rensavex.core.activity.PayFinishActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.activity.SetPswActivity;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.stub.SdkServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * 游戏调用 RensaVexSDK 的各项功能, 对 SDK 服务端替身运行, 并像系统那样打开 SDK 启动的页面
 */
@RunWith(RobolectricTestRunner.class)
public class RensaVexSDKTest {

    private Application app;
    private Activity game;
    private Screens.Pages pages;

    @Before
    public void setUp() throws Exception {
        // The server starts with the same SIGN_KEY that init later passes to the SDK.
        SdkServerStub.start(Screens.SIGN_KEY);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Screens.wifi(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Pages is built around the game activity before any SDK call, so every page the SDK
        // starts from then on can be followed.
        pages = new Screens.Pages(game);
    }

    @Test
    public void accountRegisterVerifiesThenLogsInAutomaticallyOrByPasswordThenAutomaticallyAgain() throws Exception {
        // The register page is expected to open with account and password already filled in. Both
        // are read before submitting so that the password login later can reuse them.
        SdkServerStub.setInitField("qreg", 1);
        init(false);
        Login login = login(RegisterActivity.class);
        String name = pages.text("my_account_et");
        String password = pages.text("my_password_et");
        pages.click("my_submit_btn");
        verifyRealName();
        pages.run(() -> login.user != null);
        assertEquals(name, login.user.getUsername());
        assertTrue(login.user.isAuthenticated());

        // A second login for the remembered account should open the auto-login page and finish
        // with no input.
        Login auto = login(AutoLoginActivity.class);
        pages.run(() -> auto.user != null);
        assertEquals(name, auto.user.getUsername());

        // Switching account on the auto-login page leads to the password page, where the saved
        // name and password are typed.
        Login byPassword = login(AutoLoginActivity.class);
        pages.click("my_switch_account_btn");
        pages.open(LoginActivity.class);
        pages.type("my_account_et", name);
        pages.type("my_password_et", password);
        pages.click("my_submit_btn");
        pages.run(() -> byPassword.user != null);
        assertEquals(name, byPassword.user.getUsername());

        // After switchAccount the next login still opens auto-login, so the account stays
        // remembered.
        RensaVexSDK.switchAccount(game);
        Login autoAgain = login(AutoLoginActivity.class);
        pages.run(() -> autoAgain.user != null);
    }

    @Test
    public void findPasswordGoesBackToTheLoginPage() throws Exception {
        openLoginPageAfterLoggingIn();
        pages.click("my_forget_password_btn");
        pages.open(FindPswActivity.class);
        // Going back from the find-password page must return to the login page and not end the
        // flow.
        pages.last().onBackPressed();
        pages.open(LoginActivity.class);
    }

    @Test
    public void aDeletedAccountIsGoneAtTheNextLogin() throws Exception {
        openLoginPageAfterLoggingIn();
        // The account list opens in a popup window, so it is found through the application's
        // latest popup and not through the page.
        pages.click("my_account_list_iv");
        pages.run(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView accounts = ResUtil.findView(shadowOf(app).getLatestPopupWindow().getContentView(), "my_list_view");
        // The row view is built directly from the adapter and its delete icon is clicked. In the
        // dialog that follows, the left button carries out the delete.
        Screens.click(ResUtil.findView(accounts.getAdapter().getView(1, null, accounts), "my_delete_iv"));
        pages.clickDialog("my_left_btn");
        pages.last().onBackPressed();
        // With the account gone, the next login opens the register page instead of auto-login.
        login(RegisterActivity.class);
    }

    @Test
    public void phoneRegisterSetsAPasswordThenPhoneCodeLogsInAndLeavingCancels() throws Exception {
        init(false);
        Login cancelled = login(RegisterActivity.class);
        pages.last().onBackPressed();
        // Backing out of the first page must end in onCancel.
        pages.run(() -> cancelled.cancelled);

        Login login = login(RegisterActivity.class);
        // The number is taken from the clock, so each run registers a phone the server has not
        // seen.
        String phone = String.format("138%08d", System.nanoTime() % 100000000);
        sendCode(phone);
        pages.click("my_submit_btn");
        pages.open(SetPswActivity.class);
        pages.type("my_password_et", "secret123");
        pages.click("my_submit_btn");
        verifyRealName();
        pages.run(() -> login.user != null);
        assertEquals(phone, login.user.getUsername());

        Login byCode = login(AutoLoginActivity.class);
        pages.click("my_switch_account_btn");
        pages.open(LoginActivity.class);
        pages.click("my_phone_login_btn");
        sendCode(phone);
        pages.click("my_submit_btn");
        pages.run(() -> byCode.user != null);
        // The server log must hold a 420003 request carrying the phone, which shows the login went
        // by code.
        assertTrue(SdkServerStub.log().contains("request 420003 null " + phone));
        assertEquals(phone, byCode.user.getUsername());
    }

    @Test
    public void touristLogsInAndBecomesARegularAccountOnceVerified() throws Exception {
        SdkServerStub.setInitField("qreg", 2);
        // With qreg 2 and init(true) the register page submits without input. After verification a
        // dialog is confirmed with its right button, and the user must then no longer be a
        // tourist.
        init(true);
        Login tourist = login(RegisterActivity.class);
        pages.click("my_submit_btn");
        verifyRealName();
        pages.clickDialog("my_right_btn");
        pages.run(() -> tourist.user != null);
        assertFalse(tourist.user.isTourist());
    }

    @Test
    public void initCallsBackAfterTheStartNoticeAndTheDeviceHasNoOaid() throws Exception {
        SdkServerStub.setInitField("nflag", 1);
        SdkServerStub.setInitField("nurl", "http://init.sdk.example/notice");
        final boolean[] done = new boolean[1];
        // init is called directly because the helper would wait for the callback, and the callback
        // must not come until the notice page is closed.
        RensaVexSDK.init(game, "ew1001", Screens.SIGN_KEY, "ewpk01", 0, "1", false, () -> done[0] = true);
        pages.open(NoticeActivity.class);
        assertFalse(done[0]);
        pages.click("my_close_btn");
        pages.run(() -> done[0]);
        assertEquals("", RensaVexSDK.getOAID(game));
    }

    @Test
    public void callsAnswerAsTheirChecksSayBeforeInitAndBeforeLogin() throws Exception {
        Pay pay = new Pay();
        Exit exit = new Exit();
        Reward reward = new Reward();
        // Before init, each call must fail through its own channel: login and user centre by
        // toast, pay by onFail, exit by handing over to the game, and rewards by onFail with the
        // not-initialised message.
        RensaVexSDK.login(game, new Login());
        pages.run(() -> ResUtil.getString(app, "my_error_not_init").equals(ShadowToast.getTextOfLatestToast()));
        RensaVexSDK.pay(game, 6, "s1", "o1", "60 钻石", pay);
        RensaVexSDK.exit(game, exit);
        RensaVexSDK.checkBindReward(game, "1", "r1", "s1", reward);
        pages.run(() -> pay.failed && exit.byCp && reward.failure != null);
        assertEquals(ResUtil.getString(app, "my_error_not_init"), reward.failure);

        init(false);
        Pay payBeforeLogin = new Pay();
        Reward verifyReward = new Reward();
        RensaVexSDK.go2UserCenter(game);
        pages.run(() -> ResUtil.getString(app, "my_error_not_login").equals(ShadowToast.getTextOfLatestToast()));
        RensaVexSDK.pay(game, 6, "s1", "o1", "60 钻石", payBeforeLogin);
        RensaVexSDK.checkVerifyReward(game, "1", "r1", "s1", verifyReward);
        pages.run(() -> payBeforeLogin.failed && verifyReward.failure != null);
        assertEquals(ResUtil.getString(app, "my_error_not_login"), verifyReward.failure);
        // None of the rejected calls may start an SDK page.
        assertTrue(pages.started.isEmpty());
    }

    @Test
    public void exitGoesToTheGameOrToTheSdkDialogAsInitSays() throws Exception {
        init(false);
        Exit byGame = new Exit();
        RensaVexSDK.exit(game, byGame);
        pages.run(() -> byGame.byCp);

        // After init runs again with es set to 1, exit is expected to open ExitActivity and report
        // only exitBySDK.
        SdkServerStub.setInitField("es", 1);
        init(false);
        Exit bySdk = new Exit();
        RensaVexSDK.exit(game, bySdk);
        pages.open(ExitActivity.class);
        pages.clickDialog("my_right_btn");
        pages.run(() -> bySdk.bySdk);
        assertFalse(bySdk.byCp);
    }

    @Test
    public void loggedInUserSwitchesAccountAfterRoleDataAndVerifyInfo() throws Exception {
        Login login = loggedIn();
        RensaVexSDK.collectData(game, 1, "s1", "勇者", "10", "{}");
        // collectData has no callback, so it is checked only through the server log.
        pages.run(() -> SdkServerStub.log().contains("role s1 勇者 1 10"));

        final MyVerifyInfo[] verified = new MyVerifyInfo[1];
        RensaVexSDK.verify(game, info -> verified[0] = info);
        pages.run(() -> verified[0] != null);
        // The birthday comes back from the identity verification done in loggedIn.
        assertEquals("1990-03-07", verified[0].getBirthday());

        RensaVexSDK.switchAccount(game);
        pages.run(() -> login.loggedOut);
        assertTrue(SdkServerStub.log().contains("request 100013 null null"));
    }

    @Test
    public void rewardsAreFetchedOnceThePhoneIsBoundAndTheNameVerified() throws Exception {
        loggedIn();
        Reward verifyReward = new Reward();
        RensaVexSDK.checkVerifyReward(game, "1", "r1", "s1", verifyReward);
        // loggedIn has already verified the name, so the verify reward needs only a confirm in its
        // dialog. The bind reward first goes through phone binding.
        pages.clickDialog("my_right_btn");
        pages.run(() -> verifyReward.completed);

        Reward bindReward = new Reward();
        RensaVexSDK.checkBindReward(game, "1", "r1", "s1", bindReward);
        pages.open(BindPhoneActivity.class);
        sendCode(String.format("139%08d", System.nanoTime() % 100000000));
        pages.click("my_submit_btn");
        pages.clickDialog("my_right_btn");
        pages.run(() -> bindReward.completed);
        assertTrue(SdkServerStub.log().contains("role s1 null r1 1"));
    }

    @Test
    public void payCentreCreatesTheOrderAndTheUnpaidBillCancels() throws Exception {
        // vflag is set before loggedIn runs init, so the pay centre shows its voucher tip.
        SdkServerStub.setInitField("vflag", 1);
        loggedIn();
        Pay unpaid = new Pay();
        RensaVexSDK.pay(game, 6, "s1", "o1", "60 钻石", unpaid);
        pages.open(PayCenterActivity.class);
        pages.run(() -> pages.text("my_voucher_tip").equals(ResUtil.getString(app, "my_no_voucher")));
        ListView payTypes = pages.find("my_list_view");
        // Two pay types are expected, and the first one is picked.
        assertEquals(2, payTypes.getAdapter().getCount());
        payTypes.performItemClick(null, 0, 0);
        pages.click("my_submit_btn");
        // Before PayTask.setPaid(true) the payment does not complete, so this order ends in
        // onCancel while its line still reaches the server log.
        pages.run(() -> unpaid.cancelled);
        assertTrue(SdkServerStub.log().toString().contains(" 600 server s1"));

        // With setPaid(true) the payment succeeds, but onSuccess arrives only after the finish
        // page is confirmed.
        PayTask.setPaid(true);
        Pay paid = new Pay();
        RensaVexSDK.pay(game, 6, "s1", "o2", "60 钻石", paid);
        pages.open(PayCenterActivity.class);
        pages.click("my_submit_btn");
        pages.open(PayFinishActivity.class);
        pages.click("my_submit_btn");
        pages.run(() -> paid.succeeded);
    }

    @Test
    public void aVoucherSavesTheSameInTheListTheTipAndThePayButton() throws Exception {
        SdkServerStub.setInitField("vflag", 1);
        // For a payment of 30 the expected texts work out to a saving of 10 and a button amount of
        // 20, since 30 - 10 = 20.
        SdkServerStub.addVoucher(loggedIn().user.getUsername(), 1, 5, 10);
        RensaVexSDK.pay(game, 30, "s1", "o1", "300 钻石", new Pay());
        pages.open(PayCenterActivity.class);
        pages.run(() -> pages.text("my_voucher_tip").equals(ResUtil.getString(app, "my_has_voucher")));
        pages.click("my_voucher_bg");
        pages.run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ListView) ResUtil.findView(list, "my_list_view")).performItemClick(null, 0, 0);
        // Picking the first row updates the saving line inside the dialog before it is confirmed.
        assertEquals(ResUtil.formatString(app, "my_save_for_you", 10), Screens.text(list, "my_save_tv"));
        Screens.click(ResUtil.findView(list, "my_submit_btn"));
        assertEquals(ResUtil.formatString(app, "my_voucher_coupon_tip", 10, 10), pages.text("my_voucher_tip"));
        assertEquals(ResUtil.formatString(app, "my_sure_to_pay_with_symbol", 20), pages.text("my_submit_btn"));
    }

    @Test
    public void userCenterOpensTheAccountPagesAndTabs() throws Exception {
        SdkServerStub.setInitField("vflag", 1);
        MyUserInfo user = loggedIn().user;
        RensaVexSDK.go2UserCenter(game);
        pages.open(UserCenterActivity.class);
        Activity center = pages.last();
        assertTrue(pages.text("my_account_tv").contains(user.getUsername()));
        // Each button must lead to the named activity. The classes are compared by simple name
        // because they are not imported here.
        String[][] entries = {{"my_bind_btn", "BindCenterActivity"}, {"my_change_psw_btn", "ChangePswActivity"},
                {"my_query_btn", "QueryPayActivity"}, {"my_voucher_count_btn", "QueryVoucherActivity"}};
        for (String[] entry : entries) {
            Screens.click(Screens.view(center, entry[0]));
            pages.run(() -> pages.last().getClass().getSimpleName().equals(entry[1]));
        }
        ViewGroup tabs = Screens.view(center, "my_navigation_bar");
        String[] tabPages = {"MessageListFragment", "GiftFragment"};
        for (int i = 0; i < tabPages.length; i++) {
            // Child 0 is skipped. Children 1 and 2 show fragments inside the centre, and child 3
            // opens HelpActivity.
            tabs.getChildAt(i + 1).performClick();
            String page = tabPages[i];
            pages.run(() -> center.getFragmentManager().findFragmentByTag(page) != null
                    && center.getFragmentManager().findFragmentByTag(page).isVisible());
        }
        tabs.getChildAt(3).performClick();
        pages.open(HelpActivity.class);
    }

    @Test
    public void floatWindowShowsOnResumeOpensItsMenuAndHidesOnPause() throws Exception {
        loggedIn();
        RensaVexSDK.onResume(game);
        pages.run(() -> floatIcon(true) != null);
        floatIcon(true).performClick();
        pages.run(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        ListView items = ResUtil.findView(shadowOf(app).getLatestPopupWindow().getContentView(), "my_host_float_list_view");
        items.performItemClick(null, 0, 0);
        pages.open(UserCenterActivity.class);

        RensaVexSDK.onPause(game);
        // onPause only hides the icon, so after destroy the search runs with shown false to prove
        // the icon was removed.
        pages.run(() -> floatIcon(true) == null);
        RensaVexSDK.onResume(game);
        pages.run(() -> floatIcon(true) != null);
        RensaVexSDK.destroy(game);
        pages.run(() -> floatIcon(false) == null);
    }

    /** 悬浮窗的图标 (shown: 只找显示着的) */
    private View floatIcon(boolean shown) {
        // Every root view the window manager holds is searched, because the float icon is not part
        // of the game's layout.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            View icon = ResUtil.findView(root, "my_host_float_main_iv");
            // With shown false, an attached but hidden icon counts too.
            if (icon != null && (icon.isShown() || !shown)) {
                return icon;
            }
        }
        return null;
    }

    /** 新注册账号并完成实名认证的登录 */
    private Login loggedIn() throws Exception {
        // Forcing qreg 1 and running init again makes loggedIn register a new account every time.
        SdkServerStub.setInitField("qreg", 1);
        init(false);
        Login login = login(RegisterActivity.class);
        pages.click("my_submit_btn");
        verifyRealName();
        pages.run(() -> login.user != null);
        return login;
    }

    /**
     * The listener fields are volatile because pages.run polls them while callbacks may arrive on
     * other threads.
     */
    private static class Pay implements MyPayListener {
        volatile boolean succeeded;
        volatile boolean cancelled;
        volatile boolean failed;

        @Override
        public void onSuccess() {
            succeeded = true;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }

        @Override
        public void onFail() {
            failed = true;
        }
    }

    private static class Exit implements MyExitListener {
        volatile boolean byCp;
        volatile boolean bySdk;

        @Override
        public void exitByCp() {
            byCp = true;
        }

        @Override
        public void exitBySDK() {
            bySdk = true;
        }
    }

    private static class Reward implements MyRewardListener {
        volatile boolean completed;
        volatile String failure;

        @Override
        public void onCompleted() {
            completed = true;
        }

        @Override
        public void onFail(String msg) {
            failure = msg;
        }
    }

    private static class Login implements MyLoginListener {
        volatile MyUserInfo user;
        volatile boolean cancelled;
        volatile boolean loggedOut;

        @Override
        public void onSuccess(MyUserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }

        @Override
        public void onLogout() {
            loggedOut = true;
        }
    }

    private void init(boolean enableFCM) throws Exception {
        final boolean[] done = new boolean[1];
        RensaVexSDK.init(game, "ew1001", Screens.SIGN_KEY, "ewpk01", 0, "1", enableFCM, () -> done[0] = true);
        // Waits for the init callback so that later calls run on an initialised SDK.
        pages.run(() -> done[0]);
    }

    /** 登录过后再登录, 从自动登录页切换账号到登录页 */
    private void openLoginPageAfterLoggingIn() throws Exception {
        loggedIn();
        login(AutoLoginActivity.class);
        pages.click("my_switch_account_btn");
        pages.open(LoginActivity.class);
    }

    /** 游戏调用登录, SDK 打开第一个页面 */
    private Login login(Class<? extends Activity> firstScreen) throws Exception {
        Login login = new Login();
        RensaVexSDK.login(game, login);
        // The first page is opened before returning so callers can act on it. The listener fills
        // in when the login ends.
        pages.open(firstScreen);
        return login;
    }

    /** 输入手机号, 获取验证码并填入 */
    private void sendCode(String phone) throws Exception {
        // The position of the last matching log line is taken before the request, so the wait ends
        // only when a newer line appears and a code sent earlier for the same phone does not
        // count.
        int sent = SdkServerStub.log().lastIndexOf("code " + SdkServerStub.lastCode(phone) + " sent to " + phone);
        pages.type("my_phone_et", phone);
        pages.click("my_code_btn");
        pages.run(() -> SdkServerStub.log().lastIndexOf("code " + SdkServerStub.lastCode(phone) + " sent to " + phone) > sent);
        pages.type("my_code_et", SdkServerStub.lastCode(phone));
    }

    /** 登录后的实名认证页 */
    private void verifyRealName() throws Exception {
        // Login ends on this page, so callers that wait for a user call this first.
        pages.open(VerifyIdActivity.class);
        pages.type("my_name_et", "张三");
        pages.type("my_id_et", "110101199003071234");
        pages.click("my_submit_btn");
    }
}
