/*
 * Hosts a WebView page with a fake progress bar and routes page events through a WebViewHelper.
 * BaseFragment calls initView during onCreateView to find the progress bar and web view by name.
 * onViewCreated then calls setupContent, which builds webController, hooks fake progress to this
 * fragment and calls the subclass's loadContent. Link clicks pass through shouldOverrideUrl, which
 * sends tel:, .apk and copy links to AppHelper and loads any other URL in the same view. The web
 * view pauses and resumes with the fragment, back walks web history before exiting, and activity
 * results reach the chrome client first.
 */
package com.rensavex.core.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.KeyboardLayoutFixer;
import com.rensavex.core.webview.CommonWebChromeClient;
import com.rensavex.core.webview.CommonWebViewClient;
import com.rensavex.core.webview.FakeProgressListener;
import com.rensavex.core.webview.WebViewCallback;
import com.rensavex.core.webview.WebViewCallback2;
import com.rensavex.core.webview.WebViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 带 webView 的 fragment 基类.
 */

public abstract class BaseCommonWebFragment extends BaseFragment implements WebViewCallback, WebViewCallback2, FakeProgressListener {

    // 进度条
    protected TextView progressBar;
    // 网页内容展示区
    protected WebView webView;
    // web 页面内容控制器
    protected WebViewHelper webController;

    @Override
    protected String getLayoutResName() {
        // BaseFragment resolves this name to a layout id with getLayoutId in onCreateView.
        return "my_fragment_common_webview";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Both views must be found here, because setupContent hands webView to WebViewHelper right
        // after onCreateView returns.
        progressBar = findViewInRoot(view, "my_progress_bar");
        webView = findViewInRoot(view, "my_web_view");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs setupContent, so the web controller exists and loading has begun before the
        // keyboard fix is applied.
        super.onViewCreated(view, savedInstanceState);
        if (needKeyboardLayoutFix()) {
            // Only runs for pages that need the keyboard layout fix.
            KeyboardLayoutFixer.assistWithNavigation(activity, shouldHideNavigationBar());
        }
    }

    /**
     * Hook for subclasses; the default of true applies the keyboard layout fix on every page.
     */
    protected boolean needKeyboardLayoutFix() {
        return true;
    }

    /**
     * Passed to KeyboardLayoutFixer.assistWithNavigation; the default of false is what every page
     * gets unless a subclass overrides it.
     */
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    protected int getFromWhere() {
        // 0 is passed as fromWhere to WebViewHelper; override to change it.
        return 0;
    }

    // 设置 web view 内容
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // The fragment fills both callback parameters. The cast on the next line needs the
        // helper's client to be a CommonWebViewClient, or it throws ClassCastException.
        webController = new WebViewHelper(activity, webView, this, this, getFromWhere());
        ((CommonWebViewClient) webController.getWebViewClient()).enableFakeProgress(this);

        // Runs last so that subclasses find webController ready when they load.
        loadContent();
    }

    // 加载链接内容
    protected abstract void loadContent();

    // title 显示内容
    protected abstract String getTitle();

    /**
     * Redeclared abstract so each concrete web page must supply its own id.
     */
    @Override
    public abstract String getPageId();

    //*******************	redirect , Callback	**************************//

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Everything after the first "tel:" is the number; a bare "tel:" gives an empty number.
        if (url.startsWith("tel:")) {
            AppHelper.callPhone(activity, url.substring("tel:".length()));
        } else if (url.endsWith(".apk")) { //如果链接是下载地址
            // String.endsWith is case-sensitive, so a link ending in ".APK" is not downloaded and
            // falls through to loadUrl.
            AppHelper.downloadWithNetworkCheck(activity, url);
        } else if (url.startsWith("http://sdk/copy/")) { //复制操作
            // Starts empty, so if decoding throws, an empty string is still copied and the success
            // toast still shows.
            String content = "";
            try {
                content = URLDecoder.decode(url.substring("http://sdk/copy/".length()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            AppHelper.saveLabelAndShowToast(activity, content, getString("my_copy_success"));
        } else {
            // Any other URL loads in the same web view and does not open a new window.
            view.loadUrl(url);
        }
        // Every branch returns true, so this method claims each URL it is given.
        return true;
    }

    /**
     * Empty hooks that subclasses override as needed; BaseCommonWebWithTitleBarFragment uses
     * onPageFinished.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void startActivityForResultCompat(Intent intent, int requestCode) {
        // Starts the activity from the fragment, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chrome client gets the result first; the normal handling runs only when it returns
        // false. The cast needs the helper's chrome client to be a CommonWebChromeClient.
        if (!((CommonWebChromeClient) webController.getWebChromeClient())
                .onActivityResultForWebChrome(activity, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onJsCall(String comm, String param, String result) {
    }

    //**************************** Life cycle ***************************//

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the web view's pause and resume in step with the fragment's lifecycle.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
    }

    @Override
    public void handleBack() {
        // Back goes one page at a time through web history and calls exit() only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // webController is created only in setupContent, so it is still null when the view was
        // never created.
        if (webController != null)
            webController.destroy();
    }

    //*************************** Callback	***************************//

    @Override
    public void onLoadingShown(String msg) {
        // onLoadingShown and onWebMessage both show the shared loading dialog.
        showLoadingDialog(msg);
    }

    @Override
    public void onLoadingDone() {
        // onLoadingDone and onWebClose both dismiss that same dialog.
        dismissLoadingDialog();
    }

    @Override
    public void onWebMessage(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void onWebClose() {
        dismissLoadingDialog();
    }

    //********************* 假进度条实现	**********************//

    /**
     * 开始播放假进度动画
     */
    @Override
    public void onProgressAnimReady(Animation animation) {
        // The helper's client supplies the animation and then calls the start and end hooks below.
        progressBar.startAnimation(animation);
    }

    @Override
    public void onFakeProgressStart() {
        showView(progressBar);
    }

    @Override
    public void onFakeProgressEnd() {
        // Passing false makes the bar INVISIBLE and not GONE, so it keeps its layout space.
        setViewGone(progressBar, false);
    }

}
