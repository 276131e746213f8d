/*
 * Runs the whole app once so a person can read its log and see its first screen. Permissions and
 * Wi-Fi are set first. The SDK server stub is started and the game host is routed to a
 * GameServerStub before MainActivity is built, because the activity's startup requests go through
 * the proxy properties that start() sets. The engine is created later by queued work, so the loop
 * re-reads it until it has a page, and only then is the window drawn.
 */
package com.solvomex.shendu.ewan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.mibetia.supersdk.channel.MySpApplication;

import com.rensavex.core.activity.Screens;
import com.rensavex.stub.SdkServerStub;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.stub.GameServerStub;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 应用启动入口（不是测试）：mvn -B test -Dtest=AppStart
 * 启动替身服务器（SDK服务器与游戏服务器），用 http.proxyHost/http.proxyPort 把应用的主机指向它们，
 * 由 Robolectric 创建 MySpApplication 并启动 MainActivity，运行主线程直到游戏启动，
 * 打印日志并把屏幕保存为 target/start.png。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MySpApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void printLog() {
        // Set before the class runs, so android.util.Log output from application creation onward
        // reaches the console.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws Exception {
        // 设备上用户已允许应用申请的权限
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // 设备连着 Wi-Fi，像测试一样（Robolectric 默认的网络没有类型名）
        Screens.wifi(RuntimeEnvironment.getApplication());
        // The server derives its decryption keys from this sign key, so it must be the app's own.
        SdkServerStub.start(PackageUtils.getSignKey(RuntimeEnvironment.getApplication()));
        SdkServerStub.route(GameServerStub.HOST, new GameServerStub());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = null;
        // This is a wall-clock deadline: the loop throws once 60 seconds pass without a loaded
        // page.
        long end = System.currentTimeMillis() + 60000;
        while (engine == null || engine.getPage() == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("游戏未在60秒内启动");
            }
            // Runs the queued main-thread work, and the 20 ms sleep gives background network
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            engine = ReflectionHelpers.getField(activity, "nativeAndroid");
        }
        System.out.println("游戏已启动：" + engine.getUrl());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels. The view must already be laid out,
        // since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing folders.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("屏幕截图：target/start.png");
    }
}
