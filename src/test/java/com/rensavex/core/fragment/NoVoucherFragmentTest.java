package com.rensavex.core.fragment;

import static com.rensavex.core.fragment.Pages.click;
import static com.rensavex.core.fragment.Pages.shown;
import static com.rensavex.core.fragment.Pages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.QueryVoucherActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoVoucherFragmentTest {

    @Test
    public void aUserWithoutVouchersSeesTheEmptyPageOnBothTabs() throws Exception {
        Context ctx = Pages.init();
        Pages.login(ctx);
        Activity vouchers = Robolectric.buildActivity(QueryVoucherActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        waitFor(shown(vouchers, "NoVoucherFragment"));

        click(ResUtil.findView(vouchers, "my_record_btn"));
        waitFor(shown(vouchers, "NoVoucherFragment"));
        assertNull(Pages.fragment(vouchers, "VoucherRecordFragment"));
        assertNull(Pages.fragment(vouchers, "MyVoucherListFragment"));
        TextView recordTab = ResUtil.findView(vouchers, "my_record_tv");
        assertEquals(ResUtil.getColor(ctx, "my_white"), recordTab.getCurrentTextColor());
    }
}
