/*
 * Opens the system dialer with the number already filled in, without placing the call; the
 * new-task flag lets a non-Activity context start it.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话工具类
 */
public class PhoneUtils {

    /**
     * 打开拨号界面并填入号码
     */
    public static void callNumber(Context ctx, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
