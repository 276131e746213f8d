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
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayRecord;
import com.rensavex.core.bean.PayResult;
import com.rensavex.core.bean.PayType;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoRecordFragmentTest {

    @Test
    public void payRecordsShowTheEmptyPageUntilTheUserHasAnOrder() throws Exception {
        Context ctx = Screens.init();
        Screens.login(ctx);
        Activity records = open();
        waitFor(shown(records, "NoRecordFragment"));
        assertNull(Screens.fragment(records, "ChargeRecordFragment"));

        PayType payType = new PayType();
        payType.setTypeId(21);
        PayInfo2 info = new PayInfo2();
        info.setPayType(payType);
        info.setMethod(3);
        info.setTotalPrice(6);
        info.setPayPrice(6);
        info.setOrderId("game" + System.nanoTime());
        info.setProductName("60 钻石");
        info.setExtraInfo("s7");
        Screens.Result<PayResult> order = new Screens.Result<>();
        SdkApi.createOrder(ctx, info, order);
        String orderNum = order.await().getOrderNum();

        Activity withOrder = open();
        waitFor(shown(withOrder, "ChargeRecordFragment"));
        ListView list = view(withOrder, "ChargeRecordFragment", "my_list_view");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(orderNum, ((PayRecord) list.getAdapter().getItem(0)).getOrderNum());
    }

    /** 打开充值记录, 等到加载框关闭 */
    private static Activity open() throws Exception {
        Activity page = Robolectric.buildActivity(QueryPayActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return page;
    }
}
