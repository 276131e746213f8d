/*
 * Parses voucher answers with VoucherListParser and PayVoucherListParser and checks the getters
 * the pay screens use. VoucherListParser takes available vouchers from clist and unavailable ones
 * from record, and it needs both arrays. PayVoucherListParser, which builds an order, needs only
 * clist.
 */
package com.rensavex.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.rensavex.core.bean.OrderInfo;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.bean.VoucherListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoucherListParserTest {

    /**
     * One voucher object is shared by both tests, so the same field values are expected whichever
     * parser reads it.
     */
    private static final String VOUCHER = "{\"type\":2,\"useflag\":1,\"cid\":\"C1\",\"title\":\"八五折\","
            + "\"bill\":\"30\",\"balance\":\"85\",\"dt\":\"2024-12-31\",\"des\":\"全场通用\"}";

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void vouchersAreReadAsThePayScreensReadThem() {
        ParserResult<VoucherListData> result = new ParserResult<>();
        // The record entry lacks title, dt and des, yet the parse succeeds, so those fields are
        // not required there.
        new VoucherListParser(ctx, 320004, result).parse("{\"status\":200,\"clist\":[" + VOUCHER + "],"
                + "\"record\":[{\"type\":0,\"useflag\":2,\"cid\":\"C2\",\"bill\":\"10\",\"balance\":\"4\"}]}");

        Voucher voucher = result.data.getAvailableList().get(0);
        assertEquals(2, voucher.getType());
        assertEquals(1, voucher.getState());
        assertEquals("C1", voucher.getVoucherId());
        assertEquals("八五折", voucher.getTitle());
        assertEquals("2024-12-31", voucher.getExpireTime());
        assertEquals("全场通用", voucher.getDescription());
        // balance is the discount (or deduction), bill the face value that caps it
        assertEquals("85", voucher.getBalance());
        assertEquals("30", voucher.getOriginAmount());
        assertEquals("C2", result.data.getUnavailableList().get(0).getVoucherId());
    }

    @Test
    public void theOrderVoucherListIsReadFromClistAndAMissingListFailsAs2002() {
        ParserResult<OrderInfo> order = new ParserResult<>();
        new PayVoucherListParser(ctx, 320005, order).parse("{\"status\":200,\"clist\":[" + VOUCHER + "]}");
        assertEquals("C1", order.data.getVouchers().get(0).getVoucherId());

        ParserResult<VoucherListData> result = new ParserResult<>();
        // Without a record array the whole answer is rejected; it does not yield an empty
        // unavailable list.
        new VoucherListParser(ctx, 320004, result).parse("{\"status\":200,\"clist\":[" + VOUCHER + "]}");
        assertNull(result.data);
        assertEquals(2002, result.errorCode);
    }
}
