/*
 * Downloads a URL to a file on a new thread for each call and reports the outcome through a
 * listener on that same thread, never on the caller's thread. The run resolves the target path,
 * streams the response body into the file, and then calls the listener once after the try block,
 * also when an error was caught. Callers must post to the main thread themselves before touching
 * any UI.
 */
package com.rensavex.common.download;

import android.net.Uri;

import com.rensavex.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 在后台线程下载, 结束后在该线程回调
 */
public class FileDownloader {

    private static final String TAG = LogUtil.addTagPrefix("FileDownloader");
    /**
     * Applies to connecting and to each read, so a stalled transfer fails after 15 s instead of
     * holding the thread indefinitely.
     */
    private static final int TIMEOUT_MILLIS = 15 * 1000;

    /**
     * 下载结束回调
     */
    public interface DownloadListener {
        /**
         * @param completed 是否下载完整
         * @param file      保存的文件
         * @param totalSize 文件总大小(字节), 未知时为已下载的字节数
         */
        void onFinished(boolean completed, File file, long totalSize);
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param target   保存的文件; 是目录(已存在的目录, 或名称中没有扩展名)时, 以地址中的文件名保存到该目录下
     * @param listener 下载结束回调
     */
    public static void download(final String url, final File target, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = target;
                // A target without a dot in its name is treated as a directory even if it does not
                // exist, so .../apk becomes .../apk/game.apk for a URL ending in /game.apk.
                if (target.isDirectory() || !target.getName().contains(".")) {
                    String name = Uri.parse(url).getLastPathSegment();
                    // A URL with no path segments, such as a bare host, falls back to the name
                    // download.
                    file = new File(target, name == null ? "download" : name);
                }
                // -1 means unknown length until the response header provides a value.
                long totalSize = -1;
                long downloaded = 0;
                boolean completed = false;
                HttpURLConnection conn = null;
                try {
                    File parent = file.getParentFile();
                    // If mkdirs fails, opening the output stream below fails too, and the catch
                    // reports an incomplete download.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MILLIS);
                    conn.setReadTimeout(TIMEOUT_MILLIS);
                    // Any status other than 200, such as 206 or 404, becomes an IOException, so
                    // the catch handles it like any other failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("http status " + conn.getResponseCode());
                    }
                    // getContentLength returns -1 when the length is unknown or larger than
                    // Integer.MAX_VALUE.
                    totalSize = conn.getContentLength();
                    // try-with-resources closes both streams before completed is computed; an
                    // existing file is overwritten from its start.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            downloaded += len;
                        }
                    }
                    // With an unknown length, any clean end of stream counts as complete;
                    // otherwise the byte counts must match, so 1000 of 1200 bytes gives false.
                    completed = totalSize < 0 || downloaded == totalSize;
                } catch (Exception e) {
                    // A failure leaves completed false and may leave a partial file on disk, which
                    // the listener still receives.
                    LogUtil.warnWithCause(TAG, "download error: " + url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (listener != null) {
                    // Reports the header length when known and otherwise the bytes actually
                    // written, so the listener never sees -1, for example 0 when the connection
                    // failed before any header arrived.
                    listener.onFinished(completed, file, totalSize < 0 ? downloaded : totalSize);
                }
            }
        }).start();
    }
}
