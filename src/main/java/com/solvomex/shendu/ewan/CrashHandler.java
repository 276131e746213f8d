/*
 * Turns a throwable into a text report with the time, device model, OS version, app version and
 * stack trace. The report is saved under the app's files/crash directory and POSTed to
 * PackageUtils.logUrl through NetWork. init should run first, or the app line and the file are
 * skipped. setDefaultUncaughtExceptionHandler then installs this for all threads and keeps the
 * previous handler, so normal crash handling still runs after logging.
 */
package com.solvomex.shendu.ewan;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 异常日志处理：写入本地文件并上报到日志地址
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /** 记下应用，用于写日志文件 */
    public void init(Application application) {
        this.context = application;
    }

    /**
     * 设为默认的未捕获异常处理器，原处理器在记录后继续处理
     */
    public void setDefaultUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips a repeat install, since defaultHandler would otherwise become this object and a
        // crash would recurse into itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Holds the crashing thread for up to 3 seconds so the upload, which runs on a NetWork
        // thread, can finish before the previous handler runs. A timeout or an interrupt just
        // continues.
        CountDownLatch sent = new CountDownLatch(1);
        saveAndSend(ex, sent);
        try {
            sent.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "等待上报被中断");
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 记录并上报异常日志
     */
    public void commitExceptionLog(Exception ex) {
        // Nothing awaits this latch, so the call returns at once and the upload carries on in the
        // background.
        saveAndSend(ex, new CountDownLatch(1));
    }

    private void saveAndSend(Throwable ex, final CountDownLatch sent) {
        StringWriter writer = new StringWriter();
        // Milliseconds in the stamp also name the file, so reports in the same second get separate
        // files; reports in the same millisecond overwrite each other.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
        writer.append("time=").append(time)
                .append("\nmodel=").append(DeviceUtil.getSystemModel())
                .append("\nos=").append(DeviceUtil.getSystemVersion()).append("\n");
        if (context != null) {
            writer.append("app=").append(PackageUtils.getVersionName(context)).append("\n");
        }
        ex.printStackTrace(new PrintWriter(writer, true));
        String log = writer.toString();
        if (context != null) {
            FileUtils.getInstance().writeContent(log, context.getFilesDir().getAbsolutePath() + "/crash/" + time + ".log");
        }
        // With no upload address, the latch is released now so uncaughtException does not wait the
        // full 3 seconds.
        if (PackageUtils.logUrl == null || PackageUtils.logUrl.isEmpty()) {
            sent.countDown();
            return;
        }
        // Both outcomes count down, so the latch is released on success, on a non-200 status and
        // on an exception.
        NetWork.getInstance().sendHttpRequest(PackageUtils.logUrl, "POST", log, new NetWorkCallback() {
            @Override
            public void onSuccess(String response) {
                sent.countDown();
            }

            @Override
            public void onFail(int errorCode) {
                Log.d(TAG, "日志上报失败：" + errorCode);
                sent.countDown();
            }
        });
    }
}
