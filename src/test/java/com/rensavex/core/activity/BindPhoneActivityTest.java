/*
 * Binds a phone for a freshly logged-in user through BindPhoneActivity. An empty number shows an
 * error tip. With a number, the code button starts its countdown. Entering the code the stub
 * recorded and submitting makes the page finish and marks the stored user as bound.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.manager.AuthManager;
import com.rensavex.stub.SdkServerStub;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Test
    public void theCodeSentCountsDownAndBindsThePhone() throws Exception {
        final Context ctx = Screens.init();
        Screens.login(ctx);
        BindPhoneActivity.start(ctx, AuthManager.ORIGIN_DEFAULT, true, false);
        final BindPhoneActivity page = Screens.open(BindPhoneActivity.class);

        Screens.click(Screens.view(page, "my_code_btn"));
        // Tapping for a code with no number only shows the empty-phone tip in a popup.
        assertEquals(ResUtil.getString(ctx, "my_input_error_phone_empty"), Screens.tip());

        // The number gets an 8-digit suffix: nanoTime mod 10^8 plus 10^8 gives 9 digits led by 1,
        // and dropping that lead keeps the zero padding; for example 1234567 gives 101234567, then
        // "01234567", then "13501234567".
        final String phone = "135" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
        ((EditText) Screens.view(page, "my_phone_et")).setText(phone);
        Screens.click(Screens.view(page, "my_code_btn"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = Screens.text(page.getWindow().getDecorView(), "my_code_btn");
                // Any count from 50 to 60 is accepted, since some seconds may pass before the poll
                // sees the button.
                for (int seconds = 50; seconds <= 60; seconds++) {
                    if (text.equals(ResUtil.getFormattedString(ctx, "my_get_code_count_down_text", String.valueOf(seconds)))) {
                        return true;
                    }
                }
                return false;
            }
        });

        ((EditText) Screens.view(page, "my_code_et")).setText(SdkServerStub.lastCode(phone));
        Screens.click(Screens.view(page, "my_submit_btn"));
        Screens.waitFor(Screens.finishing(page));
        assertTrue(DataManager.getInstance().getUserData(ctx).isBound());
    }
}
