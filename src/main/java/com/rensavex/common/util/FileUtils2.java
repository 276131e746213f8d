/*
 * Whole-file text reads and writes plus a recursive file listing. Errors are logged and turned
 * into null or false instead of being thrown, so callers must test the result. The Context-taking
 * readFile is a UTF-8 shortcut over the version that takes a charset.
 */
package com.rensavex.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * 文件读写工具类
 */
public class FileUtils2 {

    private static final String TAG = LogUtil.addTagPrefix("FileUtils2");

    /**
     * 以 UTF-8 读取文件内容, 读取失败时返回 null
     */
    public static String readFile(Context ctx, File file) {
        StringBuilder sb = readFile(file, "UTF-8");
        return sb == null ? null : sb.toString();
    }

    /**
     * 以指定编码读取文件内容, 读取失败时返回 null
     */
    public static StringBuilder readFile(File file, String charset) {
        // A null or missing path, or a directory, returns null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // An unknown charset name, like any read error, lands in the catch and gives null; the
        // reader is closed either way.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charset)) {
            // The file is read in 4096-char chunks into one builder, so its whole content ends up
            // in memory.
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            return sb;
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "readFile error: " + file, e);
            return null;
        }
    }

    /**
     * 以 UTF-8 写入文件(覆盖), 自动创建上级目录
     *
     * @return 是否写入成功
     */
    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first; if that fails, the stream open below fails
        // and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing file, so its old content is replaced, not
        // appended to.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "writeFile error: " + path, e);
            return false;
        }
    }

    /**
     * 递归列出目录下的所有文件(不含目录), 添加到 files 中
     *
     * @return files
     */
    public static List<File> listFiles(String dir, List<File> files) {
        // listFiles returns null for a missing path or a non-directory, which adds nothing.
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subdirectories are walked depth-first in the order the platform lists them,
                    // with no sorting; files is modified in place and also returned.
                    listFiles(child.getAbsolutePath(), files);
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
