/*
 * Follows a web page's jump-to-app request through JsBridge to DownloadAppDialog and taps its
 * confirm button. It waits until an activity is started with the APK install type, then checks the
 * contents of the file saved in the SDK download directory.
 */
package com.rensavex.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.webview.JsBridge;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppDialogTest {

    @Test
    public void aPageJumpingToTheAppDownloadsTheServersPackageAndInstallsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // SDK 的目录和 FileProvider 的根在第一次用到时定下 (同一 JVM 里可能在前一个测试的外部存储下):
        // 设备的外部存储放在 SDK 的目录那里, FileProvider 重新读取它的根
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DataPaths.ROOT_PATH).getParent());
        // sCache is FileProvider's private static map and has no public reset, so it is cleared by
        // reflection.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Screens.init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge.callNative(page, JsBridge.JUMP_TO_APP, "", 1);
        // callNative returns before the dialog appears, so the test polls for it.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadAppDialog);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.click(ResUtil.findView(dialog, "my_right_btn"));
        // A one-element array lets the lambda keep the intent once found. getNextStartedActivity
        // hands each started intent out once, so later polls must not call it again after a hit.
        Intent[] installer = new Intent[1];
        Screens.waitFor(() -> installer[0] != null || (installer[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(DataPaths.DefaultPaths.DOWNLOAD_DIR, "1.apk");
        assertEquals("安装包 /app/1.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
