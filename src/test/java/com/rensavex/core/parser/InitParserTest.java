/*
 * Feeds a recorded init answer through InitParser and stores the parsed InitData in GlobalData the
 * way the init request does. It then reads the server addresses, the key, the rate and the flags
 * back through ApiUrls, DataManager and the config getters, so a renamed field on either side
 * fails here. A second case removes one required field and expects failure code 2002 in place of
 * data.
 */
package com.rensavex.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.rensavex.core.api.ApiUrls;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitParserTest {

    /**
     * The pay address is URL-encoded while the others are plain, so the first assertion also
     * checks that the stored address is decoded before use. The zero rate is there to exercise its
     * replacement.
     */
    private static final String ANSWER = "{\"status\":200,\"k\":\"key-1\",\"content\":\"c1\","
            + "\"payurl\":\"http%3A%2F%2Fpay.sdk.example%2Fpay\",\"loginurl\":\"http://user.sdk.example/user\","
            + "\"accounturl\":\"http://account.sdk.example/account\",\"downloadurl\":\"http://dl.sdk.example/dl\","
            + "\"logurl\":\"http://log.sdk.example/log\",\"leastcustombill\":\"1\",\"rate\":0,\"vflag\":1,"
            + "\"nflag\":2,\"st\":3,\"rd\":2,\"qreg\":1,\"regtext\":\"快速注册\"}";

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void serverUrlsAndKeyAreReadByApiUrlsAndBaseApiFromTheStoredInitData() {
        ParserResult<InitData> result = new ParserResult<>();
        // The callback is filled before parse returns, because result.data is read on the next
        // line without any wait.
        new InitParser(ctx, 400008, result).parse(ANSWER);

        // as InitApi stores it
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        data.setInitData(result.data);
        // The init address is not in the answer; it is set on its own and read back through its
        // own request code.
        data.setInitUrl("http://init.sdk.example/init");

        assertEquals("http://pay.sdk.example/pay", ApiUrls.getProtocolParam(ctx, 500001));
        assertEquals("http://user.sdk.example/user", ApiUrls.getProtocolParam(ctx, 420001));
        assertEquals("http://account.sdk.example/account", ApiUrls.getProtocolParam(ctx, 100003));
        assertEquals("http://log.sdk.example/log", ApiUrls.getProtocolParam(ctx, 400005));
        assertEquals("http://init.sdk.example/init", ApiUrls.getProtocolParam(ctx, 400009));
        assertEquals("key-1", data.getServerConfig().getProtocolKey());
        assertEquals("key-1", DataManager.getInstance().getUrlConfig(ctx).getEncryptKey());

        // a rate of zero becomes 1 and the flags are read under the names the screens use
        InitData config = DataManager.getInstance().getConfig(ctx);
        assertEquals(1f, config.getRate(), 0f);
        assertEquals(true, config.isVoucherEnabled());
        assertEquals(2, config.getNoticeType());
        assertEquals(3, config.getNoticeShowLimit());
        assertEquals(2, data.getSdkConfig().getReportMode());
        assertEquals(1, data.getAccountSettings().getRegisterMode());
        assertEquals("快速注册", data.getRegisterConfig().getRegisterText());
    }

    @Test
    public void anAnswerWithoutTheLeastCustomBillFailsAs2002() {
        ParserResult<InitData> result = new ParserResult<>();
        new InitParser(ctx, 400008, result).parse(ANSWER.replace("\"leastcustombill\":\"1\",", ""));

        assertNull(result.data);
        assertEquals(2002, result.errorCode);
    }
}
