/*
 * Game-facing entry point that adapts the super SDK interface to RensaVexSDK: each call forwards
 * its arguments and wraps the game's listener in the matching channel listener, translating
 * callback names and data. One lazily created instance is shared by all callers. init should be
 * called first, because it stores the packetId that getTpUid returns, which is null before that.
 * Lifecycle hooks other than onResume and onPause do nothing.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Intent;

import com.rensavex.common.util.ConfigUtils;
import com.rensavex.common.util.ResUtil;
import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyUserInfo;
import com.rensavex.open.RensaVexSDK;

/**
 * 游戏调用的 SDK 接口, 每个调用都转交给渠道 SDK RensaVexSDK, 回调在主线程
 */
public class SuperPlatform {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile SuperPlatform instance;

    /**
     * Set only by init and stays null until init runs.
     */
    private String packetId;

    private SuperPlatform() {
    }

    /**
     * The unsynchronized first test skips the lock once the instance exists; the second test
     * inside the lock stops two racing threads from each creating one.
     */
    public static SuperPlatform getInstance() {
        if (instance == null) {
            synchronized (SuperPlatform.class) {
                if (instance == null) {
                    instance = new SuperPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化. 调试模式、联运 AppId 和防沉迷开关取自 meta-data
     * EWAN_SUPERSDK_DEBUG_MODE(默认 0)、EWAN_SUPERSDK_APP_ID(默认 "")、EWAN_SUPERSDK_ENABLE_FCM(默认 true)
     */
    public void init(Activity activity, InitInfo info, final SuperInitListener listener) {
        // Stored before the channel call, so getTpUid returns it whatever the channel init later
        // reports.
        packetId = info.getPacketId();
        // Read on its own so that a missing value can become an empty string below; the other two
        // meta-data values get their defaults inside ConfigUtils.
        String superAppId = ConfigUtils.getMetaString(activity, "EWAN_SUPERSDK_APP_ID");
        // Channel argument order is appId, signKey, packetId, debug mode, super app id, FCM
        // switch. A non-numeric EWAN_SUPERSDK_DEBUG_MODE makes ConfigUtils.getInt throw
        // NumberFormatException here, and a switch value such as "yes" parses as false.
        RensaVexSDK.init(activity, info.getAppId(), info.getSignKey(), info.getPacketId(),
                ConfigUtils.getInt(activity, "EWAN_SUPERSDK_DEBUG_MODE", 0),
                superAppId == null ? "" : superAppId,
                ConfigUtils.getMetaBoolean(activity, "EWAN_SUPERSDK_ENABLE_FCM", true),
                new MyInitListener() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }
                });
    }

    /**
     * 登录. 账号被切换或注销时回调 onNoticeGameToSwitchAccount
     */
    public void login(Activity activity, final SuperLoginListener listener) {
        RensaVexSDK.login(activity, new MyLoginListener() {
            @Override
            public void onSuccess(MyUserInfo userInfo) {
                // Wraps the channel user in a new SuperLogin on each success.
                listener.onLoginSuccess(new SuperLogin(userInfo));
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel();
            }

            @Override
            public void onLogout() {
                // A channel logout is reported as a request to return to the login screen, not as
                // a login failure.
                listener.onNoticeGameToSwitchAccount();
            }
        });
    }

    /**
     * 支付, 商品名称作为商品描述
     */
    public void pay(final Activity activity, PayInfo info, final SuperPayListener listener) {
        // The game's order id goes before the product name in the channel call, which differs from
        // the order of the PayInfo getters.
        RensaVexSDK.pay(activity, info.getPrice(), info.getServerId(), info.getOrder(), info.getProductName(),
                new MyPayListener() {
                    @Override
                    public void onSuccess() {
                        listener.onComplete();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onFail() {
                        // The channel failure carries no message, so the string resource named
                        // my_pay_fail is looked up through the activity; the activity parameter is
                        // final so this callback can capture it.
                        listener.onFail(ResUtil.getString(activity, "my_pay_fail"));
                    }
                });
    }

    /**
     * 数据采集
     */
    public void collectData(Activity activity, CollectInfo info) {
        // Reads the package-private fields directly; serverName, roleId and extra were already
        // dropped by the CollectInfo constructor.
        RensaVexSDK.collectData(activity, info.dataType, info.serverId, info.roleName, info.roleLevel, info.extend);
    }

    /**
     * 退出: SDK 决定由游戏弹出退出确认(onGamePopExitDialog)或已由 SDK 确认退出(onGameExit)
     */
    public void logout(Activity activity, final SuperLogoutListener listener) {
        // exitByCp maps to onGamePopExitDialog and exitBySDK to onGameExit; the game must handle
        // both, because the channel chooses which one fires.
        RensaVexSDK.exit(activity, new MyExitListener() {
            @Override
            public void exitByCp() {
                listener.onGamePopExitDialog();
            }

            @Override
            public void exitBySDK() {
                listener.onGameExit();
            }
        });
    }

    public boolean isHasSwitchAccount() {
        // Always true, so the game can show a switch-account entry that calls switchAccount.
        return true;
    }

    /**
     * 切换账号, 之后登录回调 onNoticeGameToSwitchAccount
     */
    public void switchAccount(Activity activity) {
        RensaVexSDK.switchAccount(activity);
    }

    /**
     * 退出游戏前释放 SDK 资源
     */
    public void exit(Activity activity) {
        // Calls the channel destroy rather than its exit; the exit-confirmation flow lives in
        // logout.
        RensaVexSDK.destroy(activity);
    }

    /**
     * 渠道 ID(初始化时的 PacketId)
     */
    public String getTpUid() {
        // Null if init has not run yet.
        return packetId;
    }

    /** 游戏界面恢复时显示 SDK 悬浮窗 */
    public void onResume(Activity activity) {
        RensaVexSDK.onResume(activity);
    }

    /** 游戏界面暂停时隐藏 SDK 悬浮窗 */
    public void onPause(Activity activity) {
        RensaVexSDK.onPause(activity);
    }

    // 以下生命周期回调渠道 SDK 不需要

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
