/*
 * Wraps the two start-up requests, activation and init data, so results reach the caller on the UI
 * thread. An error without a server message carries the localized text for its code instead.
 * initSdk runs only the activation request, and requestInitData is a separate call for the init
 * configuration. With a null callback the request still runs, but its result is dropped.
 */
package com.rensavex.core.manager;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.ActivateResult;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AppHelper;

public class InitManager {

    private static final String TAG = LogUtil.addTagPrefix("InitManager");

    /**
     * Sends only the activation request, through requestInitConfig.
     */
    static void initSdk(final Context ctx, final ApiCallback<ActivateResult> callback) {
        requestInitConfig(ctx, callback);
    }

    private static void requestInitConfig(final Context ctx,
                                          final ApiCallback<ActivateResult> callback) {
        SdkApi.activate(ctx, new ApiCallback<ActivateResult>() {
            @Override
            public void onSuccess(final ActivateResult data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String errData) {
                // An empty errData is replaced by ErrorCodes' message for errCode before it is
                // delivered.
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errCode,
                                    StringUtil.isEmpty(errData) ?
                                            ErrorCodes.getErrorMessage(ctx, errCode) : errData);
                        }
                    });
                }
            }
        });
    }

    static void requestInitData(final Context ctx, final ApiCallback<InitData> callback) {
        // Init data comes from the init request, delivered on the UI thread like activation.
        SdkApi.initSdk(ctx, new ApiCallback<InitData>() {
            @Override
            public void onSuccess(final InitData data) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String errData) {
                // Same substitution of the localized message for an empty errData as in
                // activation.
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errCode,
                                    StringUtil.isEmpty(errData) ?
                                            ErrorCodes.getErrorMessage(ctx, errCode) : errData);
                        }
                    });
                }
            }
        });
    }
}
