/*
 * Prepares the SDK process: initMiitSdk runs in attachBaseContext. onCreate then logs versions,
 * sets the debug flag, registers the app with AppHelper and installs the crash handler.
 */
package com.rensavex.host;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.VersionInfo;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.DeviceIdHelper;

public class RensaVexApp extends Application {

    private static final String TAG = LogUtil.addTagPrefix("RensaVexApp");

    // Base context 准备完成之后
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext runs before onCreate, so this is the earliest step and receives the
        // base context.
        DeviceIdHelper.initMiitSdk(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Written with android.util.Log before initDebugFlag runs, so it does not depend on the
        // debug flag.
        Log.d(TAG, "onCreate RensaVexSDK Versions: " + VersionInfo.describe()
                + ", resVersion: " + ResUtil.getString(this, "my_sdk_res_version")
                + ", ProcessName: " + AppUtil.getProcessName(this));
        /* 设置调试开关 */
        LogUtil.initDebugFlag(this);

        // The crash handler is installed last, so exceptions thrown earlier in onCreate reach only
        // the previous default handler.
        AppHelper.setApp(this);

        // 捕获程序异常信息并写到本地
        CrashHandler2.getInstance().init(this);

    }

}
