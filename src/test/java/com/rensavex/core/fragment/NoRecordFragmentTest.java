/*
 * Checks that the pay record page picks its fragment by whether the user has orders. A newly
 * logged-in user gets NoRecordFragment and no ChargeRecordFragment. After one order is created
 * through SdkApi, a fresh page shows ChargeRecordFragment with exactly that order in its list.
 * open builds a QueryPayActivity and returns only after loading has ended.
 */
package com.rensavex.core.fragment;

import static com.rensavex.core.activity.Screens.shown;
import static com.rensavex.core.activity.Screens.view;
import static com.rensavex.core.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.rensavex.core.activity.QueryPayActivity;
import com.rensavex.core.activity.Screens;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.PayRecord;
import com.rensavex.core.bean.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoRecordFragmentTest {

    @Test
    public void payRecordsShowTheEmptyPageUntilTheUserHasAnOrder() throws Exception {
        Context ctx = Screens.init();
        Screens.login(ctx);
        Activity records = open();
        waitFor(shown(records, "NoRecordFragment"));
        assertNull(Screens.fragment(records, "ChargeRecordFragment"));

        Screens.Result<PayResult> order = new Screens.Result<>();
        SdkApi.createOrder(ctx, Screens.order(), order);
        String orderNum = order.await().getOrderNum();

        // A second page is opened so the record list is fetched again now that the order exists.
        Activity withOrder = open();
        waitFor(shown(withOrder, "ChargeRecordFragment"));
        ListView list = view(withOrder, "ChargeRecordFragment", "my_list_view");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(orderNum, ((PayRecord) list.getAdapter().getItem(0)).getOrderNum());
    }

    /** 打开充值记录, 等到加载框关闭 */
    private static Activity open() throws Exception {
        Activity page = Robolectric.buildActivity(QueryPayActivity.class).setup().get();
        waitFor(Screens.loaded());
        return page;
    }
}
