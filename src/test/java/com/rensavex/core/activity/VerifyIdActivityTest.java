/*
 * Covers the identity-verification page for a logged-in user. The first test submits with no name
 * and gets the local empty-name tip. It then submits a too-short id, whose server rejection must
 * appear word for word in a dialog. Finally a well-formed id must finish the page and mark the
 * user as authenticated. The second test shows that back on a page launched with 4 and false
 * closes it at once.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.data.DataManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyIdActivityTest {

    @Test
    public void aRejectedIdShowsTheServerMessageAndAValidOneVerifies() throws Exception {
        final Context ctx = Screens.init();
        Screens.login(ctx);
        VerifyIdActivity.launch(ctx, 1, true);
        final VerifyIdActivity page = Screens.open(VerifyIdActivity.class);

        Screens.click(Screens.view(page, "my_submit_btn"));
        assertEquals(ResUtil.getString(ctx, "my_input_error_name_empty"), Screens.tip());

        ((EditText) Screens.view(page, "my_name_et")).setText("张三");
        ((EditText) Screens.view(page, "my_id_et")).setText("12345");
        Screens.click(Screens.view(page, "my_submit_btn"));
        // The rejection comes back asynchronously, so the wait polls for a dialog that is showing
        // and whose content text equals the server message, not just any dialog.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && "身份证号码有误".equals(Screens.text(dialog.getWindow().getDecorView(), "my_content_tv"));
            }
        });
        // The dialog is dismissed before the retry, so it is not left showing over the page when
        // the valid id is submitted.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) Screens.view(page, "my_id_et")).setText("11010519900307123X");
        Screens.click(Screens.view(page, "my_submit_btn"));
        Screens.waitFor(Screens.finishing(page));
        assertTrue(DataManager.getInstance().getUserData(ctx).isAuth());
    }

    @Test
    public void backOnTheRewardVerifyClosesThePage() throws Exception {
        final Context ctx = Screens.init();
        Screens.login(ctx);
        VerifyIdActivity.launch(ctx, 4, false);
        VerifyIdActivity page = Screens.open(VerifyIdActivity.class);

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
