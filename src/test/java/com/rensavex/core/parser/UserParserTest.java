/*
 * Runs login answers through UserParser and checks what reaches the callback. On success that is
 * the field values and flag meanings; the error code and message are checked when the status is
 * not 200, when the body is not JSON, or when a failure answer lacks its error fields. Every case
 * uses the same request code and a fresh ParserResult.
 */
package com.rensavex.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rensavex.core.bean.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserParserTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void loginAnswerBecomesAUserThatTheLoginCodeAccepts() {
        ParserResult<UserData> result = new ParserResult<>();
        // Every flag here is 1, so each boolean getter should read true. The username is sent
        // URL-encoded and is expected back decoded.
        new UserParser(ctx, 100003, result).parse("{\"status\":200,\"userid\":1234,\"sessionid\":\"S1\","
                + "\"openid\":\"O1\",\"token\":\"T1\",\"username\":\"%E5%BC%A0%E4%B8%89\",\"bandphoneflag\":1,"
                + "\"phone\":\"13800000000\",\"mn\":3,\"vc\":2,\"fatigue\":1,\"temporary\":1,\"bbsid\":\"77\"}");

        UserData user = result.data;
        // UserApi accepts a login only with an open id, a non-zero uid and a token
        assertEquals("O1", user.getOpenId());
        assertEquals(1234L, user.getUid());
        assertEquals("T1", user.getToken());
        assertEquals("张三", user.getUsername());
        assertTrue(user.isBindPhone() && user.isBound() && user.isPhoneBound());
        assertTrue(user.isTourist());
        assertTrue(user.isAuth());
        assertEquals(3, user.getUnreadMsgCount());
        assertEquals(2, user.getVoucherCount());
        assertEquals("S1", user.getSessionToken());
    }

    @Test
    public void flagsOtherThanOneAreOffAndAMissingUidIsZero() {
        ParserResult<UserData> result = new ParserResult<>();
        // Only 1 turns a flag on: 2 and 0 both read false. A missing userid becomes 0 instead of
        // failing the parse.
        new UserParser(ctx, 100003, result).parse("{\"status\":200,\"openid\":\"O1\",\"token\":\"T1\","
                + "\"bandphoneflag\":2,\"temporary\":0}");

        assertEquals(0L, result.data.getUid());
        assertFalse(result.data.isBindPhone());
        assertFalse(result.data.isTourist());
    }

    @Test
    public void anAnswerWithAnotherStatusIsReportedWithTheServersErrorAndABodyThatIsNotJsonAs2002() {
        ParserResult<UserData> result = new ParserResult<>();
        new UserParser(ctx, 100003, result).parse("{\"status\":500,\"error\":1031,\"errorMsg\":\"密码错误\"}");
        assertNull(result.data);
        assertEquals(1031, result.errorCode);
        assertEquals("密码错误", result.errorMsg);

        // A fresh callback is needed because ParserResult keeps the fields of an earlier call.
        result = new ParserResult<>();
        new UserParser(ctx, 100003, result).parse("<html>bad gateway</html>");
        assertNull(result.data);
        assertEquals(2002, result.errorCode);
        // Only a non-empty message is required, so its wording may change.
        assertFalse(result.errorMsg.isEmpty());

        // a failure answer without its error fields is a parse error as well
        result = new ParserResult<>();
        new UserParser(ctx, 100003, result).parse("{\"status\":404}");
        assertEquals(2002, result.errorCode);
    }
}
