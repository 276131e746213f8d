/*
 * Checks that a notice set on the server stub is shown after login and holds the login back until
 * it is closed. checkAndShowNotice starts NoticeActivity through the application; the test catches
 * that intent and builds the activity from it. The MessageFragment web view must load the stub's
 * notice address while the callback is still pending. The close button must then release the
 * callback, report the notice to the stub and finish the page.
 */
package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.click;
import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.view;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.rensavex.core.activity.Screens;
import com.rensavex.open.SimpleCallback;
import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.manager.MessageManager;
import com.rensavex.stub.SdkServerStub;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void closingTheLoginNoticeReportsItReadAndLetsTheLoginGoOn() throws Exception {
        Context ctx = Screens.init();
        Screens.login(ctx);
        SdkServerStub.setNotice("http://notice.sdk.example/welcome");
        final boolean[] released = new boolean[1];
        MessageManager.getInstance().checkAndShowNotice(ctx, new SimpleCallback<Void>() {
            @Override
            public void callback(Void data) {
                released[0] = true;
            }
        });
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array and later polls cannot replace it with null.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (started[0] == null) {
                    started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        Activity notice = Robolectric.buildActivity(NoticeActivity.class, started[0]).setup().get();
        waitFor(shown(notice, "MessageFragment"));
        WebView web = view(notice, "MessageFragment", "my_web_view");
        assertEquals("http://notice.sdk.example/welcome", shadowOf(web).getLastLoadedUrl());
        // The callback must not fire while the notice is still open.
        assertFalse(released[0]);

        click(view(notice, "MessageFragment", "my_close_btn"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both the released callback and the stub's report line before it
                // checks that the page is finishing.
                return released[0] && SdkServerStub.log().contains("report 400005 1 null");
            }
        });
        assertTrue(notice.isFinishing());
    }
}
