/*
 * Claims a phone-binding or identity-verification reward for a given app, role and server. The
 * entry methods store the activity and ids in the shared singleton. If the user data shows the
 * step is already done, they submit at once; otherwise they open BindPhoneActivity or
 * VerifyIdActivity. The retry methods submit later from those stored fields, so an entry call must
 * come first. Each submission shows loading, calls SdkApi.submitReward with reward type 1 or 2,
 * and shows a dialog on the UI thread. A confirmed success reports completion to SdkManager. A
 * failure offers a resubmit, or a cancel that reports failure to SdkManager.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.LoadingManager;
import com.rensavex.core.view.CustomDialog;

/**
 * 奖励管理者
 *
 */

public class RewardManager {
    private static final String TAG = LogUtil.addTagPrefix("RewardManager");
    private static RewardManager instance;

    /**
     * These reward type values are sent to submitReward: 1 for a bound phone and 2 for
     * verification.
     */
    private static final int BIND_TYPE = 1;
    private static final int VERIFY_TYPE = 2;

    /**
     * This field and the three below hold the values from the latest bindReward or verifyReward
     * call. Bind and verify share them, so a newer entry call overwrites what a pending retry will
     * send.
     */
    private Activity activity;
    private String superAppId;
    private String roleId;
    private String serverId;

    private RewardManager() {
    }

    public static RewardManager getInstance() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    public void bindReward(Activity activity, String superAppId, String roleId, String serverId) {
        this.activity = activity;
        this.superAppId = superAppId;
        this.roleId = roleId;
        this.serverId = serverId;

        UserData userData = DataManager.getInstance().getUserData(activity);
        // An already bound user is submitted with isNew false, so the success dialog adds the
        // "already bound" subtitle.
        if (userData.isBindPhone()) {
            submitBind(false);
        } else {
            // Nothing is submitted on this path. retryBindReward is the public way to submit
            // afterwards, and it passes isNew true.
            BindPhoneActivity.start(activity, 4, true, false);
        }
    }

    private void submitBind(boolean isNew) {
        // Loading is shown on the stored activity and hidden in both callbacks before any dialog
        // work is posted to the UI thread.
        LoadingManager.getInstance().show(activity);
        // The request uses the application context, while the dialogs below use the stored
        // activity.
        SdkApi.submitReward(AppHelper.getContext(), superAppId, roleId, serverId, BIND_TYPE, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                LoadingManager.getInstance().hide();
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With isNew true the subtitle is null, so only the title, icon and
                        // message show.
                        CustomDialog.create(activity)
                                .setTitle(ResUtil.getString(activity, "my_reward_bind_success"))
                                .setIcon(ResUtil.getDrawableId(activity, "my_pay_finish_iv"))
                                .setSubTitle(isNew ? null : ResUtil.getString(activity, "my_reward_bind_already"))
                                .setMessage(ResUtil.getString(activity, "my_reward_fetch"))
                                .setPositiveText(ResUtil.getString(activity, "my_got_it"))
                                .setShowCancel(false)
                                .setCallback(new CustomDialog.Callback() {
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        // Completion is reported to SdkManager only from the
                                        // positive button; the negative and close handlers do
                                        // nothing.
                                        dialog.dismiss();
                                        SdkManager.getInstance().callbackBindRewardComplete();
                                    }

                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        //NO-OP
                                    }

                                    @Override
                                    public void onClose(Dialog dialog) {
                                        //NO-OP
                                    }
                                })
                                .showDialog();
                    }
                });

            }

            @Override
            public void onError(int errCode, String msg) {
                LoadingManager.getInstance().hide();
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty server message falls back to the local "my_submit_fail_msg"
                        // string.
                        CustomDialog.create(activity)
                                .setTitle(ResUtil.getString(activity, "my_submit_fail"))
                                .setMessage(TextUtils.isEmpty(msg) ? ResUtil.getString(activity, "my_submit_fail_msg") : msg)
                                .setPositiveText(ResUtil.getString(activity, "my_submit"))
                                .setShowCancel(true)
                                .setCallback(new CustomDialog.Callback() {
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        dialog.dismiss();
                                        // The resubmit keeps the original isNew, so a later
                                        // success dialog matches the path that started the flow;
                                        // each resubmit shows loading again.
                                        submitBind(isNew);
                                    }

                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        dialog.dismiss();
                                        // Choosing cancel ends the flow as a failure, reported
                                        // through cancelBind.
                                        cancelBind();
                                    }

                                    @Override
                                    public void onClose(Dialog dialog) {
                                        //NO-OP
                                    }
                                })
                                .showDialog();
                    }
                });
            }
        });
    }

    /**
     * Submits with isNew true from the fields stored by the last bindReward call.
     */
    public void retryBindReward() {
        submitBind(true);
    }

    public void cancelBind() {
        // The failure reason passed to SdkManager is the localized "my_cancel_request" string.
        SdkManager.getInstance().callbackBindRewardFail(ResUtil.getString(AppHelper.getContext(), "my_cancel_request"));
    }


    /**
     * Follows the same flow as bindReward, but checks isAuth and opens VerifyIdActivity when the
     * user is not yet verified.
     */
    public void verifyReward(Activity activity, String superAppId, String roleId, String serverId) {
        this.activity = activity;
        this.superAppId = superAppId;
        this.roleId = roleId;
        this.serverId = serverId;

        UserData userData = DataManager.getInstance().getUserData(activity);
        // A verified user is submitted with isNew false, which adds the "already verified"
        // subtitle on success.
        if (userData.isAuth()) {
            submitVerify(false);
        } else {
            VerifyIdActivity.launch(activity, 4, true);
        }
    }

    private void submitVerify(boolean isNew) {
        LoadingManager.getInstance().show(this.activity);
        // Sends VERIFY_TYPE (2) with the same stored app, role and server ids.
        SdkApi.submitReward(AppHelper.getContext(), superAppId, roleId, serverId, VERIFY_TYPE, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                LoadingManager.getInstance().hide();
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialog.create(activity)
                                .setTitle(ResUtil.getString(activity, "my_reward_verify_success"))
                                .setIcon(ResUtil.getDrawableId(activity, "my_pay_finish_iv"))
                                .setSubTitle(isNew ? null : ResUtil.getString(activity, "my_reward_verify_already"))
                                .setMessage(ResUtil.getString(activity, "my_reward_fetch"))
                                .setPositiveText(ResUtil.getString(activity, "my_got_it"))
                                .setShowCancel(false)
                                .setCallback(new CustomDialog.Callback() {
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        dialog.dismiss();
                                        // Verification completion is reported only from the
                                        // positive button of the success dialog.
                                        SdkManager.getInstance().callbackVerifyRewardComplete();
                                    }

                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        //NO-OP
                                    }

                                    @Override
                                    public void onClose(Dialog dialog) {
                                        //NO-OP
                                    }
                                })
                                .showDialog();
                    }
                });

            }

            @Override
            public void onError(int errCode, String msg) {
                LoadingManager.getInstance().hide();
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialog.create(activity)
                                .setTitle(ResUtil.getString(activity, "my_submit_fail"))
                                .setMessage(TextUtils.isEmpty(msg) ? ResUtil.getString(activity, "my_submit_fail_msg") : msg)
                                .setPositiveText(ResUtil.getString(activity, "my_submit"))
                                .setShowCancel(true)
                                .setCallback(new CustomDialog.Callback() {
                                    @Override
                                    public void onPositive(Dialog dialog) {
                                        dialog.dismiss();
                                        // The resubmit keeps the original isNew value, as in the
                                        // bind flow.
                                        submitVerify(isNew);
                                    }

                                    @Override
                                    public void onNegative(Dialog dialog) {
                                        dialog.dismiss();
                                        // Cancelling reports a failure through cancelVerify.
                                        cancelVerify();
                                    }

                                    @Override
                                    public void onClose(Dialog dialog) {
                                        //NO-OP
                                    }
                                })
                                .showDialog();
                    }
                });
            }
        });
    }

    /**
     * Submits with isNew true from the fields stored by the last verifyReward call.
     */
    public void retryVerifyReward() {
        submitVerify(true);
    }

    public void cancelVerify() {
        // Reports the localized cancel-request text as the verify failure reason.
        SdkManager.getInstance().callbackVerifyRewardFail(ResUtil.getString(AppHelper.getContext(), "my_cancel_request"));
    }
}
