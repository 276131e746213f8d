package com.rensavex.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedGlobalAndUserDataAreReadBackByAFreshInstance() {
        DataManager manager = new DataManager();
        GlobalData data = manager.getGlobalData(ctx);
        data.setAppId("1001");
        data.setSignKey("sign-1");
        data.setReleaseMode(false);
        InitData init = new InitData();
        init.setProtocolKey("key-1");
        data.setInitData(init);
        manager.saveGlobalData(ctx);
        login(manager, 42L);

        DataManager restarted = new DataManager();
        GlobalData back = restarted.getGlobalData(ctx);
        assertEquals("1001", back.getAppId());
        assertEquals("sign-1", back.getAppKey());
        assertTrue(back.isDebug());
        assertEquals("key-1", restarted.getInitData(ctx).getProtocolKey());
        assertTrue(restarted.isLogin(ctx));
        assertEquals(42L, restarted.getUserData(ctx).getUid());
        assertTrue(restarted.getUserData(ctx).isBindPhone());
    }

    @Test
    public void loginStateFollowsLoginFailureAndLogout() {
        DataManager manager = new DataManager();
        login(manager, 7L);
        assertTrue(manager.isLoggedIn(ctx));
        assertTrue(manager.isVerifyNeeded(ctx));

        // as UserApi.notifyError records a failed login
        GlobalData data = manager.getGlobalData(ctx);
        data.setUserData(null);
        data.setLoginFinished(true);
        data.setLoginFailed(true);
        assertFalse(manager.isLogin(ctx));

        // as LogoutApi ends a session
        login(manager, 7L);
        manager.getGlobalData(ctx).setLoggedIn(false);
        manager.clearUserData(ctx);
        assertFalse(manager.isLogin(ctx));
        assertFalse(new DataManager().isLogin(ctx));
        assertNull(new DataManager().getUserData(ctx));
    }

    /** 按 UserApi.onSuccess 的方式登录并保存 */
    private void login(DataManager manager, long uid) {
        UserData user = new UserData();
        user.setUserId(uid);
        user.setPhoneBound(true);
        GlobalData data = manager.getGlobalData(ctx);
        data.setUserData(user);
        data.setLoginFinished(true);
        data.setLoginFailed(false);
        manager.saveData(ctx);
    }
}
