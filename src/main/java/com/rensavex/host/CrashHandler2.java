/*
 * Once init runs, catches uncaught exceptions for the whole process. It shows a crash toast from a
 * separate Looper thread and gathers app and device details into a shared map. When storage
 * permission is granted and external storage is mounted, it writes that map as JSON to a
 * timestamped file. Finally it hands the exception to the handler that was installed before init.
 * The eager singleton owns the context and the map, so entries from one crash stay there and are
 * overwritten by the next.
 */
package com.rensavex.host;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.permission.PermissionChecker2;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.data.DataPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private static final String TAG = LogUtil.addTagPrefix("CrashHandler");
    /**
     * The handler in place before init; crashes are passed on to it after local handling.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;
    /**
     * A LinkedHashMap keeps keys in the order first put, so the JSON starts with AppID and
     * PackedID and ends with Cause and Detail.
     */
    private Map<String, String> extraInfo = new LinkedHashMap<>();
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static CrashHandler2 instance = new CrashHandler2();

    private CrashHandler2() {
    }

    public static CrashHandler2 getInstance() {
        return instance;
    }


    /**
     * Must run before any crash handling: it records the context used for the toast, the global
     * data and the file path, and chains the previous default handler instead of dropping it.
     */
    public void init(Context context) {
        LogUtil.info(TAG, "init");
        this.mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {

        Log.e(TAG, "crash:\n", ex);

        // 处理崩溃
        boolean handled = handleCrash(ex);
        if(handled || defaultHandler == null) {
            try {
                // The three-second pause gives the toast thread time to show its message before
                // the previous handler takes over.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            defaultHandler.uncaughtException(thread, ex);
        }else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 处理崩溃
     *
     * @return true —— 表示已处理 , false —— 表示未处理
     */
    private boolean handleCrash(Throwable throwable) {
        // Returns true for every non-null throwable, whether or not a log file was written.
        if(throwable == null) return false;
        // 显示异常信息
        Thread handlingThread = new Thread() {
            @Override
            public void run() {
                try {
                    // A Toast needs a Looper on the thread that shows it, so this new thread
                    // prepares one; Looper.loop() then blocks and keeps the thread alive.
                    Looper.prepare();
                    Toast.makeText(mContext, ResUtil.getString(mContext, "my_crash_tip"), Toast.LENGTH_LONG).show();
                    Looper.loop();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        };
        handlingThread.start();
        // The return value is unused because the extraInfo field is filled in place; this must run
        // before saveCrashLog so the file contains these entries.
        buildCrashInfo(mContext, extraInfo);
        saveCrashLog(throwable);
        return true;
    }


    private Map<String, String> buildCrashInfo(Context ctx, Map<String, String> extraInfo) {

        // Guards only a direct null argument; handleCrash always passes the non-null field, so
        // entries land in the shared map.
        if (extraInfo == null) {
            extraInfo = new LinkedHashMap<>();
        }

        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        // Without global data, both IDs are recorded as "0".
        String appId = globalData == null ? "0" : globalData.getAppId();
        String packetId = globalData == null ? "0" : globalData.getPacketId();
        extraInfo.put("AppID", appId);
        extraInfo.put("PackedID", packetId);

        extraInfo.putAll(DeviceInfo.getDeviceInfoMap(ctx));

        return extraInfo;
    }


    /**
     * Returns the file name, or null when storage permission is missing or writing throws; without
     * permission nothing is added to the map.
     */
    private String saveCrashLog(Throwable ex) {

        if (!PermissionChecker2.hasStoragePermission(mContext)) {
            return null;
        }

        // Holds only the outermost throwable's message, which may be null.
        extraInfo.put("Cause", ex.getLocalizedMessage());

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        extraInfo.put("Detail", writer.toString());
        try {
            long timeStamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The second-resolution formatted time plus the millisecond timestamp keeps two
            // crashes within the same second from sharing a name.
            String fileName = "Error-" + time + "-" + timeStamp + ".log";

            String sdState = Environment.getExternalStorageState();
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {

                // Logs go into a folder named after the package under DataPaths.ROOT_PATH, created
                // with its parents if missing.
                String path = DataPaths.ROOT_PATH + "/" + mContext.getPackageName() + "/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(JsonUtil.toJson(this.extraInfo).getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
