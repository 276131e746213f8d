/*
 * Tests MyDialogActivity as launched by DialogManager.showDialog. The first test checks that the
 * dialog shows the given title, content and button texts, and that a click on the right button
 * calls only that listener, passing the page. The second test checks that the texts survive
 * recreating the activity.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensavex.core.helper.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyDialogActivityTest {

    @Test
    public void theDialogShowsItsTextsAndHandsTheClickedButtonItsScreen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Slot 0 is for the left listener and slot 1 for the right; a slot stays null unless its
        // listener runs.
        final Activity[] clicked = new Activity[2];
        DialogManager.getInstance().showDialog(ctx, "初始化失败", "请检查网络", "退出",
                new DialogManager.DialogActionListener() {
                    @Override
                    public void onDialogClick(Activity activity) {
                        clicked[0] = activity;
                    }
                }, "重试", new DialogManager.DialogActionListener() {
                    @Override
                    public void onDialogClick(Activity activity) {
                        clicked[1] = activity;
                    }
                });
        // showDialog only starts the activity; Screens.open waits for that intent and builds it.
        MyDialogActivity page = Screens.open(MyDialogActivity.class);
        // The latest dialog is the one the page showed on setup.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        assertEquals("初始化失败", Screens.text(dialog, "my_title_tv"));
        assertEquals("请检查网络", Screens.text(dialog, "my_content_tv"));
        assertEquals("退出", Screens.text(dialog, "my_left_btn"));
        Screens.click(Screens.view(dialog, "my_right_btn"));
        assertSame(page, clicked[1]);
        // The left listener never ran.
        assertEquals(null, clicked[0]);
    }

    @Test
    public void aRecreatedDialogKeepsItsTexts() {
        // Started straight from the application context with texts only, without going through
        // DialogManager.
        MyDialogActivity.start(RuntimeEnvironment.getApplication(), "初始化失败", "请检查网络", "退出", "重试");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // recreate() destroys and rebuilds the activity, so the texts must come back from the
        // start intent or saved state.
        Robolectric.buildActivity(MyDialogActivity.class, started).setup().recreate();
        // The latest dialog is now the one shown by the rebuilt activity.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        assertEquals("初始化失败", Screens.text(dialog, "my_title_tv"));
        assertEquals("重试", Screens.text(dialog, "my_right_btn"));
    }
}
