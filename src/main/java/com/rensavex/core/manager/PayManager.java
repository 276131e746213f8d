/*
 * Wraps the SDK's payment network calls and the hand-off to payment channels, and routes every
 * outcome back to callers on the UI thread. Each request passes an anonymous ApiCallback to
 * SdkApi. Its onSuccess forwards to a local deliver helper, and its onError substitutes
 * ErrorCodes.getErrorMessage when the server message is empty; both post through
 * AppHelper.runOnUiThread. The two-step flows chain calls: submitPay creates the order, then
 * fetchOrderResult or submitPasswordPayment runs with the order number it returned. Channel
 * launchers open WebPayActivity, a VIEW intent or the Alipay PayTask, and each ends in
 * handlePaySuccess, handlePayCancel or handlePayFailure; the last two share the pay_no_callback
 * preference flag.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.activity.PayFinishActivity;
import com.rensavex.core.activity.WebPayActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.BillList;
import com.rensavex.core.bean.EcoinBalanceData;
import com.rensavex.core.bean.OrderInfo;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.PayResult;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.bean.VoucherListData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.view.SDKDialog;

import java.util.List;
import java.util.Map;

/**
 * 负责支付相关操作
 */
public class PayManager {
    /**
     * Log tag for the debugFormat calls below, built with the shared prefix from LogUtil so all
     * SDK logs can be filtered together.
     */
    private static final String TAG = LogUtil.addTagPrefix("PayManager");

    /**
     * Request code that onPayActivityResult checks first: a result carrying it is treated as a
     * success and the activity is finished, without reading resultCode or the returned Intent.
     */
    public static final int PAY_REQUEST_CODE = 666;

    /**
     * Fetches the list of payment channels. The result reaches callback on the UI thread, and a
     * null callback makes the call fire-and-forget.
     */
    public static void queryPayList(Context ctx, final ApiCallback<PayListData> callback) {
        SdkApi.queryPayList(ctx, new ApiCallback<PayListData>() {
            @Override
            public void onSuccess(PayListData data) {
                deliver(data);
            }

            // Posting through AppHelper.runOnUiThread means the caller's onSuccess runs on the UI
            // thread whatever thread SdkApi used, so it may touch views directly.
            public void deliver(final PayListData data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When msg is empty per StringUtil.isEmpty, the localized text for the
                            // code is used instead, so callers get a displayable string; e.g.
                            // onError(code, "") reaches the caller as onError(code,
                            // ErrorCodes.getErrorMessage(ctx, code)).
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Calls SdkApi.queryPayResult and hands its EcoinBalanceData to the caller with the same
     * UI-thread delivery and message fallback as queryPayList.
     */
    public static void fetchPayDetail(Context ctx, final ApiCallback<EcoinBalanceData> callback) {
        SdkApi.queryPayResult(ctx, new ApiCallback<EcoinBalanceData>() {
            @Override
            public void onSuccess(EcoinBalanceData data) {
                deliver(data);
            }

            public void deliver(final EcoinBalanceData data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * The request actually sent is SdkApi.queryPayInfo. Its VoucherBalanceData and any error
     * follow the same UI-thread delivery and fallback rule.
     */
    public static void fetchVoucherBalance(Context ctx, final ApiCallback<VoucherBalanceData> callback) {
        SdkApi.queryPayInfo(ctx, new ApiCallback<VoucherBalanceData>() {
            @Override
            public void onSuccess(VoucherBalanceData data) {
                deliver(data);
            }

            public void deliver(final VoucherBalanceData data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求充值档位
     */
    public static void fetchBillList(Context ctx, final ApiCallback<BillList> callback) {
        // Result and errors are moved to the UI thread exactly as in queryPayList; a null callback
        // silently drops both.
        SdkApi.queryBillList(ctx, new ApiCallback<BillList>() {
            @Override
            public void onSuccess(BillList data) {
                deliver(data);
            }

            public void deliver(final BillList data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * The VoucherListData comes from SdkApi.queryVipInfo; delivery matches the other query
     * wrappers.
     */
    public static void fetchVoucherList(Context ctx, final ApiCallback<VoucherListData> callback) {
        SdkApi.queryVipInfo(ctx, new ApiCallback<VoucherListData>() {
            @Override
            public void onSuccess(VoucherListData data) {
                deliver(data);
            }

            public void deliver(final VoucherListData data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求平台生成订单信息
     *
     * @param ctx      上下文
     * @param price    游戏充值金额
     * @param callback 回调接口
     */
    public static void createOrder(Context ctx, int price, final ApiCallback<OrderInfo> callback) {
        // The price is passed to SdkApi.createRecharge unchanged, and the resulting OrderInfo is
        // posted to callback on the UI thread.
        SdkApi.createRecharge(ctx, price, new ApiCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                deliver(data);
            }

            // The success path posts to callback without a null check, so a non-null callback is a
            // precondition of this method, unlike the query wrappers.
            public void deliver(final OrderInfo data) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交支付订单
     *
     * @param ctx      上下文
     * @param payInfo  单据信息
     * @param callback 回调接口
     */
    public static void submitPay(Context ctx, final PayInfo2 payInfo, final ApiCallback<PayResult> callback) {
        LogUtil.debugFormat(TAG, "pay: %s", payInfo);
        // SdkApi.createOrder is the call that submits the order. Its PayResult carries the order
        // number, URL, params, extra params and method that fetchOrderResult,
        // submitPasswordPayment and startWebPay later consume.
        SdkApi.createOrder(ctx, payInfo, new ApiCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult data) {
                deliver(data);
            }

            // As in createOrder, success is posted to callback without a null check, so callers
            // must supply one.
            public void deliver(final PayResult data) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 执行支付流程
     *
     * @param ctx      上下文
     * @param payInfo  订单信息
     * @param callback 网络回调接口
     */
    public static void payAndFetchResult(final Context ctx, final PayInfo2 payInfo, final ApiCallback<VoucherBalanceData> callback) {
        // Chains two requests. Only once submitPay succeeds is the returned order number queried
        // together with the voucher id from payInfo, and only that second result reaches callback.
        submitPay(ctx,payInfo,new ApiCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult data) {
                deliver(data);
            }

            public void deliver(PayResult data) {
                // This runs inside submitPay's UI-thread Runnable, so fetchOrderResult starts from
                // the UI thread. That method posts its own result, so callback is not wrapped
                // again here.
                fetchOrderResult(ctx, data.getOrderNum(), payInfo.getVoucherId(), callback);
            }

            @Override
            public void onError(final int code, final String msg) {
                // Errors from the order submission reach the same callback as errors from the
                // later order query, with the same empty-message fallback.
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询订单结果
     *
     * @param ctx       上下文
     * @param orderNum  订单号
     * @param voucherId 代金券ID
     * @param callback  回调接口
     */
    private static void fetchOrderResult(Context ctx, String orderNum, String voucherId, final ApiCallback<VoucherBalanceData> callback) {
        // Queries the order's final state by order number and voucher id. It is reached only from
        // payAndFetchResult, after submitPay has succeeded.
        SdkApi.queryOrderDetail(ctx, orderNum, voucherId, new ApiCallback<VoucherBalanceData>() {
            @Override
            public void onSuccess(VoucherBalanceData data) {
                deliver(data);
            }

            public void deliver(final VoucherBalanceData data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each opener only picks the WebPayActivity type constant. Everything else comes from payInfo
     * and from the PayResult returned by submitPay.
     */
    public static void openWebPay(Context ctx, PayInfo2 payInfo, PayResult data) {
        startWebPay(ctx, WebPayActivity.TYPE_UNIONPAY, payInfo, data);
    }

    public static void openTenpayWebPay(Context ctx, PayInfo2 payInfo, PayResult data) {
        startWebPay(ctx, WebPayActivity.TYPE_TENPAY, payInfo, data);
    }

    public static void openAlipayWebPay(Context ctx, PayInfo2 payInfo, PayResult data) {
        startWebPay(ctx, WebPayActivity.TYPE_ALIPAY, payInfo, data);
    }

    public static void startWebPay(Context ctx, int mode, PayInfo2 payInfo, PayResult data) {
        // Forwards the channel name from payInfo, plus the URL, params, extra params, order number
        // and method from the submit result. payInfo.getPayChannel() is dereferenced directly, so
        // it must be non-null.
        WebPayActivity.launch(ctx, mode, payInfo.getPayChannel().getName(), data.getUrl(), data.getParams(), data.getExtraParams(), data.getOrderNum(), data.getMethod());
    }

    /**
     * 调起阿里支付WAP2.0的页面进行充值
     *
     * @param param WAP2.0的页面加载参数，相当于一个URL
     */
    public static void doAliPayWap(Activity act, String param) {
        LogUtil.debugFormat(TAG, "doAliPay_Wap2SDK: param: %s", param);
        // A null or finishing activity skips the launch entirely, and no payment outcome handler
        // is called.
        if (act != null && !act.isFinishing()) {
            // The param string is used as the URI itself. If no installed activity resolves this
            // VIEW intent, nothing is started and no failure is reported.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
            if (canHandleIntent(act, intent)) {
                // Only startActivity is posted to the UI thread, so this method can be called from
                // any thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        act.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 调起支付宝支付的SDK
     *
     * @param act       支付收银台的Activity
     * @param orderInfo 请求SDK的参数
     */
    public static void doAliPaySdk(final Activity act, final String orderInfo) {
        // PayTask.payV2 returns its result synchronously, so it blocks until the Alipay flow ends.
        // For that reason the whole flow runs on a new background thread rather than on the
        // caller's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.debugFormat(TAG, "doAliPay_SDK: orderInfo = %s", orderInfo);
                PayTask alipay = new PayTask(act);
                LogUtil.debugFormat(TAG, "doAliPay_SDK: alipay_version = %s", alipay.getVersion());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                LogUtil.debugFormat(TAG, "doAliPay_SDK: result = %s", result.toString());

                // A resultStatus of "9000" goes to the success handler and "6001" to the cancel
                // handler. Any other status, or an empty map, goes to the failure handler.
                if (result != null && result.size() > 0) {
                    String resultStatus = result.get("resultStatus");// 9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        handlePaySuccess(act.getApplicationContext());
                    } else if (resultStatus.equals("6001")) {
                        handlePayCancel(act.getApplicationContext());
                    } else {
                        handlePayFailure(act.getApplicationContext());
                    }
                } else {
                    handlePayFailure(act.getApplicationContext());
                }

                // The cashier activity is finished on every path once the outcome has been
                // dispatched; this call happens on the background thread.
                act.finish();
            }
        };
        new Thread(payRunnable).start();
    }

    public static void doWechatPayWap(final Activity act, final String param, final int requestCode) {
        LogUtil.debugFormat(TAG, "doWechatPay_Wap: param: %s", param);
        if (act != null && !act.isFinishing()) {
            // Intent resolution, the launch and the fallback dialog all run on the UI thread. A
            // null or finishing activity skips everything.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 尝试打开微信，如果失败，则提示异常去关闭收银台。
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param));
                    if (canHandleIntent(act, intent)) {
                        // The return arrives through the activity's onActivityResult. If
                        // requestCode equals PAY_REQUEST_CODE, onPayActivityResult counts it as a
                        // success.
                        act.startActivityForResult(intent, requestCode);
                    } else {
                        // With no app to handle the URI, a single-button dialog shows the
                        // my_wechat_pay_fail string. Pressing its button dismisses the dialog,
                        // reports failure and finishes the activity, so the flow still ends with
                        // an outcome.
                        SDKDialog.showSingleButtonDialog(act, ResUtil.getString(act, "my_wechat_pay_fail"),
                                ResUtil.getString(act, "my_close"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        handlePayFailure(act);
                                        act.finish();
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * 判断是否可以执行指定的intent到系统中的某一个activity
     * @param ctx 上下文
     * @param intent 要处理的意图
     * @return 是否拥有可以处理的activity
     */
    private static boolean canHandleIntent(Context ctx, Intent intent) {
        // Flags 0 applies no MATCH_DEFAULT_ONLY filter, so any matching activity counts. An empty
        // list is the case where startActivity would throw ActivityNotFoundException, which the
        // callers avoid by checking first.
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    /**
     * 验证支付密码是否正确
     *
     * @param psw      要验证的支付密码
     * @param callback 回调接口。如果成功则为onSuccess(null)，如果失败，则返回错误码和提示消息
     */
    public static void verifyPayPassword(final Context ctx, String psw, final ApiCallback<Void> callback) {
        // On success the Void payload is null; it is posted to the UI thread like any other
        // result, and errors get the usual message fallback.
        SdkApi.verifyPayPassword(ctx, psw, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                deliver(data);
            }

            public void deliver(final Void data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交密码支付
     */
    public static void submitPasswordPayment(final Context ctx, String ecOrder, String payPassword, String voucherId, final ApiCallback<EcoinBalanceData> callback) {
        // Confirms an already created order, ecOrder, with the password and voucher id. The
        // EcoinBalanceData result and errors follow the usual UI-thread delivery.
        SdkApi.confirmOrderPayment(ctx, ecOrder, payPassword, voucherId, new ApiCallback<EcoinBalanceData>() {
            @Override
            public void onSuccess(EcoinBalanceData data) {
                deliver(data);
            }

            public void deliver(final EcoinBalanceData data) {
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
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 先提交订单，再使用支付密码完成支付
     *
     * @param ctx             上下文
     * @param payInfo         充值参数信息
     * @param payPassword     支付密码
     * @param callback        回调接口
     */
    public static void submitPasswordPay(final Context ctx, final PayInfo2 payInfo, final String payPassword, final ApiCallback<EcoinBalanceData> callback) {
        // Two-step flow: submitPay creates the order, then its order number is sent to
        // submitPasswordPayment together with payPassword and the voucher id from payInfo.
        submitPay(ctx, payInfo, new ApiCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult data) {
                deliver(data);
            }

            public void deliver(PayResult result) {
                // submitPasswordPayment already posts to the UI thread, and this inner callback
                // posts again. The final onSuccess or onError therefore runs one message-queue
                // turn later, but still on the UI thread.
                submitPasswordPayment(ctx, result.getOrderNum(), payPassword, payInfo.getVoucherId(), new ApiCallback<EcoinBalanceData>() {
                    @Override
                    public void onSuccess(EcoinBalanceData data) {
                        // This call resolves to the inner anonymous class's own
                        // deliver(EcoinBalanceData), not to the outer deliver(PayResult).
                        deliver(data);
                    }

                    public void deliver(final EcoinBalanceData data) {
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
                    public void onError(final int code, final String msg) {
                        if (callback != null) {
                            AppHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps an activity result to the payment outcome handlers. Every branch finishes act
     * afterwards.
     */
    public static void onPayActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY_REQUEST_CODE) {
            // 如果是由微信支付至，那么走的是微信支付逻辑，判断成功
            handlePaySuccess(act);
            act.finish();
        } else {
            // For any other request code, a missing result Intent counts as failure, and no toast
            // is shown.
            if (data == null) {

                handlePayFailure(act);
                act.finish();

            } else {
                Bundle extras = data.getExtras();
                // The pay_result extra is compared case-insensitively. "success" opens the finish
                // screen. "cancel" reports a cancel and toasts my_pay_cancel. Anything else,
                // including a missing value, reports failure and toasts my_pay_fail.
                String state = extras.getString("pay_result");

                if ("success".equalsIgnoreCase(state)) {

                    handlePaySuccess(act);

                } else if ("cancel".equalsIgnoreCase(state)) {

                    handlePayCancel(act);
                    ToastUtil.show(act, ResUtil.getString(act, "my_pay_cancel"));

                } else {

                    handlePayFailure(act);
                    ToastUtil.show(act, ResUtil.getString(act, "my_pay_fail"));
                }

                act.finish();
            }
        }
    }

    /**
     * 支付取消之后的后续逻辑处理
     *
     * @param ctx 上下文
     */
    public static void handlePayCancel(Context ctx) {
        // 根据支付页是否结束，判断是否需要回调【取消充值】
        boolean doNotCallback = SPUtil.getInstance(ctx)
                .getBoolean("pay_no_callback", new Boolean[] {false});
        // When the flag is set, this cancel is swallowed and the flag is cleared, so it suppresses
        // exactly one notification. Otherwise SdkManager.callbackPayCancel is invoked.
        if (doNotCallback) {
            SPUtil.getInstance(ctx).putBoolean("pay_no_callback", false);
        } else {
            SdkManager.getInstance().callbackPayCancel();
        }
    }

    /**
     * 支付失败之后的后续逻辑处理
     *
     * @param ctx 上下文
     */
    public static void handlePayFailure(Context ctx) {
        // 根据支付页是否结束，判断是否需要回调【支付失败】
        boolean doNotCallback = SPUtil.getInstance(ctx.getApplicationContext())
                .getBoolean("pay_no_callback", new Boolean[] {false});
        // This is the same one-shot suppression as handlePayCancel, read and cleared through the
        // application context. E.g. with the flag true, no fail callback is sent and the flag
        // becomes false, so the next failure is reported.
        if (doNotCallback) {
            SPUtil.getInstance(ctx.getApplicationContext()).putBoolean("pay_no_callback", false);
        } else {
            SdkManager.getInstance().callbackPayFail();
        }
    }

    /**
     * 支付成功之后的后续逻辑处理
     *
     * @param ctx 上下文
     */
    public static void handlePaySuccess(Context ctx) {
        // Success only starts PayFinishActivity. It calls nothing on SdkManager here and neither
        // reads nor clears the pay_no_callback flag.
        PayFinishActivity.start(ctx);
    }
}
