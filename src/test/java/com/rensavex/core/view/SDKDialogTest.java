/*
 * Shows SDKDialog's confirm and single-button dialogs on a plain activity and inspects them by
 * view name. It checks the confirm dialog's default title and button captions, the order its
 * listeners fire in, and that the single-button dialog keeps its own title and hides the left
 * button.
 */
package com.rensavex.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SDKDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Built through setup for each test, so the activity is resumed before a dialog is shown
        // on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmDialogShowsTipsTitleMessageAndStringButtons() {
        final List<Integer> clicks = new ArrayList<>();
        // Both listeners write to one list, so the recorded which values also show which button
        // reached which listener, and in what order.
        SDKDialog.showConfirmDialog(activity, "确定删除该账号吗？",
                (dialog, which) -> clicks.add(which), (dialog, which) -> clicks.add(which));
        Dialog dialog = latestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("提示", text(dialog, "my_title_tv"));
        assertEquals("确定删除该账号吗？", text(dialog, "my_content_tv"));
        assertEquals("取消", text(dialog, "my_left_btn"));
        assertEquals("确定", text(dialog, "my_right_btn"));
        view(dialog, "my_left_btn").performClick();
        view(dialog, "my_right_btn").performClick();
        assertEquals("[" + DialogInterface.BUTTON_NEGATIVE + ", " + DialogInterface.BUTTON_POSITIVE + "]",
                clicks.toString());
    }

    @Test
    public void singleButtonDialogKeepsItsTitleAndHidesTheLeftButton() {
        SDKDialog.showSingleButtonDialog(activity, "支付结果", "支付成功", "我知道了", null);
        Dialog dialog = latestDialog();

        assertEquals("支付结果", text(dialog, "my_title_tv"));
        assertEquals("我知道了", text(dialog, "my_right_btn"));
        assertEquals(View.GONE, view(dialog, "my_left_btn").getVisibility());
    }

    private Dialog latestDialog() {
        // Showing may be posted to the main looper, so the looper is drained first; otherwise the
        // latest dialog could still be an older one or null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        // Ids are resolved by name in the activity's package. An unknown name gives id 0,
        // findViewById then returns null, and the calling assertion fails.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }
}
