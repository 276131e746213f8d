/*
 * Builds the SDK's external-storage paths from one root folder. The nested class re-exposes them
 * under default names together with the update package location.
 */
package com.rensavex.core.data;

import android.os.Environment;

/**
 * SDK 本地文件路径
 */
public class DataPaths {

    /** SDK 在外部存储中的根目录 */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rensavex";

    public static final String IMAGES_PATH = ROOT_PATH + "/images";

    public static final String DOWN_PATH = ROOT_PATH + "/down";

    public static final String CRASH_PATH = ROOT_PATH + "/crash";

    /**
     * 默认路径: BASE_DIR 加包名即为 CrashHandler2 写入错误日志的目录
     */
    public static class DefaultPaths {

        public static final String ROOT_DIR = ROOT_PATH;

        /**
         * BASE_DIR is the root with a trailing slash, so appending a package name yields a child
         * folder.
         */
        public static final String BASE_DIR = ROOT_PATH + "/";

        public static final String DOWNLOAD_DIR = DOWN_PATH;

        /**
         * This path is not final, so it can be changed at runtime. UpdateActivity downloads to
         * whatever value it holds at that moment.
         */
        public static String updateApkPath = DOWN_PATH + "/update.apk";
    }
}
