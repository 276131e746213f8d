package com.rensavex.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.callback.DownloadListener;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppDialogTest {

    private final File[] downloaded = new File[1];
    private final boolean[] cancelled = new boolean[1];

    @Test
    public void confirmingDownloadsTheApkAndCancelReportsCancel() throws Exception {
        Screens.serve("apps.sdk.example", "box-apk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        show(activity);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ResUtil.findView(dialog, "my_right_btn").performClick();
        assertEquals("正在下载", ((TextView) ResUtil.findView(dialog, "my_content_tv")).getText().toString());
        Screens.waitFor(() -> downloaded[0] != null);
        assertEquals("box-apk", new String(Files.readAllBytes(downloaded[0].toPath())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        show(activity);
        ResUtil.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "my_left_btn").performClick();
        assertTrue(cancelled[0]);
    }

    private void show(Activity activity) {
        DownloadAppDialog.create(activity)
                .setUrl("http://apps.sdk.example/box.apk")
                .setBeforeDownloadTips("下载盒子")
                .setDownloadTips("正在下载")
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloaded(File file) {
                        downloaded[0] = file;
                    }

                    @Override
                    public void onCancel() {
                        cancelled[0] = true;
                    }
                })
                .showDialog();
    }
}
