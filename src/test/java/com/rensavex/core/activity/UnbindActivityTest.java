/*
 * Checks unbinding the phone from a logged-in phone account. The bind centre's unbind button and
 * the confirming dialog's left button lead to the unbind page. That page requests a code from the
 * server stub, accepts it and shows the unbind-success fragment. Afterwards the stored user must
 * no longer be bound and the bind centre must be finishing.
 */
package com.rensavex.core.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.rensavex.core.data.DataManager;
import com.rensavex.stub.SdkServerStub;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnbindActivityTest {

    @Test
    public void theBoundPhoneGetsACodeAndIsUnbound() throws Exception {
        final Context ctx = Screens.init();
        final String phone = Screens.loginByNewPhone(ctx);
        BindCenterActivity bindCenter = Robolectric.buildActivity(BindCenterActivity.class).setup().get();
        Screens.click(Screens.view(bindCenter, "my_unbind_btn"));
        Screens.click(Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "my_left_btn"));

        final UnbindActivity page = Screens.open(UnbindActivity.class);
        // The code already recorded before the request is kept, so the wait below ends only when
        // the stub has issued a fresh code, not on a code that was recorded earlier.
        final String previousCode = SdkServerStub.lastCode(phone);
        Screens.click(Screens.view(page, "my_code_btn"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SdkServerStub.lastCode(phone).equals(previousCode);
            }
        });
        ((EditText) Screens.view(page, "my_code_et")).setText(SdkServerStub.lastCode(phone));
        Screens.click(Screens.view(page, "my_submit_btn"));
        Screens.waitFor(Screens.shown(page, "UnbindSuccessFragment"));
        assertFalse(DataManager.getInstance().getUserData(ctx).isBound());
        assertTrue(bindCenter.isFinishing());
    }
}
