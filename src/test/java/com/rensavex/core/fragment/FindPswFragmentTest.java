/*
 * Walks the forgotten-password flow from the login page. The forget button on AccountLoginFragment
 * must start FindPswActivity, which the test builds from that very intent. The find fragment
 * requests a code for the phone and submits it, the reset fragment sets a new password, and the
 * page finishes by starting LoginActivity. A final login with the new password checks the result
 * on the server side. The second test shows that an empty code is rejected locally with the
 * code-empty tip.
 */
package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.click;
import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.type;
import static com.rensavex.core.activity.Screens.view;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.FindPswActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.stub.SdkServerStub;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPswFragmentTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = Screens.init();
    }

    @Test
    public void forgotPasswordSendsACodeAndTheResetPageSetsTheNewPassword() throws Exception {
        final String phone = Screens.loginByNewPhone(ctx);
        // Clearing the stored user means the login page opens with no current user.
        DataManager.getInstance().clearUserData(ctx);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(view(login, "AccountLoginFragment", "my_forget_password_btn"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPswActivity.class.getName(), next.getComponent().getClassName());
        final Activity page = Robolectric.buildActivity(FindPswActivity.class, next).setup().get();

        // Codes sent before the request are counted, so the wait ends only on a new send line and
        // not on one already in the shared stub log for this phone.
        final int sent = codesSentTo(phone);
        type(page, "FindPswFragment", "my_phone_et", phone);
        click(view(page, "FindPswFragment", "my_code_btn"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codesSentTo(phone) > sent;
            }
        });
        type(page, "FindPswFragment", "my_code_et", SdkServerStub.lastCode(phone));
        click(view(page, "FindPswFragment", "my_submit_btn"));
        waitFor(shown(page, "ResetPswFragment"));

        type(page, "ResetPswFragment", "my_new_et", "newpass1");
        type(page, "ResetPswFragment", "my_confirm_et", "newpass1");
        click(view(page, "ResetPswFragment", "my_submit_btn"));
        waitFor(Screens.finishing(page));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Screens.Result<UserData> relogin = new Screens.Result<>();
        // Logging in through SdkApi with the phone as account name and the new password checks the
        // reset against the stub rather than the screen.
        SdkApi.loginByAccountRemember(ctx, phone, "newpass1", false, relogin);
        assertNotNull(relogin.await());
    }

    @Test
    public void anEmptyCodeShowsTheCodeInputError() {
        Activity page = Robolectric.buildActivity(FindPswActivity.class).setup().get();
        type(page, "FindPswFragment", "my_phone_et", "13800000000");
        click(view(page, "FindPswFragment", "my_submit_btn"));

        assertEquals(ResUtil.getString(ctx, "my_input_error_code_empty"), Screens.tip());
    }

    /**
     * Counts stub log lines that end with sent to followed by the phone, so each send adds one; a
     * line for another number only matches if it ends with the same text.
     */
    private static int codesSentTo(String phone) {
        int count = 0;
        for (String line : SdkServerStub.log()) {
            count += line.endsWith(" sent to " + phone) ? 1 : 0;
        }
        return count;
    }
}
