/*
 * Collects helpers a game shell uses around its packaged resources: reading the app's version and
 * manifest meta-data, tracking a resource version read from a "code|name" file, and fetching
 * per-version JSON descriptors from local storage, bundled assets or the network. Static fields
 * hold the shared state: init fills platform and versionUrl from string resources, while
 * gameRootUrl and preloadAbsPath are read by the version methods and must be set before those run.
 * A file under preloadAbsPath always wins over the bundled asset under "game/", so a downloaded
 * copy overrides the packaged one. getVersionFileContent works on its own thread and answers
 * through a callback.
 */
package com.solvomex.shendu.ewan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.solvomex.shendu.ewan.CrashHandler;
import com.solvomex.shendu.ewan.R;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 游戏包处理相关工具
 */

public class PackageUtils {
    /**
     * Format taking a base path and a version number; with base "" and version 5 it gives
     * "version/resversion_5.json", which serves both as the asset name suffix and the URL suffix.
     */
    public static final String verTemp = "%sversion/resversion_%d.json";
    public static final String TAG = "PackageUtils";
    /**
     * Only userActionUrl gets an initial value; the other four stay null until assigned, and init
     * fills only platform and versionUrl.
     */
    public static String platform, versionUrl, appUrls, gameUrl, logUrl, userActionUrl = "";
    /**
     * Not assigned in this class; the version methods join them by plain string concatenation, so
     * each should end with a separator.
     */
    public static String gameRootUrl, preloadAbsPath;
    public static final String preloadPath = "/game/";
    public static final String resVerFileName = "version/resVer";
    /**
     * Cached by fetchResVersionCode; stays 0 and "" until that runs or when reading fails.
     */
    public static int RES_VERSION_CODE = 0;
    public static String RES_VERSION_NAME = "";

    /**
     * Needs a Context only to read string resources; call it before anything reads platform or
     * versionUrl.
     */
    public static void init(Context ctx) {
        platform = ctx.getString(R.string.app_platform);
        versionUrl = ctx.getString(R.string.versionUrl);
    }

    /**
     * Returns null when the package manager cannot find this app's own package name, so callers
     * check for null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 获取版本码
     *
     * @param context 上下文
     * @return 版本码
     */
    public static int getVersionCode(Context context) {
        // Falls back to 0 when no package info is available.
        PackageInfo pi = getPackageInfo(context);
        return pi != null ? pi.versionCode : 0;
    }

    /**
     * 获取版本名
     *
     * @param context 上下文
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi != null ? pi.versionName : "";
    }

    /**
     * Reads the application tag's meta-data bundle from the manifest; returns null after logging
     * the failure to the crash handler.
     */
    public static ApplicationInfo getAppMetaInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            CrashHandler.getInstance().commitExceptionLog(e);
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Bundle.getString yields null when the manifest has no "AppId" entry; the two methods below
     * behave the same for their keys.
     */
    public static String getAppId(Context context) {
        ApplicationInfo appInfo = getAppMetaInfo(context);
        return appInfo.metaData.getString("AppId");
    }

    public static String getPacketId(Context context) {
        ApplicationInfo appInfo = getAppMetaInfo(context);
        return appInfo.metaData.getString("PacketId");
    }

    public static String getSignKey(Context context) {
        ApplicationInfo appInfo = getAppMetaInfo(context);
        return appInfo.metaData.getString("SignKey");
    }

    //http://cdn.example/dir/images/shop/shop1.png
    //转换为http/cdn.example/dir/images/shop/ （其余的":"替换为"#0A"）
    public static String getFileDirByUrl(String url) {
        int lastIndex=url.lastIndexOf('/')+1;
        return url.substring(0,lastIndex).replaceFirst("://","/").replace(":","#0A");
    }

    //加载version文件信息
    public static void fetchResVersionCode(Context context) {
        InputStream is = null;
        InputStreamReader isReader = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        // Chooses the source once: a downloaded file under preloadAbsPath is preferred, the
        // packaged asset is the fallback.
        boolean readLocalFile = true;
        try {
            File targetfile = new File(preloadAbsPath + resVerFileName);
            if (!targetfile.exists()) {//文件不存在从assets文件中读取
                readLocalFile = false;
                is = context.getResources().getAssets().open("game/" + resVerFileName);
                isReader = new InputStreamReader(is);
                bufferedReader = new BufferedReader(isReader);
            }
            if (readLocalFile) {
                fileReader = new FileReader(targetfile);
                bufferedReader = new BufferedReader(fileReader);
            }
            StringBuffer bufferedStr = new StringBuffer();
            String str = null;
            // Lines are rejoined with CRLF and then trimmed, so trailing newlines do not end up in
            // the version name.
            while ((str = bufferedReader.readLine()) != null) {
                bufferedStr.append(str).append("\r\n");
            }
            String resVerStr = bufferedStr.toString().trim();
            // Expects the form "code|name"; for "12|1.0.3" the code becomes 12 and the name
            // "1.0.3", and an empty code part such as "|1.0.3" yields 0.
            String[] resVerArr = resVerStr.split("\\|");
            String codeStr = resVerArr[0];
            codeStr = codeStr.isEmpty() ? "0" : codeStr;
            RES_VERSION_CODE = Integer.valueOf(codeStr);
            RES_VERSION_NAME = resVerArr[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            CrashHandler.getInstance().commitExceptionLog(e);
        } finally {
            try {

                if (is != null) {
                    is.close();
                }
                if (isReader != null) {
                    isReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                CrashHandler.getInstance().commitExceptionLog(e);
            }

        }
    }

    /**
     * Returns the descriptor text for version serVer, or "" when it cannot be read from either
     * place; callers treat a blank result as "not present".
     */
    private static String getLocalVersionFile(Context context, int serVer) {
        InputStream is = null;
        InputStreamReader isReader = null;
        BufferedReader bufferedReader = null;
        try {
            // With preloadAbsPath "/data/x/game/" and serVer 5 this is
            // "/data/x/game/version/resversion_5.json"; the asset fallback is
            // "game/version/resversion_5.json".
            File targetfile = new File(String.format(verTemp, preloadAbsPath, serVer));
            if (targetfile.exists()) {//文件存在时读取本地文件，否则从assets中读取
                is = new FileInputStream(targetfile);

            } else {
                String assetsFileName = "game/" + String.format(verTemp, "", serVer);
                is = context.getResources().getAssets().open(assetsFileName);
            }

            isReader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(isReader);

            StringBuffer bufferedStr = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                bufferedStr.append(str).append("\r\n");
            }
            return bufferedStr.toString();
        } catch (IOException e) {
            e.printStackTrace();
            CrashHandler.getInstance().commitExceptionLog(e);
        } finally {
            // Each stream is closed in its own try, from outermost wrapper inward, so a failing
            // close does not skip the others.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                }
            }
            if (isReader != null) {
                try {
                    isReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CrashHandler.getInstance().commitExceptionLog(e);
                }
            }

        }
        return "";
    }

    /**
     * The callback runs on a new background thread rather than the caller's thread, so a callback
     * that touches views must post back to the UI thread.
     */
    public static void getVersionFileContent(final Context context, final int serVer, final NetWorkCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String localVer = getLocalVersionFile(context, serVer);
                // A non-blank local or asset copy answers at once and no network request is made.
                if (!localVer.trim().isEmpty()) {
                    callback.onSuccess(localVer);
                    return;
                }
                URL url;
                HttpURLConnection con = null;
                InputStream is = null;
                OutputStream out = null;
                File targetFile = null;
                String fileName = "";
                boolean autoLoadCache = true;
                try {
                    // fileName first holds the relative suffix, used to build the URL from
                    // gameRootUrl, then is widened to the absolute destination path.
                    fileName = String.format(verTemp, "", serVer);
                    String targetUrl = String.format("%s%s", gameRootUrl, fileName);
                    Log.d(TAG, "开始下载：" + targetUrl);
                    fileName = preloadAbsPath + fileName;
                    // Downloading into a ".temp" sibling and renaming at the end keeps a partly
                    // written file from sitting under the name getLocalVersionFile looks for.
                    targetFile = new File(fileName+".temp");
                    if (!targetFile.exists()) {
                        // The parent directories are created so FileOutputStream can open the temp
                        // file inside version/.
                        targetFile.getParentFile().mkdirs();
                    }
                    url = new URL(targetUrl);
                    con = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after ten seconds; a timeout lands in the
                    // catch below and reports onFail(1).
                    con.setConnectTimeout(10000);
                    con.setReadTimeout(10000);
                    if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // This return still runs the finally block. Clearing autoLoadCache keeps
                        // it from also calling onSuccess after onFail.
                        autoLoadCache = false;
                        callback.onFail(1);
                        return;
                    }

                    byte buffer[] = new byte[4096];
                    int count;
                    // read
                    is = con.getInputStream();
                    out = new FileOutputStream(targetFile);
                    while ((count = is.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    targetFile.renameTo(new File(fileName));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cleared before onFail so the finally block does not also report success.
                    autoLoadCache = false;
                    CrashHandler.getInstance().commitExceptionLog(e);
                    callback.onFail(1);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(e);
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(e);
                        }
                    }
                    // On a finished download the result comes from rereading the saved file, so
                    // the reply goes through the same read path as the local case.
                    if (autoLoadCache) {
                        callback.onSuccess(getLocalVersionFile(context, serVer));
                    }

                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Returns the cached value, so it stays 0 until fetchResVersionCode has run.
     */
    public static int getResVersionCode() {
        return RES_VERSION_CODE;
    }

    public static void hideBottomMenu(Activity act) {
        // API levels 11 and below match neither branch and leave the system UI unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = act.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = act.getWindow().getDecorView();
            // Hides the navigation and status bars while keeping the layout as if they were
            // present; with IMMERSIVE and not the sticky variant, a user swipe brings the bars
            // back and clears these flags until this method is called again.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


}
