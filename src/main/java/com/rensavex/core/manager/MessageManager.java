/*
 * Loads the server announcement and, when it has a URL, opens it in NoticeActivity and holds the
 * caller's callback until finishNotice runs; otherwise the callback fires at once.
 * checkAndShowNotice stores the callback in the static pendingCallback and the announcement in
 * noticeData. finishNotice later reads both, optionally marking the announcement read before
 * completing the caller. queryNoticeType is a separate static path that passes the unread count
 * through and re-posts each result with AppHelper.runOnUiThread.
 */
package com.rensavex.core.manager;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.Announcement;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.LoadingManager;
import com.rensavex.open.SimpleCallback;

/**
 * 消息管理类
 */

public class MessageManager {
    private static final String TAG = LogUtil.addTagPrefix("MessageManager");
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MessageManager instance;
    /**
     * Static, so it outlives any single check; nothing here resets it, and finishNotice completes
     * whichever callback was stored last.
     */
    private static SimpleCallback<Void> pendingCallback;
    /**
     * The announcement most recently opened; reportNotice sends its id and type.
     */
    private Announcement noticeData;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (null == instance) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * 检查未读消息类型
     *
     * @param ctx 上下文
     * @param callback 回调
     */
    public static void queryNoticeType(final Context ctx, final ApiCallback<Integer> callback) {
        // Both result paths are re-posted through AppHelper.runOnUiThread, and a null callback is
        // skipped silently.
        SdkApi.queryUnreadCount(ctx, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(final Integer data) {
                if (null != callback) {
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
                if (null != callback) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty server message is replaced by the text ErrorCodes gives for
                            // the code, so the caller gets a message even when the server sends
                            // none.
                            callback.onError(code, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, code) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检查消息并显示相关界面
     *
     * @param ctx 上下文
     * @param callback 回调
     */
    public void checkAndShowNotice(final Context ctx, final SimpleCallback<Void> callback) {
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same isCheckMsgAsync flag is checked again in each result branch to decide
                // whether to dismiss the loading screen, so opening and dismissing stay paired.
                if (!AppHelper.isCheckMsgAsync(ctx)) {
                    LoadingManager.getInstance().openLoadingActivity(ctx);
                }

                SdkApi.queryAnnouncement(ctx, new ApiCallback<Announcement>() {
                    @Override
                    public void onSuccess(Announcement data) {
                        if (!AppHelper.isCheckMsgAsync(ctx)) {
                            LoadingManager.getInstance().dismissLoadingActivity(ctx);
                        }

                        // No announcement or an empty URL means there is nothing to show: the
                        // caller completes now and no state is stored.
                        if (null == data || StringUtil.isEmpty(data.getUrl())) {
                            notifyCallback(callback);
                            return;
                        }

                        // 显示公告并暂存回调
                        pendingCallback = callback;
                        // Must be set before the page opens so that finishNotice can report this
                        // announcement when the page closes.
                        noticeData = data;
                        openNoticeUrl(ctx, data.getUrl());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!AppHelper.isCheckMsgAsync(ctx)) {
                            LoadingManager.getInstance().dismissLoadingActivity(ctx);
                        }

                        // The error code and message are dropped, and the caller only sees
                        // completion.
                        notifyCallback(callback);
                    }
                });
            }
        });
    }

    /**
     * 显示公告
     *
     * @param ctx 上下文
     * @param url 公告地址
     */
    private void openNoticeUrl(final Context ctx, final String url) {
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // TYPE_MESSAGE marks the page as coming from this manager rather than from
                // NoticeController.
                NoticeActivity.start(ctx, NoticeActivity.TYPE_MESSAGE, url);
            }
        });
    }

    /**
     * 上报公告
     *
     * @param ctx 上下文
     */
    private void reportNotice(Context ctx) {
        if (null != noticeData) {
            // A null callback ignores the result of the read report; without a prior opened
            // announcement nothing is sent.
            SdkApi.markMessageRead(ctx, noticeData.getId(), noticeData.getType(), null);
        }
    }

    /**
     * 回调消息处理
     *
     * @param callback 回调
     */
    private void notifyCallback(final SimpleCallback<Void> callback) {
        if (null != callback) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload is always null because the callback is typed Void.
                    callback.callback(null);
                }
            });
        }
    }

    /**
     * 结束公告
     *
     * @param autoReport 是否自动上报
     */
    public void finishNotice(Context ctx, boolean autoReport) {
        // 上报公告
        if (autoReport) {
            // When autoReport is false the announcement is not marked read and only the callback
            // fires.
            reportNotice(ctx);
        }

        // 通知回调
        notifyCallback(pendingCallback);
    }
}
