/*
 * Wraps the account calls of SdkApi (password, token and SMS login, registration, phone binding,
 * password changes, role upload and logout) so that each one saves the state the app needs before
 * it reports back. Every method passes an anonymous ApiCallback to SdkApi, and on success it
 * writes to SPUtil preferences, AccountDatabase or DataManager first, then posts the result to the
 * caller through AppHelper.runOnUiThread. The preference keys "username", "password",
 * "sms_login_phone", "sms_login_token" and "user_login_type" are shared state: each flow
 * overwrites them, so the last successful flow decides what is stored. Errors are posted on the UI
 * thread too, and an empty server message is swapped for the text ErrorCodes gives for that code.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rensavex.common.util.ToastUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ScreenUtils;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.AccountSubmitInfo;
import com.rensavex.core.bean.PhoneLoginResult;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AccountDatabase;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Description : 登录相关实现
 */

public class AccountLogin {

    /**
     * 是否丢弃自动登录请求
     */
    private static volatile boolean dropAutoLogin;

    /**
     * Reads the flag under the class lock; the field is also volatile, so a read made elsewhere
     * without the lock still sees the latest write. Nothing in this class reads the flag, so any
     * effect on auto-login comes from its callers.
     */
    public synchronized static boolean isDropAutoLogin() {
        return dropAutoLogin;
    }

    /**
     * Writes under the same class lock as the getter, so a set and a get never interleave.
     */
    public synchronized static void setDropAutoLogin(boolean dropAutoLoginRequest) {
        dropAutoLogin = dropAutoLoginRequest;
    }

    /**
     * 账号密码登录
     */
    public static void loginByUsername(final Context ctx, final String username, final String password, boolean isAutoLogin, final ApiCallback<UserData> callback) {
        // Side effects run before the caller is told of success, so by the time callback.onSuccess
        // runs, the preferences and the account database already hold this username and password.
        SdkApi.loginByAccountRemember(ctx, username, password, isAutoLogin, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(final UserData data) {
                // 保存账号密码到本地
                SPUtil.getInstance(ctx).putString("username", username);
                SPUtil.getInstance(ctx).putString("password", password);
                // Login type 0 is stored by every flow that ends with a username and password on
                // record, such as register, loginByUserId, resetPasswordByPhone and unbindPhone.
                SPUtil.getInstance(ctx).putInt("user_login_type", 0);

                // 保存到账号数据库
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                // A new AccountDatabase is created on each success, and the record uses type value
                // 1, the shape used by the other password flows.
                accountDatabase.saveAccount(new AccountInfo(username, password, "", 1));

                // A null callback only skips the notification; the saves above have already
                // happened.
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    // Falls back to the local message for the code only when msg is null or empty,
                    // so a server text always takes priority.
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 手机号本机秒验登录
     */
    public static void loginByPhoneToken(final Context ctx, final String phone, final String loginToken, boolean isAutoLogin, final ApiCallback<UserData> callback) {
        // The database record is keyed by the phone and token the caller passed in, while the
        // preferences below store the phone and token from the server response, so the two agree
        // only when the server returns the same values.
        SdkApi.loginByToken(ctx, phone, loginToken, isAutoLogin, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(final UserData data) {

                // 保存到账号数据库
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                // Type value 2 marks a record with an empty password and a token, the same shape
                // loginBySmsCode saves.
                accountDatabase.saveAccount(new AccountInfo(phone, "", loginToken, 2));

                SPUtil.getInstance(ctx).putString("sms_login_phone", data.getPhone());
                SPUtil.getInstance(ctx).putString("sms_login_token", data.getToken());
                SPUtil.getInstance(ctx).putString("username", data.getPhone());
                // Tries to recover a password saved earlier for this user, looked up by the
                // server's username and phone; when nothing is found the stored password becomes
                // an empty string, never null.
                AccountInfo accountInfo = accountDatabase.findAccount(data.getUsername(), data.getPhone());
                SPUtil.getInstance(ctx).putString("password", accountInfo == null ? "" : accountInfo.getPassword());
                // This flow stores login type 2, while loginBySmsCode stores 1 for a record of the
                // same shape, so code that reads "user_login_type" can tell the two apart.
                SPUtil.getInstance(ctx).putInt("user_login_type", 2);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * session登录
     */
    public static void sendVerificationCode(final Context ctx, long userId, String sessionId, final String username, final String phone, int type, final ApiCallback<VerificationCodeData> callback) {

        // Only relays the result; no local state changes, so whatever the caller does with the
        // VerificationCodeData is the only trace of this call.
        SdkApi.verifyUser(ctx, userId, sessionId, username, phone, type, new ApiCallback<VerificationCodeData>() {
            @Override
            public void onSuccess(final VerificationCodeData data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 手机短信验证登录
     */
    public static void loginBySmsCode(final Context ctx, final String phone, final String smsCode, final ApiCallback<UserData> callback) {
        // Unlike loginByPhoneToken, the phone and token for both the database and the preferences
        // come only from the server response, so the smsCode itself is never stored.
        SdkApi.loginByPhoneCode(ctx, phone, smsCode, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(final UserData data) {
                // 保存到账号数据库
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                accountDatabase.saveAccount(new AccountInfo(data.getPhone(), "", data.getToken(), 2));

                SPUtil.getInstance(ctx).putString("sms_login_phone", data.getPhone());
                SPUtil.getInstance(ctx).putString("sms_login_token", data.getToken());
                SPUtil.getInstance(ctx).putString("username", data.getPhone());
                AccountInfo accountInfo = accountDatabase.findAccount(data.getUsername(), data.getPhone());
                SPUtil.getInstance(ctx).putString("password", accountInfo == null ? "" : accountInfo.getPassword());
                // Login type 1 here, against 2 for the token flow, even though both save an
                // AccountInfo of type 2.
                SPUtil.getInstance(ctx).putInt("user_login_type", 1);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 验证手机号验证码
     **/
    public static void verifySmsCode(final Context ctx, String phone, String smsCode, final ApiCallback<PhoneLoginResult> callback) {
        // Relays a PhoneLoginResult with no local saves, so a caller that needs the user stored
        // must do it from the result itself.
        SdkApi.loginByPhone(ctx, phone, smsCode, new ApiCallback<PhoneLoginResult>() {
            @Override
            public void onSuccess(final PhoneLoginResult data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 保存的账号自动登录
     */
    public static void loginBySavedAccount(final Context ctx, final TouristInfo touristInfo, boolean isAutoLogin, final ApiCallback<UserData> callback) {
        // Calls the SdkApi registerAccount endpoint with the saved tourist credentials, and the
        // outcome on the server decides which kind of local state is written.
        SdkApi.registerAccount(ctx, touristInfo.getUsername(), touristInfo.getPassword(), isAutoLogin, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(final UserData data) {
                // The verified flag is copied from the response and the tourist info is saved
                // again before the branch, so it is kept whichever branch follows.
                touristInfo.setVerified(data.isAuth());
                TouristInfo.saveTouristInfo(ctx, touristInfo);

                // An unverified tourist has its username and password cleared in preferences and
                // gets login type 3, so no password credentials stay under the shared keys; any
                // other result is treated as a normal account.
                if (data.isTourist() && !data.isAuth()) {
                    SPUtil.getInstance(ctx).putString("username", "");
                    SPUtil.getInstance(ctx).putString("password", "");
                    SPUtil.getInstance(ctx).putInt("user_login_type", 3);
                } else {
                    // Verified or non-tourist users are stored like a password login: login type 0
                    // and a type 1 record in the database.
                    SPUtil.getInstance(ctx).putString("username", touristInfo.getUsername());
                    SPUtil.getInstance(ctx).putString("password", touristInfo.getPassword());
                    SPUtil.getInstance(ctx).putInt("user_login_type", 0);
                    // 保存到账号数据库
                    AccountDatabase accountDatabase = new AccountDatabase(ctx);
                    accountDatabase.saveAccount(new AccountInfo(touristInfo.getUsername(), touristInfo.getPassword(), "", 1));
                }

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    // Same fallback as the other methods, but it goes through StringUtil.isEmpty
                    // rather than TextUtils.isEmpty.
                    AppHelper.runOnUiThread(() -> callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    public static void bindPhone(final Context ctx, final String phone, String smsCode, final ApiCallback<Void> callback) {
        // The trailing argument 1 here and 0 in unbindPhone are the only difference between the
        // two SdkApi.checkValidateCode calls.
        SdkApi.checkValidateCode(ctx, phone, smsCode, 1, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                // Updates the cached user data in DataManager, then saves it, so the bound phone
                // outlives the process.
                DataManager manager = DataManager.getInstance();
                manager.getUserData(ctx).setPhone(phone);
                manager.getUserData(ctx).setPhoneBound(true);
                manager.saveUserData(ctx);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 解除绑定的手机号
     */
    public static void unbindPhone(final Context ctx, final String phone, String smsCode, final ApiCallback<Void> callback) {
        // After a successful unbind the local account is moved back from the phone to the
        // username, so a later password login has a record to use.
        SdkApi.checkValidateCode(ctx, phone, smsCode, 0, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                DataManager manager = DataManager.getInstance();
                // A single UserData reference is changed and then handed to both the account store
                // and DataManager, so both save the same cleared phone state.
                UserData userData = manager.getUserData(ctx);
                userData.setPhone("");
                userData.setPhoneBound(false);
                manager.getAccountStore(ctx).save(userData);
                manager.saveUserData(ctx);

                // 修改本地保存的账号信息
                String psw = null;
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                // First looks for a non-empty password on the record kept under the phone that was
                // just unbound.
                AccountInfo oldAccountInfo = accountDatabase.getAccountByUsername(phone);
                if (oldAccountInfo != null && !TextUtils.isEmpty(oldAccountInfo.getPassword())) {
                    psw = oldAccountInfo.getPassword();
                }
                // If the phone record gave no password, the username record is tried; failing
                // both, psw is an empty string, so the saves below never get null from this path.
                if (TextUtils.isEmpty(psw)) {
                    AccountInfo newAccountInfo = accountDatabase.getAccountByUsername(userData.getUsername());
                    psw = newAccountInfo == null ? "" : newAccountInfo.getPassword();
                }
                // The username record is overwritten with the password found, and the preferences
                // switch to login type 0 under the username.
                accountDatabase.saveAccount(new AccountInfo(userData.getUsername(), psw, "", 1));
                SPUtil.getInstance(ctx).putString("username", userData.getUsername());
                SPUtil.getInstance(ctx).putString("password", psw);
                SPUtil.getInstance(ctx).putInt("user_login_type", 0);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 注册（登录）
     */
    public static void register(final Context ctx, final String username, final String password, final ApiCallback<UserData> callback) {
        // Despite its name this method calls SdkApi.loginByAccount, and it saves the credentials
        // the caller typed, not values from the response.
        SdkApi.loginByAccount(ctx, username, password, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(final UserData data) {
                // 保存到账号数据库
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                accountDatabase.saveAccount(new AccountInfo(username, password, "", 1));

                // 保存账号密码到本地
                SPUtil.getInstance(ctx).putString("username", username);
                SPUtil.getInstance(ctx).putString("password", password);
                // Clearing the SMS phone and token stops a later flow from finding the preferences
                // of an earlier phone login.
                SPUtil.getInstance(ctx).putString("sms_login_phone", "");
                SPUtil.getInstance(ctx).putString("sms_login_token", "");
                SPUtil.getInstance(ctx).putInt("user_login_type", 0);

                // The toast shows only when ctx is an Activity in landscape; any other Context
                // skips it without error.
                if (ctx instanceof Activity) {
                    if (ScreenUtils.isLandscape((Activity) ctx)) {
                        ToastUtil.showToast(ctx, ResUtil.getResString(ctx, "my_register_capture"));
                    }
                }

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * userId + 账号密码登录
     *
     * @param ctx
     * @param userId
     * @param account
     * @param psw
     * @param callback
     */
    public static void loginByUserId(final Context ctx, long userId, String account, String psw, final ApiCallback<UserData> callback) {
        // On success the account is stored under the phone from the response, not under the
        // account string passed in, together with the given password and the returned token.
        SdkApi.quickLogin(ctx, userId, account, psw, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(final UserData data) {
                // 保存到账号数据库
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                // This record keeps both a password and a token, with type value 1.
                accountDatabase.saveAccount(new AccountInfo(data.getPhone(), psw, data.getToken(), 1));

                SPUtil.getInstance(ctx).putString("username", data.getPhone());
                SPUtil.getInstance(ctx).putString("password", psw);
                SPUtil.getInstance(ctx).putString("sms_login_phone", data.getPhone());
                SPUtil.getInstance(ctx).putString("sms_login_token", data.getToken());
                SPUtil.getInstance(ctx).putInt("user_login_type", 0);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 验证手机验证码
     */
    public static void verifyPhoneCode(final Context ctx, String phone, String smsCode, final ApiCallback<Void> callback) {
        // Only relays the result; nothing local changes, so the caller has to move the flow
        // forward itself.
        SdkApi.verifyResetCode(ctx, phone, smsCode, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 提交手机验证码，提交新的手机号
     */
    public static void submitPhoneCode(final Context ctx, String phone, String smsCode, final ApiCallback<Void> callback) {
        // Despite the names, this forwards to SdkApi.bindPhone and, unlike the bindPhone method of
        // this class, leaves DataManager and the preferences untouched.
        SdkApi.bindPhone(ctx, phone, smsCode, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 重设密码
     */
    public static void resetPasswordByPhone(final Context ctx, String account, String smsCode, final String psw, final ApiCallback<Void> callback) {
        // Only the preferences are updated; the AccountDatabase record for this account keeps its
        // old password until another flow saves it.
        SdkApi.resetPassword(ctx, account, smsCode, psw, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                // 保存账号密码到本地
                SPUtil.getInstance(ctx).putString("username", account);
                SPUtil.getInstance(ctx).putString("password", psw);
                SPUtil.getInstance(ctx).putInt("user_login_type", 0);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 修改密码
     */
    public static void changePassword(final Context ctx, String oldPwd, final String newPwd, final ApiCallback<Void> callback) {
        // The account is updated only on success, so a failed change leaves both the database and
        // the preferences with the old password.
        SdkApi.changePassword(ctx, oldPwd, newPwd, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {

                // 保存到账号数据库
                AccountDatabase accountDatabase = new AccountDatabase(ctx);
                // The record is keyed by whatever "username" the preferences hold now, so this
                // depends on an earlier login having stored it.
                accountDatabase.saveAccount(new AccountInfo(SPUtil.getInstance(ctx).getString("username"), newPwd, "", 1));

                SPUtil.getInstance(ctx).putString("password", newPwd);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 更新新密码
     */
    public static void updatePassword(final Context ctx, String oldPwd, String newPwd, final ApiCallback<Void> callback) {
        // A pure relay to SdkApi.modifyPassword; unlike changePassword it stores no new password.
        SdkApi.modifyPassword(ctx, oldPwd, newPwd, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 设置开启/关闭密码登陆
     */
    public static void setPasswordLoginEnabled(final Context ctx, String phone, String smsCode, final String pwd, final boolean enable, final ApiCallback<Void> callback) {
        // The enable flag is passed to the server and, only on success, copied into the cached
        // user data.
        SdkApi.setPhoneBinding(ctx, phone, smsCode, pwd, enable, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                DataManager manager = DataManager.getInstance();
                // Sets the flag on DataManager's user data and saves it right away, so the setting
                // outlives the process.
                manager.getUserData(ctx).setPasswordLoginEnabled(enable);
                manager.saveUserData(ctx);

                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 重设密码
     */
    public static void resetPasswordByCode(final Context ctx, String phone, String smsCode, String newPsw, final ApiCallback<Void> callback) {
        // Relay only; after a reset through this path the stored password stays as it was.
        SdkApi.resetPasswordWithPhone(ctx, phone, smsCode, newPsw, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 提交游戏账号信息
     */
    public static void submitAccountInfo(final Context ctx, final AccountSubmitInfo accountInfo, final ApiCallback<Void> callback) {
        // Uploads the role details as given and relays the outcome with no local saves.
        SdkApi.uploadRoleInfo(ctx, accountInfo, new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Void data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                }
            }
        });
    }

    /**
     * 必要时接口验证失败退出
     */
    public static void verifyIfNeeded(final Context ctx, final ApiCallback<Void> callback) {
        // When DataManager reports that no verification is needed, nothing is called and the
        // callback never fires, so callers must not wait on it in that case.
        if (DataManager.getInstance().isVerifyNeeded(ctx)) {
            // The SdkApi logout result is forwarded exactly as the other calls forward theirs.
            SdkApi.logout(ctx, new ApiCallback<Void>() {
                @Override
                public void onSuccess(final Void data) {
                    if (callback != null) {
                        AppHelper.runOnUiThread(() -> callback.onSuccess(data));
                    }
                }

                @Override
                public void onError(final int code, final String msg) {
                    if (callback != null) {
                        AppHelper.runOnUiThread(() -> callback.onError(code, TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg));
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh local credential pair without touching the network or storage; the caller
     * decides whether to register or save it.
     */
    public static AccountInfo generateAccount() {
        String passwordDigits, username, timeDigits, password;
        String time = String.valueOf(System.currentTimeMillis());
        // A current millisecond time is 13 digits, so the random four-digit branch runs only for a
        // shorter string.
        if (time.length() < 13) {
            timeDigits = StringUtil.randomDigits(4);
        } else {
            // Keeps everything after the ninth character, which is four digits for 13 digits, for
            // example 1234567890123 gives 0123; a 14-digit time would give five.
            timeDigits = time.substring(9, time.length());
        }
        // 密码数字部分使用安全随机数，不再取自与账号相关的时间戳
        passwordDigits = String.format(Locale.US, "%08d", new SecureRandom().nextInt(100000000));
        // With four time digits the name is "my", two letters, four digits and two more letters,
        // ten characters in all, for example myab0123cd if the letters come out a, b, c and d.
        username = "my" + StringUtil.randomLetter() + StringUtil.randomLetter()
                + timeDigits + StringUtil.randomLetter() + StringUtil.randomLetter();
        // nextInt(100000000) gives 0 to 99999999 and %08d pads it to eight digits, so 4521 becomes
        // my00004521 and the password is always ten characters.
        password = "my" + passwordDigits;
        return new AccountInfo(username, password, "", 1);
    }
}
