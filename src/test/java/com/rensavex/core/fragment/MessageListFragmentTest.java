/*
 * Checks that the user centre's message tab loads the message-centre page with encrypted query
 * parameters. The web view's last URL is split at the question mark, and the base must be the
 * message address. The query, decrypted with the init data's encryption key, must start with the
 * protocol, app and packet values. It must also include the connection type and the logged-in
 * user's id.
 */
package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.view;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.rensavex.common.util.CryptoUtils;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @Test
    public void messageTabLoadsTheServersMessageCentreForThisApp() throws Exception {
        Context ctx = Screens.init();
        UserData user = Screens.login(ctx);
        Activity centre = Screens.userCentreTab(UserCenterActivity.TAB_MESSAGE);
        waitFor(shown(centre, "MessageListFragment"));

        WebView web = view(centre, "MessageListFragment", "my_web_view");
        // The question mark is escaped because split takes a regular expression, where a bare
        // question mark is a quantifier.
        String[] url = shadowOf(web).getLastLoadedUrl().split("\\?");
        assertEquals("http://init.sdk.example/msg", url[0]);
        String params = CryptoUtils.decrypt(url[1], DataManager.getInstance().getInitData(ctx).getEncryptKey());
        assertTrue(params, params.startsWith("protocol=10000&appid=ew1001&packetid=ewpk01&"));
        // Passing params as the message prints the decrypted query when the check fails; the
        // ampersands on both sides stop a longer user id from matching by prefix.
        assertTrue(params, params.contains("&connecttype=WIFI&") && params.contains("&userid=" + user.getUserId() + "&"));
    }
}
