/*
 * Decides whether to open the backend-configured operations notice after startup or after login.
 * It uses the configured notice type (0–5), its URL, the registration flag and a per-day show
 * counter kept through SPUtil. showInitNotice and showLoginNotice first filter by phase.
 * showNotice then asks shouldShowNotice, opens NoticeActivity with a page style chosen by type,
 * records the show and stores the callback. Otherwise the callback is posted at once. onFinish
 * completes the stored callback once the page ends.
 */
package com.rensavex.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.open.SimpleCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 后台运营
 */

public class NoticeController {
    /**
     * 运营重要通知类型：启动显示，登录显示
     */
    private static final int TYPE_INIT = 0;
    /**
     * Phase values; the phase only selects which counter key is used, keeping startup and login
     * counts separate.
     */
    private static final int TYPE_LOGIN = 1;
    private static NoticeController instance;
    /**
     * Set only when a notice is opened; onFinish reads it and does not clear it.
     */
    private static SimpleCallback<Void> pendingCallback;

    private NoticeController() {
    }

    public static NoticeController getInstance() {
        if (null == instance) {
            instance = new NoticeController();
        }
        return instance;
    }

    /**
     * 显示启动后公告
     *
     * @param ctx      上下文
     * @param callback 回调
     */
    void showInitNotice(final Context ctx, final SimpleCallback<Void> callback) {
        // 验证公告类型是否为启动公告
        int noticeType = DataManager.getInstance().getConfig(ctx).getNoticeType();
        // Only types 1 and 3 belong to startup; any other type completes the caller immediately.
        if (!isInitNoticeType(noticeType)) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
            return;
        }

        showNotice(ctx, TYPE_INIT, false, callback);
    }

    /**
     * 显示登录后公告
     *
     * @param ctx      上下文
     * @param callback 回调
     */
    void showLoginNotice(final Context ctx, final boolean isRegister, final SimpleCallback<Void> callback) {
        int noticeType = DataManager.getInstance().getConfig(ctx).getNoticeType();
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // Skips when the type is not 2, 4 or 5. It also skips for an unauthenticated tourist
        // unless the type is 4. For example, a tourist without auth and type 2 skips, but with
        // type 4 it proceeds.
        if (!isLoginNoticeType(noticeType) ||
                (userData.isTourist() && !userData.isAuth() && noticeType != 4)) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
            return;
        }

        showNotice(ctx, TYPE_LOGIN, isRegister, callback);
    }

    /**
     * 显示后台运营重要通知
     *
     * @param ctx      上下文
     * @param type     类型 0-启动渠道显示 1-登陆后显示
     * @param callback 回调
     */
    private void showNotice(final Context ctx, final int type, final boolean isRegister, final SimpleCallback<Void> callback) {
        // 验证后台配置及触发规则是否满足
        int noticeType = DataManager.getInstance().getConfig(ctx).getNoticeType();
        if (shouldShowNotice(ctx, type, isRegister)) {
            // Stored before the page starts so that onFinish can complete the caller.
            pendingCallback = callback;
            // 显示
            String noticeUrl = DataManager.getInstance().getConfig(ctx).getNoticeUrl();
            // Type 0 never reaches here because shouldShowNotice rejects it; types 1–5 map onto
            // three page styles.
            switch (noticeType) {
                case 1: // 启动时显示，受每日次数限制
                case 2: // 登录后显示，受每日次数限制
                    NoticeActivity.start(ctx, NoticeActivity.TYPE_NOTICE, noticeUrl);
                    break;
                case 3: // 每次启动都显示
                case 4: // 每次登录都显示
                    NoticeActivity.start(ctx, NoticeActivity.TYPE_PRE_DOWNLOAD, noticeUrl);
                    break;
                case 5: // 登录后显示，注册时不显示
                    NoticeActivity.start(ctx, NoticeActivity.TYPE_EVENT, noticeUrl);
                    break;
            }

            // Also counted for always-show types 3 and 4, although their check never reads the
            // counter.
            recordShowCount(ctx, type);
        } else {
            // 类型5未显示时设置标记
            if (noticeType == 5) {
                // Type 5 that was not shown, whether on registration or over the daily limit, sets
                // the FloatResManager flag instead.
                FloatResManager.setFloatTipDisplayed(true);
            }

            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
        }
    }

    /**
     * 验证公告显示规则
     *
     * @param ctx  上下文
     * @param type 类型 0-启动渠道显示 1-登陆后显示
     */
    private boolean shouldShowNotice(Context ctx, int type, boolean isRegister) {
        int noticeType = DataManager.getInstance().getConfig(ctx).getNoticeType();
        String noticeUrl = DataManager.getInstance().getConfig(ctx).getNoticeUrl();

        // 是否可显示
        if (TextUtils.isEmpty(noticeUrl)) {
            return false;
        }

        if (noticeType == 0) {
            return false; //不显示
        }

        // 注册时不显示类型5的公告
        if (noticeType == 5 && isRegister) {
            return false;
        }

        // 是否为每次都显示
        if (isAlwaysShowType(noticeType)) {
            // Types 3 and 4 bypass the daily limit entirely.
            return true;
        }

        // 是否超过触发规则数
        String spKey;
        if (type == TYPE_LOGIN) {
            spKey = "notice_login_count";
        } else {
            spKey = "notice_init_count";
        }

        int showCount;
        try {
            // The day key uses device time and the default locale, so the count resets at local
            // midnight.
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String dateStr = sd.format(new Date(System.currentTimeMillis()));
            String record = SPUtil.getInstance(ctx).getString(spKey, "");
            // A stored record is the day string, a hyphen and a count. A missing record or one
            // from another day means today's count is zero, so the notice shows.
            if (TextUtils.isEmpty(record) || !record.startsWith(dateStr)) {
                return true; // 今天尚未记录
            }

            showCount = Integer.parseInt(record.split("-")[1]);
            // For example, a record of today plus "-2" with a limit of 3 gives 2 < 3, so it shows.
            // A record ending in "-3" does not show.
            return showCount < DataManager.getInstance().getConfig(ctx).getNoticeShowLimit();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // An unreadable count favors showing the notice over blocking it.
            return true;// 记录格式错误
        }
    }

    /**
     * 记录运营显示次数
     *
     * @param ctx  上下文
     * @param type 类型 0-启动渠道显示 1-登陆后显示
     */
    private void recordShowCount(Context ctx, int type) {
        // 记录显示次数
        try {
            String spKey;
            if (type == TYPE_LOGIN) {
                spKey = "notice_login_count";
            } else {
                spKey = "notice_init_count";
            }

            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String dateStr = sd.format(new Date(System.currentTimeMillis()));
            String record = SPUtil.getInstance(ctx).getString(spKey, "");
            if (TextUtils.isEmpty(record) || !record.startsWith(dateStr)) {
                // The first show of the day writes count 1; the next show the same day rewrites it
                // with 2.
                record = dateStr + "-1"; //第一次
            } else {
                int showCount = Integer.parseInt(record.split("-")[1]) + 1;
                record = dateStr + "-" + showCount;
            }
            // Written in both branches, replacing any record from an earlier day.
            SPUtil.getInstance(ctx).putString(spKey, record);
        } catch (NumberFormatException e) {
            // On a parse failure the old record is kept, so the limit check sees the same count
            // next time.
            e.printStackTrace();
            // 记录时间失败，可以再显示一次
        }
    }

    /**
     * 后台公告-结束
     */
    public void onFinish() {
        // Fires the stored callback on each call.
        if (null != pendingCallback) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingCallback.callback(null);
                }
            });
        }
    }

    /**
     * 是否为初始化公告类型
     */
    private boolean isInitNoticeType(int noticeType) {
        // Startup types are 1 and 3; every other value, including unknown ones, is false.
        switch (noticeType) {
            case 1://启动时显示，受每日次数限制
            case 3://每次启动都显示
                return true;
            case 5://登录后显示，注册时不显示
            case 2://登录后显示，受每日次数限制
            case 4://每次登录都显示
            default:
                return false;
        }
    }

    /**
     * 是否为登录后显示的公告
     */
    private boolean isLoginNoticeType(int noticeType) {
        // The default sits before the true cases, so 1, 3 and any unknown value return false, and
        // only 2, 4 and 5 return true.
        switch (noticeType) {
            case 1://启动时显示，受每日次数限制
            case 3://每次启动都显示
            default:
                return false;
            case 5://登录后显示，注册时不显示
            case 2://登录后显示，受每日次数限制
            case 4://每次登录都显示
                return true;
        }
    }

    /**
     * 是否为每次显示类型
     */
    private boolean isAlwaysShowType(int noticeType) {
        // Only 3 and 4 ignore the daily limit; 1, 2 and 5 are counted.
        switch (noticeType) {
            case 3://每次启动都显示
            case 4://每次登录都显示
                return true;
            case 1://启动时显示，受每日次数限制
            case 2://登录后显示，受每日次数限制
            case 5://登录后显示，注册时不显示
            default:
                return false;
        }
    }
}
