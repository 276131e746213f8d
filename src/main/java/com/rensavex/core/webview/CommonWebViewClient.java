/*
 * Forwards page-load events and URL overrides to a WebViewCallback2, cancels loading on SSL
 * errors, and exposes JS2And so page script can reach JsBridge. With fake progress enabled, page
 * start hands the listener the fake animation and page finish hands it the real one. This client
 * listens to both animations: it reports fake-progress start when either begins, and end only when
 * the real one finishes. fromWhere is carried unchanged into every bridge call.
 */
package com.rensavex.core.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.helper.AnimationHelper;

public class CommonWebViewClient extends WebViewClient implements Animation.AnimationListener{

    private static final String TAG = LogUtil.addTagPrefix("CommonWebViewClient");

    /**
     * 是否启用假进度
     */
    private boolean fakeProgressEnabled;

    private Activity activity;
    private WebViewCallback2 callback;
    private FakeProgressListener fakeProgressListener;
    private Animation fakeProgressAnim;
    private Animation realProgressAnim;
    /**
     * Passed to JsBridge.callNative on every JS2And call.
     */
    private int fromWhere;

    public CommonWebViewClient(Activity act, WebViewCallback2 handler, int fromWhereValue) {
        this(act, handler, false, null, fromWhereValue);
    }

    public CommonWebViewClient(Activity act, WebViewCallback2 handler, boolean enableFakeProgress, FakeProgressListener fake, int fromWhereValue) {
        activity = act;
        callback = handler;
        fakeProgressEnabled = enableFakeProgress;
        fakeProgressListener = fake;
        fromWhere = fromWhereValue;
        if (enableFakeProgress) {
            setupFakeProgress(act);
        }
    }

    /**
     * Lets fake progress be switched on after construction; the animations are loaded from the
     * stored activity.
     */
    public void enableFakeProgress(FakeProgressListener fake) {
        fakeProgressEnabled = true;
        fakeProgressListener = fake;
        setupFakeProgress(activity);
    }

    /**
     * Animations are looked up by resource name, and this client becomes their listener so the
     * onAnimation callbacks below fire.
     */
    private void setupFakeProgress(Activity act) {
        fakeProgressAnim = AnimationHelper.loadAnimation(act, "my_anim_web_fake_progress");
        fakeProgressAnim.setAnimationListener(this);
        realProgressAnim = AnimationHelper.loadAnimation(act, "my_anim_web_real_progress");
        realProgressAnim.setAnimationListener(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.debugFormat(TAG, "shouldOverrideUrlLoading: url = %s", url);
        // The callback alone decides; true stops WebView from loading the URL itself.
        return callback.shouldOverrideUrl(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.debugFormat(TAG, "onPageStarted: url = %s", url);
        if (fakeProgressEnabled && null != fakeProgressListener) {
            fakeProgressListener.onProgressAnimReady(fakeProgressAnim);
        }
        callback.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.debugFormat(TAG, "onPageFinished: url = %s", url);
        if (fakeProgressEnabled && null != fakeProgressListener) {
            fakeProgressListener.onProgressAnimReady(realProgressAnim);
        }
        callback.onPageFinished(view, url);
    }

    @Deprecated
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.warnFormat(TAG, "onReceivedError: errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.warnFormat(TAG, "onReceivedSslError: error: %s", error);
        // 证书校验失败时不继续加载
        handler.cancel();
    }

    // ==================== JS-TO-Android ====================

    @JavascriptInterface
    public String JS2And(String key, String param) {
        // When registered as a JavaScript interface this runs on WebView's script thread, not the
        // UI thread. The page receives the bridge result, which is null for unknown keys or
        // failures; the callback sees key, param and result after dispatch.
        LogUtil.debug(TAG, "JS2And... key = " + key + " param = " + param);
        // 交给JsBridge调用
        String result = JsBridge.callNative(activity, key, param, fromWhere);
        callback.onJsCall(key, param, result);
        return result;
    }

    // ==================== FAKE PROGRESS ====================

    @Override
    public void onAnimationStart(Animation animation) {
        // Fires for both the fake and the real animation.
        if (fakeProgressEnabled && null != fakeProgressListener) {
            fakeProgressListener.onFakeProgressStart();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the real animation, handed out at page finish, ends fake progress; the fake one
        // ending does not.
        if (fakeProgressEnabled && null != fakeProgressListener && animation == realProgressAnim) {
            fakeProgressListener.onFakeProgressEnd();
        }
    }
}
