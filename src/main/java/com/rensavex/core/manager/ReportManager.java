/*
 * Sends usage reports to the server through SdkApi: device info at startup, numbered game events,
 * error text, and a chain of init, login, verify and message-check statistic events. The static
 * methods share one lazily created instance. That instance holds a reused Statistic envelope and a
 * loggedIn flag. reportInitStart clears the flag and only queues its event; reportInitEnd adds its
 * event and sends the list, so both init events go out together. Every later statistic replaces
 * the list with one event and sends at once. After a successful login is recorded, login and other
 * events are dropped until the next reportInitStart. Error files found on disk are read and
 * uploaded on a background executor.
 */
package com.rensavex.core.manager;

import android.content.Context;

import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.FileUtils2;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.permission.PermissionChecker2;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.ReportEvent;
import com.rensavex.core.bean.Statistic;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计相关
 */

public class ReportManager {
    private static final String TAG = LogUtil.addTagPrefix("ReportManager");
    /**
     * Created on the first getInstance call and then shared by every static report method, so the
     * statistic and the login flag persist for the life of the process.
     */
    private static ReportManager instance;
    /**
     * Built once by getStatistic and reused for every report, so its key (the creation time in
     * milliseconds) and its device fields stay the same across all sends.
     */
    private Statistic statistic;
    /**
     * Set to true when login_success is recorded with result 1, and set back to false by
     * reportInitStart; while true, every login and other event returns early without sending.
     */
    private boolean loggedIn;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context ctx) {
        // The callback is null, so the outcome of the device-info upload is ignored.
        SdkApi.reportDeviceInfo(ctx, null);
    }


    /**
     * 上传游戏事件
     */
    private static void reportEvent(Context ctx, boolean fromFloat, int eventType, ApiCallback<Void> callback) {
        // The origin is turned into the source value that is sent: true gives 1 and false gives 2.
        int source = fromFloat ? 1 : 2;
        SdkApi.reportEvent(ctx, source, eventType, callback);
    }


    /**
     * This wrapper and the five that follow only fix the event type number, 1 to 6. They pass a
     * null callback, so any result is discarded.
     */
    public static void reportEvent6(Context ctx, boolean fromFloat) {
        reportEvent(ctx, fromFloat, 6, null);
    }

    public static void reportEvent1(Context ctx, boolean fromFloat) {
        reportEvent(ctx, fromFloat, 1, null);
    }

    public static void reportEvent2(Context ctx, boolean fromFloat) {
        reportEvent(ctx, fromFloat, 2, null);
    }

    public static void reportEvent3(Context ctx, boolean fromFloat) {
        reportEvent(ctx, fromFloat, 3, null);
    }

    public static void reportEvent4(Context ctx, boolean fromFloat) {
        reportEvent(ctx, fromFloat, 4, null);
    }

    public static void reportEvent5(Context ctx, boolean fromFloat) {
        reportEvent(ctx, fromFloat, 5, null);
    }

    /**
     * 上传错误信息，回调在UI线程执行
     */
    public static void uploadError(Context ctx, int errorType, String content, ApiCallback<Void> callback) {
        // Wraps the caller's callback so that both outcomes reach it on the UI thread; when the
        // callback is null the request is still sent and the result is dropped.
        SdkApi.reportError(ctx, errorType, content, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(aVoid);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty server message is replaced by the text ErrorCodes maps from
                            // the same code, so the caller gets readable text in either case.
                            callback.onError(errorCode, StringUtil.isEmpty(msg) ? ErrorCodes.getErrorMessage(ctx, errorCode) : msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 上传本地错误日志
     *
     * @param ctx
     */
    public static void uploadErrorLogs(final Context ctx) {
        // Listing, reading and uploading the files runs on the TaskExecutor instead of the calling
        // thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadLocalErrorFiles(ctx);
            }
        });
    }

    private static void uploadLocalErrorFiles(Context ctx) {
        // Without storage permission this returns silently, and the files stay on disk for a later
        // call.
        if (!PermissionChecker2.hasStoragePermission(ctx)) return;

        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        // The directory is the base path plus the app's directory name plus a slash; for a
        // directory name "g" that gives BASE_DIR + "g/".
        String errorDir = DataPaths.DefaultPaths.BASE_DIR + globalData.getAppInfo().getDirName() + "/";

        List<File> files = FileUtils2.listFiles(errorDir, new ArrayList<File>());
        for (File file : files) {
            // Only files whose names start with "Error-" are uploaded, with error type 0. Every
            // other file in the directory is deleted without being read.
            if (file.getName().startsWith("Error-")) {
                String errorMsg = FileUtils2.readFile(file, "UTF-8").toString();
                // The upload is asynchronous with a null callback, so the delete below runs as
                // soon as the request is queued, whatever the upload later returns.
                uploadError(ctx, 0, errorMsg, null);
                //10000 渠道的不删除
                if (!"10000".equals(globalData.getPacketId())) {
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }

    //------------------------------------------------------------------------------------------

    private Statistic getStatistic(Context ctx) {
        // Fills the device fields only on first use. Later calls return the same object, and
        // callers either append to or replace its event list.
        if (statistic == null) {
            statistic = new Statistic();
            statistic.setKey(String.valueOf(System.currentTimeMillis()));
            statistic.setModel(DeviceInfo.getModel());
            statistic.setDeviceCode(DeviceInfo.getAndroidId(ctx));
            statistic.setSdkVersion(DeviceInfo.getSdkInt());
            statistic.setOsVersion(DeviceInfo.getOsVersion());
            statistic.setEvents(new ArrayList<ReportEvent>());
        }
        return statistic;
    }

    /**
     * 上传初始化开始事件
     */
    static void reportInitStart(Context context) {
        LogUtil.debug(TAG, "reportInitStart() called with: " + "context = [" + context + "]");
        //清除登录记录
        getInstance().setLoggedIn(false);

        // Unlike the other statistic methods, this one neither checks isReportEnabled nor sends.
        // The event waits in the list until reportInitEnd sends it.
        ReportEvent event = new ReportEvent();
        event.setEvent("init_start");
        event.setTime(System.currentTimeMillis());
        event.setResult(1);

        Statistic statistic = getInstance().getStatistic(context);
        statistic.getEvents().add(event);

        LogUtil.debugFormat(TAG, "reportInitStart: %s", statistic.toJson());
    }

    /**
     * 上传初始化结束事件
     */
    static void reportInitEnd(Context context, int result) {
        LogUtil.debug(TAG, "reportInitEnd() called with: " + "context = [" + context + "], result = [" + result + "]");
        // When reporting is disabled, init_end is not added and init_start stays queued; the next
        // login or other event that is sent replaces the list.
        if (!isReportEnabled(context)) return;

        ReportEvent event = new ReportEvent();
        event.setEvent("init_end");
        event.setTime(System.currentTimeMillis());
        event.setResult(result);

        Statistic statistic = getInstance().getStatistic(context);
        statistic.getEvents().add(event);

        LogUtil.debugFormat(TAG, "reportInitEnd: %s", statistic.toJson());
        // The list is not cleared after this send. If reportInitStart ran first, the request
        // carries init_start and init_end together.
        SdkApi.reportStatistic(context, statistic, null);
    }

    /**
     * 上传登录开始事件
     */
    static void reportLoginStart(Context context) {
        LogUtil.debug(TAG, "reportLoginStart() called with: " + "context = [" + context + "]");
        if (!isReportEnabled(context)) return;
        // Once a successful login has been recorded, this returns until reportInitStart clears the
        // flag.
        if (getInstance().loggedIn) return;

        ReportEvent event = new ReportEvent();
        event.setEvent("login_start");
        event.setTime(System.currentTimeMillis());
        event.setResult(1);

        Statistic statistic = getInstance().getStatistic(context);
        //记录一条数据就发一次
        statistic.setEvents(new ArrayList<ReportEvent>());
        // Replacing the list here also drops any init events that were still queued.
        statistic.getEvents().add(event);

        LogUtil.debugFormat(TAG, "reportLoginStart: %s", statistic.toJson());
        SdkApi.reportStatistic(context, statistic, null);
    }

    private static void reportLoginEvent(Context context, String eventName, int result) {
        LogUtil.debug(TAG, "reportLoginEnd() called with: " + "context = [" + context + "], result = [" + result + "]");
        if (!isReportEnabled(context)) return;
        if (getInstance().loggedIn) return;

        ReportEvent event = new ReportEvent();
        event.setEvent(eventName);
        event.setTime(System.currentTimeMillis());
        event.setResult(result);

        // The flag is set before the send, so this success event still goes out and every later
        // login or other event is dropped.
        if (eventName.equals("login_success") && result == 1) {
            //记录一下登录成功了
            getInstance().setLoggedIn(true);
        }

        Statistic statistic = getInstance().getStatistic(context);
        //记录一条数据就发一次
        statistic.setEvents(new ArrayList<ReportEvent>());
        statistic.getEvents().add(event);

        LogUtil.debugFormat(TAG, "reportLoginEnd: %s", statistic.toJson());
        SdkApi.reportStatistic(context, statistic, null);
    }

    /**
     * 上传登录成功事件
     */
    static void reportLoginSuccess(Context context) {
        LogUtil.debug(TAG, "reportLoginSuccess() called with: " + "context = [" + context + "]");
        // The login wrappers pair names with results: login_success 1, login_fail 0, login_end 1,
        // login_cancel 2.
        reportLoginEvent(context, "login_success", 1);
    }

    public static void reportLoginFailed(Context context) {
        LogUtil.debug(TAG, "reportLoginFailed() called with: " + "context = [" + context + "]");
        reportLoginEvent(context, "login_fail", 0);
    }

    /**
     * 上传登录结束事件
     */
    static void reportLoginEnd(Context context) {
        LogUtil.debug(TAG, "reportLoginEnd() called with: " + "context = [" + context + "]");
        reportLoginEvent(context, "login_end", 1);
    }

    /**
     * 上传登录取消事件
     */
    static void reportLoginCanceled(Context context) {
        LogUtil.debug(TAG, "reportLoginCanceled() called with: " + "context = [" + context + "]");
        reportLoginEvent(context, "login_cancel", 2);
    }

    static void reportVerifyStart(Context context) {
        // The verify and message-check events all pass result 1 and go through reportOtherEvent.
        reportOtherEvent(context, "verify_start", 1);
    }

    static void reportVerifyEnd(Context context) {
        reportOtherEvent(context, "verify_end", 1);
    }

    static void reportCheckMsgStart(Context context) {
        reportOtherEvent(context, "check_msg_start", 1);
    }

    static void reportCheckMsgEnd(Context context) {
        reportOtherEvent(context, "check_msg_end", 1);
    }

    /**
     * Uses the same gating and one-event-per-send rule as reportLoginEvent, but never changes
     * loggedIn.
     */
    private static void reportOtherEvent(Context context, String eventName, int result) {
        if (!isReportEnabled(context)) return;
        if (getInstance().loggedIn) return;

        ReportEvent event = new ReportEvent();
        event.setEvent(eventName);
        event.setTime(System.currentTimeMillis());
        event.setResult(result);

        Statistic statistic = getInstance().getStatistic(context);
        //记录一条数据就发一次
        statistic.setEvents(new ArrayList<ReportEvent>());
        statistic.getEvents().add(event);

        LogUtil.debugFormat(TAG, "reportOthers: %s", statistic.toJson());
        SdkApi.reportStatistic(context, statistic, null);
    }


    private void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    private static boolean isReportEnabled(Context context) {
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        // Reporting is on only when the configured report mode equals 2; any other value turns off
        // every gated report. The config is read again on each call.
        return data.getSdkConfig().getReportMode() == 2;
    }


    /**
     * 帐号登出
     *
     * @param ctx 上下文
     */
    public static void uploadStatistics(Context ctx) {
        // Sends only a logout request for the account through SdkApi, and ignores the result.
        SdkApi.logoutAccount(ctx, null);
    }
}
