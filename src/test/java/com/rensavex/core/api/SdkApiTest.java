/*
 * Calls SdkApi directly against the server stub, with no screens, and turns each callback into a
 * blocking result. Activation is forced by clearing the stored activation value, and init is
 * checked on two launches in a row. Account login is covered for an unused name and for a wrong
 * password. Order creation is followed by a status query before and after the stub marks the order
 * paid. Every test after the first runs init before its other calls.
 */
package com.rensavex.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rensavex.core.activity.Screens;
import com.rensavex.core.bean.ActivateResult;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayResult;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.stub.SdkServerStub;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = Screens.game();
    }

    @Test
    public void initActivatesThenLoadsInitDataOnFirstAndLaterLaunches() throws Exception {
        // An empty stored activation value makes activate start from the unactivated state, so the
        // isActivated check below shows that activate set it.
        SPUtil.getInstance(ctx).putString("activation", "");
        Result<ActivateResult> activated = new Result<>();
        SdkApi.activate(ctx, activated);
        assertFalse(activated.await().data.getContent().isEmpty());
        assertTrue(AppHelper.isActivated(ctx));

        // Running init twice checks that a later launch, with activation already stored, still
        // yields init data that DataManager holds as the very same object.
        for (int launch = 0; launch < 2; launch++) {
            InitData init = init();
            assertSame(init, DataManager.getInstance().getInitData(ctx));
            assertEquals("http://init.sdk.example/pay", init.getPayServerUrl());
            assertFalse(init.getProtocolKey().isEmpty());
        }
    }

    @Test
    public void registeredAccountLogsInWithTheNameSent() throws Exception {
        init();
        String name = "user" + System.nanoTime();
        Result<UserData> registered = new Result<>();
        // In these tests, the first login with an unused name acts as registration; the remember
        // variant then logs in with the same name.
        SdkApi.loginByAccount(ctx, name, "secret123", registered);
        assertEquals(name, registered.await().data.getUsername());

        Result<UserData> login = new Result<>();
        SdkApi.loginByAccountRemember(ctx, name, "secret123", false, login);
        assertEquals(name, login.await().data.getUsername());
        // assertSame shows that the global user is the very object passed to onSuccess.
        assertSame(login.data, DataManager.getInstance().getGlobalData(ctx).getUser());
    }

    @Test
    public void wrongPasswordComesBackThroughTheErrorPath() throws Exception {
        init();
        String name = "user" + System.nanoTime();
        Result<UserData> registered = new Result<>();
        SdkApi.loginByAccount(ctx, name, "secret123", registered);
        registered.await();
        Result<UserData> login = new Result<>();
        SdkApi.loginByAccountRemember(ctx, name, "wrong", false, login);
        // The wrong password arrives through onError, so msg holds the stub's text while data
        // stays null, and no user is stored.
        assertEquals("密码错误", login.await().msg);
        assertNull(DataManager.getInstance().getGlobalData(ctx).getUser());
    }

    @Test
    public void orderIsCreatedAndItsQueryAnswersUnpaid() throws Exception {
        init();
        Result<UserData> login = new Result<>();
        SdkApi.loginByAccount(ctx, "buyer" + System.nanoTime(), "secret123", login);
        login.await();
        PayInfo2 info = Screens.order();
        Result<PayResult> order = new Result<>();
        SdkApi.createOrder(ctx, info, order);
        String orderNum = order.await().data.getOrderNum();
        // The stub's log line ties the new order number to the custom info and the other fields
        // built by Screens.order.
        assertTrue(SdkServerStub.log().contains("order " + orderNum + " " + info.getCustomInfo() + " 600 server s7"));

        Result<VoucherBalanceData> unpaid = new Result<>();
        SdkApi.queryOrderDetail(ctx, orderNum, null, unpaid);
        // An unpaid order is answered through the error path, so msg is set and data is not; after
        // setPaid, the same query must succeed.
        assertEquals("订单未支付", unpaid.await().msg);

        SdkServerStub.setPaid(orderNum);
        Result<VoucherBalanceData> paid = new Result<>();
        SdkApi.queryOrderDetail(ctx, orderNum, null, paid);
        assertNotNull(paid.await().data);
    }

    private InitData init() throws Exception {
        Result<InitData> result = new Result<>();
        SdkApi.initSdk(ctx, result);
        return result.await().data;
    }

    /**
     * Adapts ApiCallback to a blocking call. Either callback records its value and releases the
     * one-count latch, and await fails the test if neither arrives within 20 seconds. Writes made
     * before countDown are visible after await returns, so the plain fields are safe to read then.
     */
    private static class Result<T> implements ApiCallback<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        T data;
        String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(int code, String msg) {
            this.msg = msg;
            done.countDown();
        }

        Result<T> await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }
}
