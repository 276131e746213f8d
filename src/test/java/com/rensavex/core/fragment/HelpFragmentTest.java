package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.click;
import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.view;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.rensavex.core.activity.HelpActivity;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.stub.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void helpTabOpensTheHelpCentreAndItsCloseIconLeaves() throws Exception {
        SdkServerStub.setInitField("helpurl", "http://help.sdk.example/faq");
        Context ctx = Screens.init();
        Screens.login(ctx);
        Activity centre = Screens.userCentreTab(UserCenterActivity.TAB_HELP);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        waitFor(shown(help, "HelpFragment"));

        WebView web = view(help, "HelpFragment", "my_web_view");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://help.sdk.example/faq?userinfo="));
        click(view(help, "HelpFragment", "my_title_bar_right_iv"));
        assertTrue(help.isFinishing());
    }
}
