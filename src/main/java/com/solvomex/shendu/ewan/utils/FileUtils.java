/*
 * Singleton helper for text files. It checks whether a file exists in the preload directory or the
 * bundled assets, and reads, overwrites and deletes UTF-8 files by absolute path. Failures are
 * logged and become empty results instead of exceptions.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 预加载目录文件读写工具
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static FileUtils instance;
    /**
     * Chunk size for getFileContent reads. It is public and mutable and must stay above 0, or the
     * read loop cannot advance.
     */
    public int bufferSize = 8 * 1024;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * 预加载目录或assets的game目录中是否有该文件
     */
    public boolean hasFile(String relName, Context context) {
        // relName is appended with no separator, so preloadAbsPath must end with one. The preload
        // copy wins over assets.
        if (new File(PackageUtils.preloadAbsPath + relName).exists()) {
            return true;
        }
        try {
            // Opening and closing the stream only probes for the asset; a missing asset throws,
            // which gives false.
            context.getAssets().open("game/" + relName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读取文件内容，文件不存在时返回空字符串
     */
    public String getFileContent(String absPath) {
        File file = new File(absPath);
        if (!file.exists()) {
            // A missing file, an empty file and a read error all return the empty string, so
            // callers cannot tell them apart.
            return "";
        }
        try (InputStream is = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "读取失败：" + absPath, e);
            return "";
        }
    }

    /**
     * 写入文件内容，自动创建上级目录
     */
    public void writeContent(String content, String absPath) {
        File file = new File(absPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Replaces any existing content instead of appending; an error is only logged.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "写入失败：" + absPath, e);
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(String absPath) {
        File file = new File(absPath);
        // A missing file is a no-op, and a failed delete is only logged.
        if (file.exists() && !file.delete()) {
            Log.d(TAG, "删除失败：" + absPath);
        }
    }
}
