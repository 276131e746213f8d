/*
 * Returns the root directory of shared external storage as reported by Environment, the same for
 * any context passed in.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录
 */
public class PrefsHelper {

    /**
     * 外部存储根目录
     */
    public static File getStorageDir(Context ctx) {
        return Environment.getExternalStorageDirectory();
    }
}
