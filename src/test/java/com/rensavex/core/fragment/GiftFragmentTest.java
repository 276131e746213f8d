package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.view;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.rensavex.core.activity.Screens;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.stub.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {

    @Test
    public void giftTabLoadsTheGiftListFromInit() throws Exception {
        SdkServerStub.setInitField("gpurl", "http://gift.sdk.example/packets");
        Context ctx = Screens.init();
        Screens.login(ctx);
        Activity centre = Screens.userCentreTab(UserCenterActivity.TAB_GIFT);
        waitFor(shown(centre, "GiftFragment"));

        WebView web = view(centre, "GiftFragment", "my_web_view");
        assertEquals("http://gift.sdk.example/packets", shadowOf(web).getLastLoadedUrl());
    }
}
