/*
 * Checks that PayListParser turns the pay type list into PayType entries once an InitData with
 * rate 2 is in GlobalData. The result is then stored and read back as the pay screen would.
 */
package com.rensavex.core.parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.data.DataManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayListParserTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void payTypesTakeTheInitRateAndDropRepeatsAndPartnerZero() {
        InitData init = new InitData();
        // The expected rates match typerate times this init rate: 0.5 × 2 = 1 for the first entry
        // and 1 × 2 = 2 for the last one.
        init.setRate(2);
        DataManager.getInstance().getGlobalData(ctx).setInitData(init);

        ParserResult<PayListData> result = new ParserResult<>();
        // Only two of the four entries should survive. The second repeats partner 1 with type 21,
        // so the first one is kept, and the third has partner 0.
        new PayListParser(ctx, 400009, result).parse("{\"status\":200,\"paytypelist\":["
                + "{\"partnerid\":1,\"typeid\":21,\"typename\":\"支付宝\",\"typerate\":\"0.5\"},"
                + "{\"partnerid\":1,\"typeid\":21,\"typename\":\"重复\",\"typerate\":\"1\"},"
                + "{\"partnerid\":0,\"typeid\":2,\"typename\":\"无渠道\",\"typerate\":\"1\"},"
                + "{\"partnerid\":2,\"typeid\":34,\"typename\":\"微信\",\"typerate\":\"1\"}]}");

        // as PayListApi stores it and PayFragment reads it
        DataManager.getInstance().getGlobalData(ctx).setPayListData(result.data);
        List<PayType> types = DataManager.getInstance().getGlobalData(ctx).getPayListData().getPayTypeList();
        assertEquals(2, types.size());
        assertEquals("支付宝", types.get(0).getName());
        assertEquals(21, types.get(0).getTypeId());
        assertEquals(1f, types.get(0).getRate(), 0.0001f);
        assertEquals("微信", types.get(1).getName());
        assertEquals(2f, types.get(1).getRate(), 0.0001f);
    }
}
