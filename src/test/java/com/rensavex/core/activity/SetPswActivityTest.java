/*
 * Drives the set-password page for a freshly registered phone account, which is started with the
 * registered user's id and name. Submitting with no password must show the empty-password tip. The
 * account-edit dialog then renames the user, and the page's first tip line must echo the new name.
 * A real password must finish the page and leave the renamed user stored and logged in.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.bean.PhoneLoginResult;
import com.rensavex.core.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetPswActivityTest {

    @Test
    public void aNewPhoneAccountSetsItsNameAndPasswordAndLogsIn() throws Exception {
        final Context ctx = Screens.init();
        // Builds an 11-digit number that differs per run, so registration does not hit an earlier
        // account. Adding 100000000 and dropping the first digit zero-pads the remainder to eight
        // digits. For example, a remainder of 42 gives 100000042, then 00000042, then 13700000042.
        final String phone = "137" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
        PhoneLoginResult registered = Screens.registerPhone(ctx, phone);
        SetPswActivity.start(ctx, registered.getUserId(), registered.getUsername());

        final SetPswActivity page = Screens.open(SetPswActivity.class);
        Screens.click(Screens.view(page, "my_submit_btn"));
        assertEquals(ResUtil.getString(ctx, "my_input_error_password_empty"), Screens.tip());

        final String name = "my" + phone;
        Screens.click(Screens.view(page, "my_edit_account_btn"));
        // The name field and its submit button belong to the dialog's own window, so they are
        // looked up from the latest dialog's decor view, not the page.
        TextView nameEdit = Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "my_account_et");
        nameEdit.setText(name);
        Screens.click(Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "my_submit_btn"));
        assertEquals(ResUtil.getFormattedString(ctx, "my_set_account_tip1", name), Screens.text(page.getWindow().getDecorView(), "my_set_psw_tip_1"));

        ((EditText) Screens.view(page, "my_password_et")).setText("secret123");
        Screens.click(Screens.view(page, "my_submit_btn"));
        Screens.waitFor(Screens.finishing(page));
        assertEquals(name, DataManager.getInstance().getUserData(ctx).getUsername());
        assertTrue(DataManager.getInstance().isLogin(ctx));
    }
}
