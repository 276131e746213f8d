/*
 * Drives the voucher query screen for a user who has just logged in and has no vouchers. Screens
 * sets up and logs in, the activity is built, and the test waits for loading. It then checks that
 * the empty-page fragment shows on the first tab and, after the record tab is clicked, shows there
 * too, with neither list fragment attached and the record tab label turned white.
 */
package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.click;
import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.QueryVoucherActivity;
import com.rensavex.core.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoVoucherFragmentTest {

    @Test
    public void aUserWithoutVouchersSeesTheEmptyPageOnBothTabs() throws Exception {
        // login takes the context that init returns, so init must come first.
        Context ctx = Screens.init();
        Screens.login(ctx);
        Activity vouchers = Robolectric.buildActivity(QueryVoucherActivity.class).setup().get();
        waitFor(Screens.loaded());
        waitFor(shown(vouchers, "NoVoucherFragment"));

        click(ResUtil.findView(vouchers, "my_record_btn"));
        waitFor(shown(vouchers, "NoVoucherFragment"));
        assertNull(Screens.fragment(vouchers, "VoucherRecordFragment"));
        assertNull(Screens.fragment(vouchers, "MyVoucherListFragment"));
        TextView recordTab = ResUtil.findView(vouchers, "my_record_tv");
        assertEquals(ResUtil.getColor(ctx, "my_white"), recordTab.getCurrentTextColor());
    }
}
