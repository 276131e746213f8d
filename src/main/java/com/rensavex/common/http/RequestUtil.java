/*
 * Sends one GET or POST request through HttpURLConnection, configured from a RequestConfig, and
 * returns the response body as a single string. get and post check the config and URL, choose HTTP
 * or HTTPS from the URL prefix, and hand off to execute. execute opens the connection (passing
 * HTTPS links through initHttps), sets timeouts and headers, writes the body for POST and then
 * reads the reply line by line. getContentLength is a separate probe that reports a URL's declared
 * length, or -1.
 */
package com.rensavex.common.http;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 简单的http请求工具类
 */
public class RequestUtil {
    /**
     * GET请求
     *
     * @param config GET请求信息配置
     * @return 请求结果（字符串）
     */
    public static String get(RequestConfig config) throws IOException {
        // Stays null when config is null or its URL is empty, and then no request is sent.
        String response = null;
        if (config != null && !StringUtil.isEmpty(config.getUrl())) {
            // 若url中已包含"?"则不再添加,
            // 若url中以"?"结尾,则直接将body追加到url尾部

            String url = config.getUrl();

            if (!url.contains("?") && !StringUtil.isEmpty(config.getBody())) {
                url = url + "?" + config.getBody();
            } else if (url.substring(url.length() - 1).equals("?")
                    && !StringUtil.isEmpty(config.getBody())) {
                url = url + config.getBody();
            }

            // Writes the built URL back into the caller's config. A second get with the same
            // config then finds a "?" and does not append the body again.
            config.setUrl(url);
            response = execute(config, RequestMethod.GET, getProtocolType(config.getUrl()));
        }
        return response;
    }

    /**
     * POST请求
     *
     * @param config POST请求信息配置
     * @return 请求结果（字符串）
     */
    public static String post(RequestConfig config) throws IOException {
        String response = null;
        if (config != null && !StringUtil.isEmpty(config.getUrl())) {
            // POST needs a non-null body, because execute encodes it both for Content-Length and
            // for the output stream.
            response = execute(config, RequestMethod.POST, getProtocolType(config.getUrl()));
        }
        return response;
    }

    private static int getProtocolType(String url) {
        return url.toLowerCase().startsWith("https") ? ProtocolType.HTTPS : ProtocolType.HTTP;
    }

    /**
     * 执行HTTP请求
     *
     * @param config   请求信息配置
     * @param method   请求方法： Post/Get
     * @param protocol 请求方式： http/https
     * @return 请求结果（字符串）
     * @throws IOException 网络问题
     */
    private static String execute(RequestConfig config, int method, int protocol) throws IOException {
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL urlLink = new URL(config.getUrl());

            // protocol only ever comes from getProtocolType, so the two cases cover every value
            // and no default is needed.
            switch (protocol) {
                case ProtocolType.HTTP:
                    conn = (HttpURLConnection) urlLink.openConnection();
                    break;
                case ProtocolType.HTTPS:
                    conn = (HttpsURLConnection) initHttps(urlLink.openConnection());
                    break;
            }
            conn.setDoInput(true);
            // Output is enabled only for POST; GET sends nothing after the headers.
            conn.setDoOutput(method == RequestMethod.POST);
            conn.setUseCaches(false);
            conn.setConnectTimeout(config.getConnectTimeOut());
            conn.setReadTimeout(config.getReadTimeOut());

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", config.getEncoding());
            // Body length is only sent for POST, since GET carries its parameters in the URL.
            if (method == RequestMethod.POST) {
                // Counts bytes in the configured encoding, not characters: in UTF-8, "名=1" is 3 +
                // 2 = 5 bytes.
                conn.setRequestProperty("Content-Length", String.valueOf(config.getBody().getBytes(config.getEncoding()).length));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // If the http.agent system property is unset, string concatenation yields "null
            // CWAndroidSDK".
            conn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + " CWAndroidSDK");

            // The method has to be set before getOutputStream, because opening the stream for POST
            // already connects; the later connect() then has no further effect.
            switch (method) {
                case RequestMethod.GET:
                    conn.setRequestMethod("GET");
                    break;
                case RequestMethod.POST:
                    conn.setRequestMethod("POST");
                    OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                    os.write(config.getBody().getBytes(config.getEncoding()));
                    os.flush();
                    os.close();
                    break;
            }

            conn.connect();
            // Decodes with the platform default charset, not config.getEncoding(). An error status
            // makes getInputStream throw an IOException, which reaches the caller.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader buffer = new BufferedReader(in);
            String inputLine;
            while ((inputLine = buffer.readLine()) != null) {
                // Lines are joined without separators, so a reply of "a\nb" comes back as "ab".
                response.append(inputLine);
            }
            in.close();
        } finally {
            // conn is still null if new URL threw; otherwise the connection is released even when
            // reading failed.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response.toString();
    }

    /**
     * 为HTTPS连接设置使用系统默认证书校验的SSLSocketFactory
     *
     * @param urlConnection 链接
     * @return 设置后的链接
     */
    private static URLConnection initHttps(URLConnection urlConnection) {
        // Passing null managers to init selects the platform's default key managers, trust
        // managers and random source.
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, null);
            ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (Exception e) {
            // On failure the connection is returned unchanged and keeps its own default socket
            // factory.
            LogUtil.warnWithCause(TAG, "getHttpsURLConnection", e);
        }
        return urlConnection;
    }

    /**
     * Returns -1 when the status is not 200, when any exception occurs, or when the server sends
     * no length; it uses the default 10-second timeouts.
     */
    public static long getContentLength(String strUrl) {

        int contentLength = -1;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(RequestConfig.DEFAULT_CONNECT_TIMEOUT);
            http.setReadTimeout(RequestConfig.DEFAULT_READ_TIMEOUT);
            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentLength = http.getContentLength();
            }
            http.disconnect();
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "getContentLength", e);
        }
        return contentLength;
    }

    // ================================== 常量信息 ===================================
    private static final class ProtocolType {
        /**
         * Internal codes passed to execute; getProtocolType produces only these two values.
         */
        private static final int HTTP = 0;
        private static final int HTTPS = 1;
    }

    private static final class RequestMethod {
        /**
         * Internal codes that execute switches on to choose the request method and whether a body
         * is written.
         */
        private static final int GET = 0;
        private static final int POST = 1;
    }

    private static final String TAG = LogUtil.addTagPrefix("RequestUtil");
}
