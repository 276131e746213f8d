/*
 * Runs each HTTP request on its own new thread and reports through NetWorkCallback on that same
 * worker thread. Callers must switch to the UI thread themselves before touching views.
 */
package com.solvomex.shendu.ewan.utils;

import android.util.Log;

import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步HTTP请求，在子线程执行并回调结果
 */
public class NetWork {
    private static final String TAG = "NetWork";
    private static NetWork instance;

    public static NetWork getInstance() {
        if (instance == null) {
            instance = new NetWork();
        }
        return instance;
    }

    /**
     * 发送HTTP请求，成功回调响应内容，失败回调响应码（连接异常为-1）
     */
    public void sendHttpRequest(final String url, final String method, final String body, final NetWorkCallback callback) {
        // One new thread per call, with no queue and no limit on concurrent requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                int code;
                String response;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    // Connect and read each time out after 10 seconds, and a timeout surfaces as
                    // onFail(-1).
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // A body is written only when it is non-empty, so GET calls pass null. The
                    // body is sent as UTF-8 bytes.
                    if (body != null && !body.isEmpty()) {
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // Only 200 counts as success; a 201 or 204, for example, arrives as onFail
                    // with that code.
                    if (code != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "请求失败：" + code + " " + url);
                        callback.onFail(code);
                        return;
                    }
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    is.close();
                    response = bos.toString("UTF-8");
                } catch (Exception e) {
                    Log.d(TAG, "请求异常：" + url + " " + e);
                    // -1 stands for any thrown error, such as a malformed URL, a timeout, an I/O
                    // failure or an unsupported method.
                    callback.onFail(-1);
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Runs after finally has disconnected and outside the try, so an exception thrown
                // by the callback is not turned into onFail.
                callback.onSuccess(response);
            }
        }).start();
    }
}
