package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付 SDK 的替身（计费服务）：没有真实的支付，默认回答“未支付”(用户取消, 6001)；
 * 只有测试自己调用 setPaid(true) 才回答“支付成功”(9000)。
 */
public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：设置此后各次支付的结果 */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String getVersion() {
        return "stand-in";
    }

    /**
     * Ignores orderInfo and showLoading; the real call shows Alipay checkout and blocks.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "unpaid");
        return result;
    }
}
