/*
 * Robolectric tests that drive MainActivity end to end against local HTTP stubs, checking
 * requests, engine messages, downloaded files and dialogs. setUp gives each test a fresh
 * GameServerStub, which records requests and logs, behind the game host, and starts the SDK stub
 * with the app's sign key. Each test builds the activity, then uses startGame to wait until the
 * engine field holds a loaded URL before calling engine interfaces. waitFor runs the main thread
 * and records activities the app launches in screens, which waitForScreen inspects. answerOnly
 * reroutes one path to a fixed reply while every other path still reaches game.
 */
package com.solvomex.shendu.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.MySpApplication;
import cn.mibetia.supersdk.open.SuperPlatform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.data.DataManager;
import com.rensavex.stub.SdkServerStub;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.stub.GameServerStub;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = MySpApplication.class)
public class MainActivityTest {
    /**
     * Replaced in every setUp, so requests() and logs() only hold traffic from the current test.
     */
    private GameServerStub game;
    /**
     * Filled by Screens.pump inside waitFor with the activities the app starts; waitForScreen only
     * looks at the newest entry.
     */
    private final List<Activity> screens = new ArrayList<>();

    /**
     * Storage and phone-state permissions are granted up front. The game host is routed only after
     * the SDK stub has been started with the sign key that PackageUtils reads from the
     * application.
     */
    @Before
    public void setUp() throws Exception {
        game = new GameServerStub();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        SdkServerStub.start(PackageUtils.getSignKey(RuntimeEnvironment.getApplication()));
        SdkServerStub.route(GameServerStub.HOST, game);
    }

    @Test
    public void startFetchesConfigInitsSdkAndGivesEngineTheGameUrl() {
        EgretNativeAndroid engine = startGame(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertTrue(game.requests().stream().anyMatch(request -> request.startsWith("GET /ewan/version?pf=android&v=")));
        assertTrue(engine.getUrl().startsWith("http://" + GameServerStub.HOST + "/ewan/game/gameNative.html?v="));
        assertTrue(engine.getUrl().endsWith("&isInner=0"));
        // getPage is polled because the page arrives after the URL is set; index_2.js shows that
        // the version-2 entry script was served.
        assertTrue(waitFor(engine::getPage).contains("index_2.js"));
    }

    @Test
    public void newerResourcesAskFirstThenDownload() {
        // With isShow set to 1, the stub's config asks the player before downloading, so a dialog
        // appears whose message carries the formatted size "0.1K".
        game.setIsShow(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(activity.getString(R.string.has_update_msg, "0.1K"), shadowOf(dialog).getMessage().toString());
        // Accepting the dialog starts the download. The file checks below run only after startGame
        // sees the engine with a URL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        startGame(activity);

        assertEquals("window.gameVersion = 2;\n", FileUtils.getInstance().getFileContent(PackageUtils.preloadAbsPath + "index_2.js"));
        assertTrue(new File(PackageUtils.preloadAbsPath + "resource/map/map1_2.json").exists());
        // The stored resource version keeps the resource number and a dotted version joined by
        // "|".
        assertEquals("2|1.0.2", FileUtils.getInstance().getFileContent(PackageUtils.preloadAbsPath + "version/resVer"));
    }

    /** 内部包：app_id_key 为 1 */
    public static class InnerBuildActivity extends MainActivity {
        /**
         * Built on the first call and then reused, so every caller gets the same wrapper. Only
         * getString(int) for app_id_key is changed, to "1"; every other id falls through to the
         * base resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.app_id_key ? "1" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void internalBuildUsesTheVersionTypedIn() {
        MainActivity activity = Robolectric.buildActivity(InnerBuildActivity.class).setup().get();
        // The inner build shows the version input and sends no /ewan/version request, so the main
        // looper is only idled here and nothing waits on the network.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editVersionLayout).getVisibility());
        assertFalse(game.requests().stream().anyMatch(request -> request.startsWith("GET /ewan/version")));

        ((EditText) activity.findViewById(R.id.editVersion)).setText("1");
        activity.findViewById(R.id.btnSure).performClick();
        EgretNativeAndroid engine = startGame(activity);

        assertTrue(engine.getUrl().endsWith("&isInner=1"));
        for (String request : game.requests()) {
            assertFalse(request, request.contains("resversion_2") || request.contains("index_2"));
        }
    }

    @Test
    public void downloadsOnRequestAndInBackgroundReportTheirSize() {
        EgretNativeAndroid engine = startGame(Robolectric.buildActivity(MainActivity.class).setup().get());

        // Version 2 is inserted before the extension, so resPath click.json is saved as
        // click_2.json under the preload path.
        engine.callInterface("downloadFile", "{\"url\":\"\",\"version\":\"2\",\"resPath\":\"resource/sound/click.json\"}");
        waitFor(() -> new File(PackageUtils.preloadAbsPath + "resource/sound/click_2.json").exists());
        engine.callInterface("startDownloadThread", "");

        // This is the length of the panel body that the stub serves. It is all ASCII, so its
        // length is its byte count: 44. The total of [44] shows that click_2.json, already
        // downloaded on request, is not counted again by the background thread.
        String panelSize = String.valueOf("{\"panel\":\"main\",\"buttons\":[\"start\",\"shop\"]}\n".length());
        assertEquals(List.of(panelSize), engine.getSent("needDownloadTotalSize"));
        // downloadedSize arrives from the background thread, so the test waits for it before
        // comparing it with the single panel size.
        waitFor(() -> !engine.getSent("downloadedSize").isEmpty());
        assertEquals(List.of(panelSize), engine.getSent("downloadedSize"));
        assertTrue(new File(PackageUtils.preloadAbsPath + "resource/ui/panel_2.json").exists());
    }

    @Test
    public void aSortListOfMoreThan127LinesThatMatchesNoFileStillDownloadsInBackground() {
        // 200 directory prefixes, more than the 127 in the test name, none of which match a real
        // resource path. The background download must still fetch both files.
        StringBuilder sort = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sort.append("resource/other").append(i).append("/\n");
        }
        // Only resSort gets this list; every other path is still answered by game.
        answerOnly("/ewan/game/version/resSort", 200, sort.toString());
        EgretNativeAndroid engine = startGame(Robolectric.buildActivity(MainActivity.class).setup().get());

        engine.callInterface("startDownloadThread", "");

        waitFor(() -> new File(PackageUtils.preloadAbsPath + "resource/ui/panel_2.json").exists()
                && new File(PackageUtils.preloadAbsPath + "resource/sound/click_2.json").exists());
    }

    @Test
    public void webContentOpensAndClosesByOutsideTapOrPageButton() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = startGame(activity);
        String url = "http://" + GameServerStub.HOST + "/ewan/game/gameNative.html";

        // The payload sets url, width and height. The width of 300 ends up on the WebView's layout
        // params.
        engine.callInterface("webContent", "{\"url\":\"" + url + "\",\"width\":300,\"height\":200}");
        WebView webView = activity.findViewById(R.id.webview);
        // The panel whose visibility toggles is the WebView's grandparent, not the WebView itself.
        View content = (View) webView.getParent().getParent();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(300, webView.getLayoutParams().width);
        activity.findViewById(R.id.bg_outside).performClick();
        assertEquals(View.INVISIBLE, content.getVisibility());

        engine.callInterface("webContent", "{\"url\":\"" + url + "\",\"width\":300,\"height\":200}");
        assertEquals(View.VISIBLE, content.getVisibility());
        // The page-side bridge is registered as "jsAndroid". Its type is not visible here, so
        // hideWebView is called reflectively, and idle() runs any main-thread work it queued
        // before visibility is checked.
        Object page = shadowOf(webView).getJavascriptInterface("jsAndroid");
        page.getClass().getMethod("hideWebView").invoke(page);
        idle();
        assertEquals(View.INVISIBLE, content.getVisibility());

        // 重启后网页面板在新的游戏布局中打开
        engine.callInterface("restartApp", "");
        // After restartApp, startGame waits for the engine field to hold a new engine with a URL.
        EgretNativeAndroid restarted = startGame(activity);
        restarted.callInterface("webContent", "{\"url\":\"" + url + "\",\"width\":300,\"height\":200}");
        // The WebView is looked up again because the restart lays out a fresh game view.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void deviceAppNetworkAndChannelInfoAnswerTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = startGame(activity);

        // Each interface answers under its own name, so getSent with that name returns the reply;
        // the first reply is parsed as JSON.
        engine.callInterface("sysInfo", "");
        engine.callInterface("getAppInfo", "");
        engine.callInterface("getNetworkState", "");
        engine.callInterface("tpUid", "");

        JSONObject sysInfo = JSON.parseObject(engine.getSent("sysInfo").get(0));
        assertEquals(Build.MODEL, sysInfo.getString("deviceModel"));
        assertEquals(PackageUtils.getAppId(activity), sysInfo.getString("aid"));
        // The reported resVer of "2" matches the version the stub serves.
        assertEquals("2", sysInfo.getString("resVer"));
        JSONObject appInfo = JSON.parseObject(engine.getSent("getAppInfo").get(0));
        assertEquals(PackageUtils.getPacketId(activity), appInfo.getString("packetId"));
        assertEquals(PackageUtils.getSignKey(activity), appInfo.getString("signKey"));
        assertEquals(List.of("MOBILE"), engine.getSent("getNetworkState"));
        assertEquals(List.of(SuperPlatform.getInstance().getTpUid()), engine.getSent("tpUid"));
    }

    @Test
    public void networkChangeReachesTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = startGame(activity);

        // The broadcast reaches the activity's receiver only when the main looper runs, which is
        // why idle() follows. The game then gets exactly one networkStateChange with an empty
        // payload.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();

        assertEquals(List.of(""), engine.getSent("networkStateChange"));
    }

    @Test
    public void gameLoginPayCollectAndSwitchAccountGoThroughTheSdk() {
        // With this init field set, login opens the register screen first, then identity
        // verification, before LoginCallback arrives.
        SdkServerStub.setInitField("qreg", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = startGame(activity);

        engine.callInterface("login", "");
        click(waitForScreen("RegisterActivity"), "my_submit_btn");
        Activity verify = waitForScreen("VerifyIdActivity");
        ((TextView) ResUtil.findView(verify, "my_name_et")).setText("张三");
        ((TextView) ResUtil.findView(verify, "my_id_et")).setText("110101199003071234");
        click(verify, "my_submit_btn");
        // The newest LoginCallback is read. Status 1 and an openid equal to the stored user's
        // openId show the login finished through the SDK.
        JSONObject login = JSON.parseObject(waitFor(() -> last(engine.getSent("LoginCallback"))));
        assertEquals(1, login.getIntValue("status"));
        assertEquals(DataManager.getInstance().getUserData(activity).getOpenId(), login.getJSONObject("msg").getString("openid"));

        engine.callInterface("collectData", "{\"dataType\":1,\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\","
                + "\"roleName\":\"剑客\",\"roleLevel\":\"10\",\"extend\":\"\"}");
        // Role data with dataType 1 reaches the SDK server, which logs a line starting with the
        // server id and role name.
        waitFor(() -> SdkServerStub.log().stream().anyMatch(line -> line.startsWith("role s1 剑客")));

        engine.callInterface("pay", "{\"price\":6,\"serverId\":\"s1\",\"productName\":\"60钻石\",\"productNumber\":1,\"order\":\"g001\"}");
        click(waitForScreen("PayCenterActivity"), "my_submit_btn");
        // After the pay screen is submitted, the game receives "2" as its PayCallback.
        assertEquals("2", waitFor(() -> last(engine.getSent("PayCallback"))));

        engine.callInterface("switchAccount", "");
        // Only the arrival of some switchAccount message is checked, not its content.
        waitFor(() -> last(engine.getSent("switchAccount")));
    }

    @Test
    public void backKeyAsksTheSdkToExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = startGame(activity);

        activity.onBackPressed();

        // Back press is forwarded through the SDK, and the game gets exitGame with an empty
        // payload.
        assertEquals("", waitFor(() -> last(engine.getSent("exitGame"))));
    }

    @Test
    public void crashIsWrittenAndSent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startGame(activity);

        // The exception is left uncaught on a plain thread, so the process-wide uncaught handler
        // installed by the app handles it. That handler both writes the report under files/crash
        // and sends it to the game server.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the log");
        });
        crashing.start();

        String sent = waitFor(() -> game.logs().stream()
                .filter(log -> log.contains("IllegalStateException: crash for the log")).findFirst().orElse(null));
        List<String> written = new ArrayList<>();
        // listFiles returns null if the crash folder was never created, which makes the loop throw
        // and the test fail.
        for (File file : new File(activity.getFilesDir(), "crash").listFiles()) {
            written.add(FileUtils.getInstance().getFileContent(file.getAbsolutePath()));
        }
        assertTrue(written.contains(sent));
    }

    @Test
    public void failedConfigFetchShowsNetworkErrorAndRetries() throws Exception {
        // The original proxy port is saved, then a ServerSocket is opened and closed so its
        // ephemeral port has no listener. Pointing http.proxyPort there makes the config fetch
        // fail.
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        // The port is restored as soon as the dialog is up, so the retry below reaches the stubs
        // again.
        System.setProperty("http.proxyPort", proxyPort);
        assertEquals(activity.getString(R.string.net_error), shadowOf(dialog).getTitle().toString());
        // The positive button retries the fetch; startGame passing proves the retry loaded the
        // game.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        startGame(activity);
    }

    @Test
    public void refusedConfigVersionListOrFileShowsNetworkErrorAndAnEmptyPreloadListStartsTheGame() {
        // 路径、状态码、应答
        String[][] answers = {{"/ewan/version", "200", "{\"errorno\":1}"}, {"/ewan/game/version/resversion_2.json", "404", ""},
                {"/ewan/game/index_2.js", "404", ""}, {"/ewan/game/version/preloadFiles", "200", ""}};
        // For each case the dialogs are reset so the latest dialog belongs to this round, and
        // answerOnly replaces the previous override. Only the empty 200 reply for preloadFiles
        // starts the game. For example, {"errorno":1} with status 200 is not empty, so it must
        // produce the network-error dialog.
        for (String[] answer : answers) {
            ShadowAlertDialog.reset();
            answerOnly(answer[0], Integer.parseInt(answer[1]), answer[2]);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (answer[2].isEmpty() && answer[1].equals("200")) {
                startGame(activity);
            } else {
                AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
                assertEquals(answer[0], activity.getString(R.string.net_error), shadowOf(dialog).getTitle().toString());
            }
        }
    }

    /** 游戏服务器对该路径给出固定的状态码和应答，其余路径照常应答 */
    private void answerOnly(String path, int status, String body) {
        // This replaces the whole route for the game host: requests for any other path are handed
        // to game unchanged.
        SdkServerStub.route(GameServerStub.HOST, exchange -> {
            if (!exchange.getRequestURI().getPath().equals(path)) {
                game.handle(exchange);
                return;
            }
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpExchange treats as no response body,
            // while 0 would mean chunked. A 404 with "" therefore closes without a body.
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
    }

    private EgretNativeAndroid startGame(MainActivity activity) {
        return waitFor(() -> {
            // The private nativeAndroid field is null until the activity creates the engine, and
            // its URL is null until the game URL is set. Returning null keeps waitFor running the
            // main thread.
            EgretNativeAndroid engine = ReflectionHelpers.getField(activity, "nativeAndroid");
            return engine != null && engine.getUrl() != null ? engine : null;
        });
    }

    private static <T> T last(List<T> items) {
        // Returns null on an empty list so waitFor keeps polling instead of failing.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /** 等到SDK打开该页面 */
    private Activity waitForScreen(String simpleName) {
        return waitFor(() -> {
            Activity screen = last(screens);
            // A match must be the newest launched screen, have this simple class name and not be
            // finishing, so a screen that is closing is not clicked again.
            return screen != null && screen.getClass().getSimpleName().equals(simpleName) && !screen.isFinishing() ? screen : null;
        });
    }

    private static void click(Activity screen, String id) {
        Screens.click(ResUtil.findView(screen, id));
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including posted runnables and
        // broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 像系统一样运行主线程并打开应用启动的页面，直到有结果（非null、非false） */
    private <T> T waitFor(Supplier<T> probe) {
        // screens is passed so that activities started while pumping are recorded for
        // waitForScreen. Duration.ZERO is handed to Screens.pump unchanged.
        return Screens.pump(screens, Duration.ZERO, probe::get);
    }
}
