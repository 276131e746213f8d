/*
 * Holds the URL, body, character encoding and two timeouts for one HTTP request, and RequestUtil
 * reads them through the getters when it builds a connection. The public constructor fills the
 * encoding and timeouts with defaults. Each setter ignores a value it rejects, so that field keeps
 * its previous value.
 */
package com.rensavex.common.http;

import com.rensavex.common.util.StringUtil;

public class RequestConfig {
    private String url;
    private String body;
    private String encoding;
    private int connectTimeOut;
    private int readTimeOut;

    /**
     * Stores url and body exactly as passed, null included; only the setters filter nulls.
     */
    public RequestConfig(String url, String body) {
        this.url = url;
        this.body = body;
        this.encoding = DEFAULT_ENCODING;
        this.connectTimeOut = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeOut = DEFAULT_READ_TIMEOUT;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (url != null) {
            this.url = url;
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        if (body != null) {
            this.body = body;
        }
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * An empty or null encoding is ignored, so a valid charset name set earlier, or the UTF-8
     * default, stays in place.
     */
    public void setEncoding(String encoding) {
        if (!StringUtil.isEmpty(encoding)) {
            this.encoding = encoding;
        }
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    /**
     * Timeouts are in milliseconds, as handed to HttpURLConnection; zero or negative values are
     * dropped, so an infinite timeout cannot be set here.
     */
    public void setConnectTimeOut(int connectionTimeOut) {
        if (connectionTimeOut > 0) {
            this.connectTimeOut = connectionTimeOut;
        }
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        if (readTimeOut > 0) {
            this.readTimeOut = readTimeOut;
        }
    }

    @Override
    public String toString() {
        return "RequestConfig{" +
                "url='" + url + '\'' +
                ", body='" + body + '\'' +
                ", encoding='" + encoding + '\'' +
                ", connectionTimeOut=" + connectTimeOut +
                ", readTimeOut=" + readTimeOut +
                '}';
    }

    /**
     * Being private, it ensures every instance comes from the two-argument constructor and so
     * starts with the defaults.
     */
    private RequestConfig() {

    }

    // ===================================== 常量 =====================================
    private static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * 10 * 1000 ms is 10 seconds; RequestUtil.getContentLength also uses both timeout constants
     * directly.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    public static final int DEFAULT_READ_TIMEOUT = 10 * 1000;
}
