/*
 * Runs the real-name and phone-binding checks that gate login and in-game actions, based on flags
 * in DataManager's UserData. verifyRealName submits a name and ID number. On success it marks the
 * user as authenticated, stores the birthday and saves, and a former tourist is also shown a
 * credentials dialog. The check methods either call their callback at once or start
 * BindPhoneActivity or VerifyIdActivity. In the second case the callback is parked in a static
 * field and later delivered by invokeVerifyCallback or onVerifyInfoResult, which call it once and
 * clear it. One pending callback of each kind is held, so a newer check replaces an older one.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ScreenUtils;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.IdVerificationData;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AccountDatabase;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.view.CustomDialog;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.SimpleCallback;

public class AuthManager {

    /**
     * 获取认证情景默认值
     */
    public static final int ORIGIN_DEFAULT = 0;
    
    /**
     * 从账号登录进行认证
     */
    public static final int ORIGIN_LOGIN = 1;
    
    /**
     * 从账号注册进行认证
     */
    public static final int ORIGIN_REGISTER = 2;
    
    /**
     * 支付时的认证
     */
    public static final int ORIGIN_PAYMENT = 4;
    
    /**
     * 客服入口进行认证
     */
    public static final int ORIGIN_FLOAT_HELP = 5;
    
    /**
     * Created lazily by getInstance. The object holds no state of its own; the shared data is in
     * the static callback fields.
     */
    private static AuthManager instance;
    
    /**
     * Callbacks waiting for an activity outcome. verifyCallback is set by checkAccountBinding and
     * checkAuthBeforeAction, and verifyInfoCallback by requestVerifyInfo.
     */
    private static SimpleCallback<Void> verifyCallback;
    private static SimpleCallback<MyVerifyInfo> verifyInfoCallback;
    
    private AuthManager() {
    }
    
    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }
    
    /**
     * 姓名身份证实名验证
     *
     * @param activity  当前activity
     * @param trueName  姓名
     * @param idCardNum 身份证号
     * @param callback  完成后回调
     */
    public static void verifyRealName(final Activity activity, String trueName, String idCardNum,
                                      final ApiCallback<Void> callback) {
        SdkApi.verifyRealName(activity, trueName, idCardNum,
                new ApiCallback<IdVerificationData>() {
                    @Override
                    public void onSuccess(IdVerificationData data) {
                        // 实名验证通过
                        boolean isTourist = DataManager.getInstance().getUserData(activity).isTourist();

                        // isTourist was read above, before this overwrite. Read after
                        // setTourist(false), it would always be false and the credentials dialog
                        // would never appear.
                        DataManager.getInstance()
                                .getUserData(activity)
                                .setTourist(false);
                        DataManager.getInstance()
                                .getUserData(activity)
                                .setAuth(true);
                        DataManager.getInstance()
                                .getUserData(activity)
                                .setBirthday(data.getBirthday());
                        // The three UserData changes are persisted together by this one save.
                        DataManager.getInstance().saveUserData(activity);
                        AppHelper.setTouristVerified(activity, true);

                        // For a former tourist, the success callback is delivered from the
                        // dialog's confirm button instead of here.
                        if (isTourist) {
                            // 游客转正，改为正常账号
                            showTouristVerified(activity, callback);
                        } else {
                            if (callback != null) {
                                AppHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(null);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(final int errCode, final String errData) {
                        // An empty server message is replaced by the localized text for the error
                        // code.
                        if (callback != null) {
                            AppHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(errCode,
                                            StringUtil.isEmpty(errData) ?
                                                    ErrorCodes.getErrorMessage(activity, errCode) : errData);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 展示游客账号转正提示
     *
     * @param activity 当前activity
     * @param callback 完成后回调
     */
    private static void showTouristVerified(final Activity activity,
                                            final ApiCallback<Void> callback) {
        // Chooses the credentials to display. If the locally stored tourist record belongs to the
        // current user, it is marked verified, saved back, added to the account database and
        // written to preferences as the remembered login with user_login_type 0. Otherwise the
        // account database is searched by username, and a missing row gives empty strings.
        UserData userData = DataManager.getInstance().getUserData(activity);
        AccountDatabase accountDatabase = new AccountDatabase(AppHelper.getContext());
        String username, password;

        if (TouristInfo.isSameUser(AppHelper.getContext(), userData.getUsername())) {
            TouristInfo touristInfo = TouristInfo.getLocalTouristInfo(AppHelper.getContext());
            touristInfo.setVerified(true);
            TouristInfo.saveTouristInfo(AppHelper.getContext(), touristInfo);

            accountDatabase.saveAccount(new AccountInfo(touristInfo.getUsername(),
                    touristInfo.getPassword(), "", 1));


            SPUtil.getInstance(activity).putString("username", touristInfo.getUsername());
            SPUtil.getInstance(activity)
                    .putString("password", touristInfo.getPassword());
            SPUtil.getInstance(activity).putInt("user_login_type",
                    0);

            username = touristInfo.getUsername();
            password = touristInfo.getPassword();
        } else {
            AccountInfo accountInfo = accountDatabase.getAccountByUsername(userData.getUsername());
            username = accountInfo == null ? "" : accountInfo.getUsername();
            password = accountInfo == null ? "" : accountInfo.getPassword();
        }

        // The data is already saved when this check runs. For a finished activity no dialog is
        // shown and the callback is not called.
        if (!AppHelper.isActivityAlive(activity)) return;

        final String finalUsername = username;
        final String finalPassword = password;
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, so the positive button is the only route to
                // callback.onSuccess; the negative and close handlers do nothing.
                final CustomDialog dialog = CustomDialog.create(activity)
                        .setTitle(ResUtil.getString(activity, "my_reward_verify_success"))
                        .setMessage(ResUtil.getFormattedString(activity, "my_tourist_verified_tip",
                                finalUsername, finalPassword))
                        .setPositiveText(ResUtil.getString(activity, "my_sure"))
                        .setDialogCancelable(false)
                        .setCallback(new CustomDialog.Callback() {
                            @Override
                            public void onPositive(Dialog dialog) {
                                dialog.dismiss();
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }

                            @Override
                            public void onNegative(Dialog dialog) {
                            }

                            @Override
                            public void onClose(Dialog dialog) {
                            }
                        });
                // When the dialog appears, its window, which shows the username and password, is
                // saved as a screenshot. The toast appears only if saving succeeded.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        if (ScreenUtils.saveWindowScreenshot(activity, dialog.getWindow()
                        )) {
                            ToastUtil.show(activity,
                                    ResUtil.getString(AppHelper.getContext(), "my_register_capture"));
                        }
                    }
                });
                dialog.showDialog();
            }
        });
    }

    /**
     * 登录后检查手机绑定与实名认证
     *
     * @param ctx
     *            当前context
     * @param loginType
     *            账号类型
     * @param isAuth
     *            为true时不按普通账号处理
     * @param callback
     *            回调
     */
    public void checkAccountBinding(final Context ctx, final int loginType, final boolean isAuth,
                                    final SimpleCallback<Void> callback) {
        // Stored on every path, before branching, so invokeVerifyCallback can deliver it after a
        // launched activity.
        verifyCallback = callback;

        final UserData userData = DataManager.getInstance().getUserData(ctx);
        final boolean hasBound = userData.isBindPhone();
        final boolean hasAuth = userData.isAuth();
        final boolean showBindPhone = userData.isShowBindPhone();
        // Only login type 1 counts as an account login, and isAuth true turns that off. For
        // example, loginType 1 with isAuth false gives true, and loginType 1 with isAuth true
        // gives false.
        boolean isAccountLogin = loginType == 1 && !isAuth;

        // Login auth state 1 forces the bind screen for account logins, or when the server asks
        // for it. State 2 is passed as the launch flag in the other branches. Verify type 1
        // selects verification by phone.
        int bindingTips = userData.getLoginAuthState();
        int appVerifyType = userData.getVerifyType();
        if (bindingTips == 1) { //强制提示
            if (isAccountLogin || showBindPhone) {
                BindPhoneActivity.start(ctx, AuthManager.ORIGIN_DEFAULT, true, false);
            } else {
                if (callback != null) {
                    callback.callback(null);
                }
            }
        } else if (appVerifyType == 1) {//通过手机进行验证
            if (hasBound) {
                if (callback != null) {
                    callback.callback(null);
                }
            } else {
                if (hasAuth) {
                    if (showBindPhone) {
                        BindPhoneActivity.start(ctx, AuthManager.ORIGIN_DEFAULT, true, false);
                    } else {
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                } else {
                    // Example: verify type 1, no bound phone, not authenticated and state 2 starts
                    // BindPhoneActivity with true; state 0 starts it with false.
                    BindPhoneActivity.start(ctx, AuthManager.ORIGIN_DEFAULT, bindingTips == 2, false);
                }

            }
        } else {//普通实名认证
            if (isAccountLogin || showBindPhone) {
                // The last argument is true only when the user is not yet authenticated.
                BindPhoneActivity.start(ctx, AuthManager.ORIGIN_DEFAULT, true, !hasAuth);
            } else {
                if (hasAuth) {
                    if (callback != null) {
                        callback.callback(null);
                    }
                } else {
                    // Authenticated users pass. Others go to VerifyIdActivity, flagged when the
                    // login auth state is 2.
                    VerifyIdActivity.launch(ctx, AuthManager.ORIGIN_DEFAULT, bindingTips == 2);
                }
            }
        }
    }
    
    /**
     * 操作前检查实名认证
     *
     * @param ctx
     *            当前context
     */
    public void checkVerifyBeforeAction(final Context ctx) {

        // Stores no callback of its own, so it only releases whatever an earlier check parked.
        // Phone-verification apps release it at once. Otherwise VerifyIdActivity opens only for an
        // unauthenticated user whose login auth state is not 1, and every other case releases the
        // callback.
        final UserData userData = DataManager.getInstance().getUserData(ctx);
        int appVerifyType = userData.getVerifyType();
        if (appVerifyType == 1) {//通过手机进行验证
           invokeVerifyCallback();
        } else{
            int bindingTips = userData.getLoginAuthState();
            boolean isAuth = userData.isAuth();
            if(!isAuth && bindingTips != 1){
                VerifyIdActivity.launch(ctx, AuthManager.ORIGIN_DEFAULT,bindingTips == 2);
            }else{
                invokeVerifyCallback();
            }
        }
    }

    /**
     * 动作前检查实名认证
     * @param ctx 当前context
     * @param origin 来源
     * @param callback 回调
     */
    public void checkAuthBeforeAction(final Context ctx, final int origin,
                                      final SimpleCallback<Void> callback) {
        // Uses the action auth state, not the login one, and state 0 lets every action through.
        // With verify type 1, either a bound phone or authentication is enough; otherwise only
        // authentication is. Blocked cases park the callback and open the matching activity with
        // the given origin, flagged when the state is 2.
        final UserData userData = DataManager.getInstance().getUserData(ctx);
        int bindingTips = userData.getActionAuthState();
        int appVerifyType = userData.getVerifyType();
        if (bindingTips == 0){
            if (callback!=null){
                callback.callback(null);
            }
        } else if(appVerifyType == 1){
            if(userData.isBindPhone() || userData.isAuth() ){
                if (callback!=null){
                    callback.callback(null);
                }
            }else {
                verifyCallback = callback;
                BindPhoneActivity.start(ctx, origin, bindingTips==2, false);

            }
        } else {
            if (userData.isAuth()) {
                if (callback!=null){
                    callback.callback(null);
                }
            } else {
                verifyCallback = callback;
                VerifyIdActivity.launch(ctx, origin,bindingTips==2);
            }
        }

    }

    /**
     * 请求获取认证信息
     *
     * @param ctx
     *            当前context
     * @param callback
     *            回调
     */
    void requestVerifyInfo(Context ctx, SimpleCallback<MyVerifyInfo> callback) {
        // An authenticated user gets a MyVerifyInfo built from openId, birthday and the auth flag,
        // delivered synchronously. Others are sent to VerifyIdActivity under ORIGIN_FLOAT_HELP
        // with the flag set to true, and the callback waits for onVerifyInfoResult.
        UserData userData = DataManager.getInstance()
                .getUserData(ctx);
        if (userData.isAuth()) {
            if (callback != null) {
                MyVerifyInfo data = new MyVerifyInfo(userData.getOpenId(),
                        userData.getBirthday(), userData.isAuth());
                callback.callback(data);
            }
        } else {
            // 需要进行实名认证
            verifyInfoCallback = callback;
            VerifyIdActivity.launch(ctx, AuthManager.ORIGIN_FLOAT_HELP,true);
        }
    }

    /**
     * Delivers the result once and clears the field, so later calls do nothing until
     * requestVerifyInfo parks a new callback.
     */
    public void onVerifyInfoResult(MyVerifyInfo data) {
        if (verifyInfoCallback != null) {
            verifyInfoCallback.callback(data);
            verifyInfoCallback = null;
        }
    }

    /**
     * Uses the same call-once-then-clear pattern for verifyCallback, and always passes null.
     */
    public void invokeVerifyCallback() {
        if(verifyCallback != null) {
            verifyCallback.callback(null);
            verifyCallback = null;
        }
    }


}
