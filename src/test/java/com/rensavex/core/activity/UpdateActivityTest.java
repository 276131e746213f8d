/*
 * Exercises the update page in its optional and forced modes. An optional update coming from init
 * data must show the install button and hold back the init success callback until the user skips
 * with the left button; then init completes and the page finishes. A forced update started
 * directly hides the skip button and ignores back. It retries the download of the served package
 * until the right button reads install-now, then fires an installer intent with the
 * package-archive type and a file-provider URI.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.data.DataPaths;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.RensaVexSDK;
import com.rensavex.stub.SdkServerStub;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /**
     * Its host is the one given fake bytes in setUp, so both tests download from it locally.
     */
    private static final String APK_URL = "http://update.sdk.example/game.apk";

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // 外部存储目录每个测试都换, 安装包放在这次测试的目录下
        DataPaths.DefaultPaths.updateApkPath = Environment.getExternalStorageDirectory() + "/update.apk";
        Screens.serve("update.sdk.example", "apk-bytes");
    }

    @Test
    public void skippingAnOptionalUpdateLetsInitFinish() throws Exception {
        SdkServerStub.setInitField("updateflag", 2);
        SdkServerStub.setInitField("updateurl", APK_URL);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A one-element array lets the anonymous listener set a flag the test body can read, since
        // captured locals must be effectively final.
        final boolean[] initialized = new boolean[1];
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RensaVexSDK.init(game, "ew1001", Screens.SIGN_KEY, "ewpk01", 0, "", false, new MyInitListener() {
            @Override
            public void onSuccess() {
                initialized[0] = true;
            }
        });

        final UpdateActivity page = Screens.open(UpdateActivity.class);
        assertEquals(ResUtil.getString(ctx, "my_install_right_now"), Screens.text(page.getWindow().getDecorView(), "my_right_btn"));
        // Init must still be pending while the update page is up; success is only reported after
        // the user chooses.
        assertFalse(initialized[0]);
        Screens.click(Screens.view(page, "my_left_btn"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return initialized[0];
            }
        });
        assertTrue(page.isFinishing());
    }

    @Test
    public void aForcedUpdateCannotBeSkippedRetriesTheDownloadAndInstalls() throws Exception {
        UpdateActivity.start(ctx, 0, "", false, APK_URL, true);
        final UpdateActivity page = Screens.open(UpdateActivity.class);
        final View root = page.getWindow().getDecorView();
        assertEquals(View.GONE, Screens.view(page, "my_left_btn").getVisibility());
        // The forced page starts with the interrupted-download text, so the first right-button
        // click below starts a download and the wait polls until the button turns into
        // install-now.
        assertEquals(ResUtil.getString(ctx, "my_download_interrupt_tip"), Screens.text(root, "my_content_tv"));
        page.onBackPressed();
        assertFalse(page.isFinishing());

        Screens.click(Screens.view(page, "my_right_btn"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ResUtil.getString(ctx, "my_install_right_now").equals(Screens.text(root, "my_right_btn"));
            }
        });
        Screens.click(Screens.view(page, "my_right_btn"));
        // The second click on the same button now installs, which shows up as the next activity
        // started by the page rather than a real installer.
        Intent installer = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.solvomex.shendu.ewan.fileprovider", installer.getData().getAuthority());
        assertFalse(page.isFinishing());
    }
}
