/*
 * Shows a web page in a WebView with back and close buttons and a simulated progress bar, and
 * closes itself through NoticeController when the user taps close or after the page makes a
 * "jumpToApp" call. initData takes the url from saved state or from the arguments, initView binds
 * the views, and setupContent builds the WebViewHelper and loads the url. The load is direct when
 * the config has no sync url, and otherwise goes through WebManager.postSyncUrl. Links the page
 * follows pass through shouldOverrideUrl: .apk links start a download, and redirectCount allows
 * one more load through the sync path. The jumpToActivity flag is set by the JS call and acted on
 * in the next onResume.
 */
package com.rensavex.core.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.NoticeController;
import com.rensavex.core.manager.WebManager;
import com.rensavex.core.webview.CommonWebChromeClient;
import com.rensavex.core.webview.CommonWebViewClient;
import com.rensavex.core.webview.FakeProgressListener;
import com.rensavex.core.webview.WebViewCallback;
import com.rensavex.core.webview.WebViewCallback2;
import com.rensavex.core.webview.WebViewHelper;

public class NoticeFragment extends BaseFragment implements View.OnClickListener, WebViewCallback,
                                                            WebViewCallback2, FakeProgressListener {

    public static final String CLASS_NAME = "NoticeFragment";

    private static final String TAG = LogUtil.addTagPrefix(CLASS_NAME);
    /**
     * Key under which onSaveInstanceState writes jumpToActivity.
     */
    private static final String JUMP_TO_ACTIVITY_KEY = "jump2Activity";//从Webview跳到Acitivity
    private TextView progressBar;
    private ImageView closeButton, backButton;
    private WebView webView;
    private String url;
    /**
     * Set on the first close tap, so closeFragment and exit run at most once from the close
     * button.
     */
    private boolean hasClickedClose;
    private WebViewHelper webViewHelper;
    /**
     * Counts loads that shouldOverrideUrl sends through WebManager.postSyncUrl. It is reset to 0
     * in initData, and once it reaches 1 later links load directly.
     */
    private int redirectCount;
    /**
     * Set by a "jumpToApp" JS call and cleared in onResume just before the fragment closes.
     */
    private boolean jumpToActivity;

    @Override
    public String getPageId() {
        return CLASS_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Saved state comes first so the url survives recreation. A fresh instance depends on its
        // arguments carrying a "url" string.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            url = getArguments().getString("url");
        }
        hasClickedClose = false;
        redirectCount = 0;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_notice_normal";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        webView = findViewInRoot(root, "my_web_view");
        webView.setBackgroundColor(getColor("my_translucent"));
        progressBar = findViewInRoot(root, "my_progress_bar");
        backButton = findViewInRoot(root, "my_back_btn");
        backButton.setOnClickListener(this);
        // The back button starts hidden, and onPageFinished shows it once the WebView has history.
        setViewGone(backButton, true);
        closeButton = findViewInRoot(root, "my_close_btn");
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // This fragment is passed as both WebView callbacks, so page, JS and loading events arrive
        // in the overrides below.
        webViewHelper = new WebViewHelper(activity, webView, this, this, false, 1);
        // 启用模拟进度条
        CommonWebViewClient webViewClient = (CommonWebViewClient) webViewHelper.getWebViewClient();
        // Registers this fragment as the FakeProgressListener, whose callbacks animate, show and
        // hide progressBar.
        webViewClient.enableFakeProgress(this);
        String syncURL = DataManager.getInstance().getConfig(activity).getSyncUrl();
        // With no sync url configured the page loads directly. Otherwise WebManager.postSyncUrl
        // receives the url together with the WebView.
        if (StringUtil.isEmpty(syncURL)) {
            webView.loadUrl(url);
        } else {
            WebManager.postSyncUrl(activity, webView, url);
        }
    }

    @Override
    public void handleBack() {
        // Back only steps through web history. With no history it does nothing and the fragment
        // stays open.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before closing so that a later resume does not close again.
        if (jumpToActivity) {
            jumpToActivity = false;
            closeFragment();
            exit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper that setupContent created.
        webViewHelper.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The url is saved so that initData can read it back when the fragment is recreated.
        outState.putBoolean(JUMP_TO_ACTIVITY_KEY, jumpToActivity);
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Back visibility is recalculated after each finished page, because history may have grown
        // or shrunk.
        if (webView.canGoBack()) {
            showView(backButton);
        } else {
            setViewGone(backButton, true);
        }
    }

    @Override
    public void onJsCall(String comm, String param, String result) {
        // Only the "jumpToApp" command is acted on. Closing is left to the next onResume instead
        // of happening here.
        if (TextUtils.equals(comm, "jumpToApp")) {
            jumpToActivity = true;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 先交给WebChromeClient处理
        CommonWebChromeClient webChromeClient = (CommonWebChromeClient)
                webViewHelper.getWebChromeClient();
        // The chrome client gets the result first, and the base class handles it only when the
        // client returns false.
        if (!webChromeClient.onActivityResultForWebChrome(activity, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWebMessage(String tip) {
        showLoadingDialog(tip);
    }

    @Override
    public void onWebClose() {
        dismissLoadingDialog();

    }

    @Override
    public void onLoadingShown(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void onLoadingDone() {
        dismissLoadingDialog();
    }

    @Override
    public void onProgressAnimReady(Animation anim) {
        // Runs the animation that the fake-progress client supplies on the progress view.
        progressBar.startAnimation(anim);
    }

    @Override
    public void onFakeProgressStart() {
        showView(progressBar);
    }

    @Override
    public void onFakeProgressEnd() {
        setViewGone(progressBar, false);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        LogUtil.debug(TAG, "shouldOverrideUrlLoading current url = " + view.getUrl());
        // Links ending in .apk are handed to a download that checks the network first, and the
        // WebView loads nothing.
        if (url.endsWith(".apk")) {
            AppHelper.downloadWithNetworkCheck(activity, url);
        } else {
            String syncURL = DataManager.getInstance().getConfig(activity).getSyncUrl();
            // With no sync url, every link loads directly.
            if (StringUtil.isEmpty(syncURL)) {
                view.loadUrl(url);
                LogUtil.info(TAG, "load url: " + url);
            } else if (!url.equals(syncURL) && view.getUrl() != null && view.getUrl().equals
                    (syncURL)) {
                // Example: the sync url is S, the current page is S and the link is A, which
                // differs from S. Then A loads directly, so leaving the sync page does not trigger
                // a second sync.
                view.loadUrl(url);
                LogUtil.info(TAG, "load url: " + url);
            } else if (redirectCount < 1) {
                // The first link that matches none of the cases above goes through the sync
                // request, and redirectCount becomes 1.
                WebManager.postSyncUrl(activity, webView, url);
                redirectCount++;
                LogUtil.info(TAG, "load url and sync: " + url);
            } else {
                // From the second such link on, loading is direct.
                view.loadUrl(url);
                LogUtil.info(TAG, "load url (syncTime >= 2): " + url);
            }
        }
        // Returns true in every branch, because each branch has already handled the url itself.
        return true;
    }

    @Override
    public void startActivityForResultCompat(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too quickly after an earlier one are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(backButton)) {
            onBackClicked();
        } else if (v.equals(closeButton)) {
            onCloseClicked();
        }
    }

    private void onCloseClicked() {
        if (hasClickedClose) {
            LogUtil.error(TAG, "hasClickCloseBtn=true,return...");
            return;
        }
        hasClickedClose = true;
        // NoticeController is told the notice has finished before exit() leaves.
        closeFragment();
        exit();
    }

    private void closeFragment() {
        NoticeController.getInstance().onFinish();
    }

    private void onBackClicked() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
}
