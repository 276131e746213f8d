/*
 * Base for payment pages. startPay shows loading, takes a PayInfo2 from the subclass, submits it
 * through PayManager and routes the outcome. On success, the pay way's type id picks a web, order,
 * activity or failure flow. On error, and for type ids that no case handles, failure is reported
 * and the activity finishes.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;

import com.rensavex.core.activity.PayCenterActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayResult;
import com.rensavex.core.manager.PayManager;

/**
 * 支付页面的基类，部分方法需要子类实现。
 */

public abstract class BasePayFragment extends BaseFragment {

    protected PayCenterActivity getPayCenterActivity() {
        // The cast needs the host to be a PayCenterActivity, or it throws ClassCastException.
        return (PayCenterActivity) activity;
    }

    /**
     * 提交充值请求
     */
    protected void startPay() {
        showLoading();

        // Held as final so that the callback routes the result with the same pay info it
        // submitted.
        final PayInfo2 payInfo = getPayInfo();

        PayManager.submitPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success data is cast to PayResult before it is routed.
                onPayResult((PayResult) data);
            }

            // A helper inside the callback and not an ApiCallback override; onSuccess is what
            // calls it.
            public void onPayResult(PayResult data) {
                dismissLoadingDialog();
                handlePayResult(payInfo, data);
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // The loading dialog is dismissed first, so the error dialog is not hidden behind
                // it.
                showPayError(msg);
            }
        });
    }

    protected void showPayError(String msg) {
        showDialogWithButton(msg, getString("my_close"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Failure is reported to PayManager before the activity finishes.
                PayManager.handlePayFailure(activity);
                finishActivity();
            }
        });
    }

    protected abstract PayInfo2 getPayInfo();

    protected void handlePayResult(PayInfo2 payInfo, PayResult data) {
        // Each pay way's type id picks a flow; type ids 1, 2 and 35 go to web modes 0, 1 and 2.
        int typeId = payInfo.getPayWay().getTypeId();

        switch (typeId) {
            case 1:
                payWithModeZero(payInfo, data);
                break;

            case 2:
                payWithModeOne(payInfo, data);
                break;

            case 35:
                payWithModeTwo(payInfo, data);
                break;

            // Type 21 passes only the order info string from the result.
            case 21:
                launchOrderPay(data.getOrderInfo());
                break;

            // Types 34, 36 and 38 share the same activity-based flow.
            case 34:
            case 36:
            case 38:
                startActivityPay(data);
                break;

            // Any other type id, for example 3, counts as a failure and ends the page.
            default:
                PayManager.handlePayFailure(activity);
                finishActivity();
                break;
        }
    }

    /**
     * start pay with the order info.
     */
    protected void launchOrderPay(String orderInfo) {
        // Hands the order info string straight to PayManager.doAliPaySdk and does not finish the
        // activity.
        PayManager.doAliPaySdk(activity, orderInfo);
    }

    /**
     * start pay with the order info of the result, waiting for a result.
     *
     * @param data pay result
     */
    protected void startActivityPay(PayResult data) {
        // PAY_REQUEST_CODE is the request code that comes back to onActivityResult.
        PayManager.doWechatPayWap(activity, data.getOrderInfo(), PayManager.PAY_REQUEST_CODE);
    }

    /**
     * start web page for pay.
     */
    protected void payWithModeTwo(PayInfo2 payInfo, PayResult result) {
        // The three mode methods differ only in the mode number that they pass to dispatchPay.
        dispatchPay(2, payInfo, result);
    }

    protected void payWithModeOne(PayInfo2 payInfo, PayResult result) {
        dispatchPay(1, payInfo, result);
    }

    protected void payWithModeZero(PayInfo2 payInfo, PayResult result) {
        dispatchPay(0, payInfo, result);
    }

    protected void dispatchPay(int mode, PayInfo2 payInfo, PayResult result) {
        // The web pay is started and the activity finishes at once, so this fragment gets no later
        // result from it.
        PayManager.startWebPay(activity, mode, payInfo, result);
        finishActivity();
    }

    //**************************** Dialog ******************************//

    /**
     * exit pay dialog.
     */
    protected void showExitPayDialog() {
        // The negative button reports cancel and finishes; the positive button only dismisses,
        // keeping the user on the payment page.
        showFullConfirmDialog(getString("my_exit_pay"),
                getString("my_exit_pay_msg"),
                getString("my_exit_pay_negative"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayManager.handlePayCancel(activity);
                        dialog.dismiss();
                        finishActivity();
                    }
                },
                getString("my_exit_pay_positive"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

}
