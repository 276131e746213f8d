/*
 * Loads an event URL in a WebView with its own back and close buttons and a fake progress bar. The
 * URL comes from the arguments on first creation and from saved state after recreation.
 * setupContent builds a WebViewHelper that onActivityResult and onDestroy later use. Links open in
 * the same WebView unless they end in .apk, which are downloaded instead. Closing, or resuming
 * after AppInstallHelper has set its jump flag, tells NoticeController the notice is finished and
 * exits.
 */
package com.rensavex.core.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AppInstallHelper;
import com.rensavex.core.manager.FloatResManager;
import com.rensavex.core.manager.NoticeController;
import com.rensavex.core.webview.CommonWebChromeClient;
import com.rensavex.core.webview.CommonWebViewClient;
import com.rensavex.core.webview.FakeProgressListener;
import com.rensavex.core.webview.WebViewCallback;
import com.rensavex.core.webview.WebViewCallback2;
import com.rensavex.core.webview.WebViewHelper;

/**
 * 漂浮广告的加载连接的fragment.
 */
public class EventFragment extends BaseFragment implements View.OnClickListener,
        WebViewCallback, WebViewCallback2, FakeProgressListener {

    /**
     * label.
     */
    public static final String FRAGMENT_NAME = "EventFragment";
    private static final String TAG = LogUtil.addTagPrefix(FRAGMENT_NAME);

    private static final String KEY_JUMP_ACTIVITY = "jump2Activity";

    /**
     * A TextView used as the progress indicator; its animation arrives through
     * onProgressAnimReady.
     */
    private TextView progressBar;
    private ImageView backButton, closeButton;
    private WebView webView;
    private WebViewHelper webHelper;
    private String url;
    // 标识是否点击了关闭按钮
    private volatile boolean closeClicked;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            url = savedInstanceState.getString("url");
        } else {
            url = getArguments().getString("url");
        }
        // Reset on every initData, so a recreated fragment can be closed again.
        closeClicked = false;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_notice_event";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        webView = findViewInRoot(view, "my_web_view");
        webView.setBackgroundColor(getColor("my_translucent"));
        progressBar = findViewInRoot(view, "my_progress_bar");
        // 返回按钮
        backButton = findViewInRoot(view, "my_back_btn");
        backButton.setOnClickListener(this);
        // Back stays hidden until a finished page load finds history to return to.
        setViewGone(backButton, true);
        closeButton = findViewInRoot(view, "my_close_btn");
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // The helper must exist before onActivityResult or onDestroy run, since both use it
        // without a null check.
        webHelper = new WebViewHelper(activity, webView, this, this, false,
                1);
        ((CommonWebViewClient)webHelper.getWebViewClient()).enableFakeProgress(this);
        webView.loadUrl(url);
    }

    @Override
    public void handleBack() {
        // Back only steps through WebView history; with no history this method does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so this path runs once per setting; the float tip is then
        // marked displayed and the notice ends as if closed.
        if (AppInstallHelper.getJump()) {
            AppInstallHelper.setJump(false);
            FloatResManager.setFloatTipDisplayed(true);
            finishEvent();
            exit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webHelper.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The chrome client gets the result first; only results it does not handle reach the
        // default fragment handling.
        if (!((CommonWebChromeClient) webHelper.getWebChromeClient())
                .onActivityResultForWebChrome(activity, requestCode,
                        resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // WebViewCallback---------------------------
    @Override
    public void onWebMessage(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void onWebClose() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadingShown(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void onLoadingDone() {
        dismissLoadingDialog();
    }

    @Override
    public void onProgressAnimReady(Animation anim) {
        progressBar.startAnimation(anim);
    }
    // WebViewCallback---------------------------

    @Override
    public void onFakeProgressStart() {
        showView(progressBar);
    }

    @Override
    public void onFakeProgressEnd() {
        setViewGone(progressBar, false);
    }

    // WebViewCallback2---------------------------
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        LogUtil.debug(TAG, "shouldOverrideUrlLoading current url = "
                + view.getUrl());
        // Only a URL ending exactly in ".apk" is downloaded, so a link such as "app.apk?x=1" is
        // loaded as a page.
        if (url.endsWith(".apk")) {
            AppHelper.downloadWithNetworkCheck(activity, url);
        } else {
            view.loadUrl(url);
            LogUtil.debug(TAG, "load url: " + url);
        }

        // Returning true tells the WebView the URL was handled here, since this method has either
        // started a download or called loadUrl itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After each page finishes, the back button is shown only when the WebView has history to
        // go back to.
        if (webView.canGoBack()) {
            showView(backButton);
        } else {
            setViewGone(backButton, true);
        }
    }

    @Override
    public void onJsCall(String action, String jsCallback, String value) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void startActivityForResultCompat(Intent intent, int requestCode) {
        // Lets the web helper start activities whose results return through onActivityResult.
        startActivityForResult(intent, requestCode);
    }
    // WebViewCallback2---------------------------

    @Override
    public void onClick(View v) {
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        if (v.equals(backButton)) {
            goBack();
        } else if (v.equals(closeButton)) {
            onCloseClicked();
        }
    }

    /**
     * 关闭按钮被点击.
     */
    private void onCloseClicked() {
        // The volatile flag is set before finishEvent and exit, so a second close tap that
        // ClickUtil lets through finishes the notice only once.
        if (closeClicked) {
            // 按钮已经点过了，就直接返回好了
            LogUtil.error(TAG, "hasClickCloseBtn=true,return...");
            return;
        }
        closeClicked = true;

        finishEvent();

        exit();
    }

    /**
     * 关闭notice的界面.
     */
    private void finishEvent() {
        // Notifies the shared NoticeController; reached from both the close button and the
        // onResume jump path.
        NoticeController.getInstance().onFinish();
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
}
