/*
 * Shows a web page before a download, with back, refresh and optional close buttons. setupContent
 * builds a WebViewHelper with this fragment as its callbacks and fake-progress listener. It then
 * loads url directly, or through WebManager.postSyncUrl when init data has a sync URL. Every link
 * the page follows comes back through shouldOverrideUrl, which downloads .apk links and otherwise
 * chooses between a plain load and one more sync post using syncCount. The close button exists
 * only when the global pre-download mode is "10000". Once pressed, it ends the flow either through
 * NoticeController or by forcing the SDK to exit.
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
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.manager.WebManager;
import com.rensavex.core.webview.CommonWebChromeClient;
import com.rensavex.core.webview.CommonWebViewClient;
import com.rensavex.core.webview.FakeProgressListener;
import com.rensavex.core.webview.WebViewCallback;
import com.rensavex.core.webview.WebViewCallback2;
import com.rensavex.core.webview.WebViewHelper;

public class PreDownloadNoticeFragment extends BaseFragment implements View.OnClickListener, WebViewCallback, WebViewCallback2, FakeProgressListener {
	
	public static final String FRAGMENT_NAME = "PreDownloadNoticeFragment";
	
	private static final String TAG = LogUtil.addTagPrefix(FRAGMENT_NAME);
	
	private WebView webView;
	private WebViewHelper webViewHelper;
	private TextView progressBar;
	private ImageView backBtn, closeBtn, refreshBtn;//左、右、刷新
	
	/**
	 * Page to show; it comes from the "url" argument on first creation and from saved state after
	 * recreation, which onSaveInstanceState writes.
	 */
	private String url;
	private boolean hasClickedClose;//关闭按钮是否已经被点击（只允许被点击一次）
	/**
	 * Caps the sync posts made by shouldOverrideUrl at one per instance.
	 */
	private int syncCount; // 已同步加载的次数

	@Override
	public String getPageId(){
		return FRAGMENT_NAME;
	}
	@Override
	protected void initData(Bundle savedInstanceState){
		// Saved state wins over arguments, so a recreated fragment keeps its url; on first
		// creation getArguments() must be non-null.
		if(savedInstanceState != null){
			url = savedInstanceState.getString("url");
		}else {
			url = getArguments().getString("url");
		}
		// Both flags restart on every initData, so a recreated fragment can sync once and close
		// once again.
		hasClickedClose = false;
		syncCount = 0;
	}

	@Override
    protected String getLayoutResName(){
		return "my_fragment_notice_predownload";
	}

	@Override
    protected void initView(View root, Bundle savedInstanceState){
		webView = findViewInRoot(root, "my_web_view");
		webView.setBackgroundColor(getColor("my_translucent"));
		progressBar = findViewInRoot(root, "my_progress_bar");
		backBtn = findViewInRoot(root, "my_back_btn");
		backBtn.setOnClickListener(this);
		closeBtn = findViewInRoot(root, "my_close_btn");
		closeBtn.setOnClickListener(this);
		refreshBtn = findViewInRoot(root, "my_refresh_btn");
		refreshBtn.setOnClickListener(this);
	}
	
	@Override
    protected void setupContent(Bundle savedInstanceState){
		// Only the exact mode string "10000" shows the close button; any other value hides it, and
		// onCloseClicked branches on the same test.
		if (DataManager.getInstance().getGlobalData(activity).getPreDownloadMode().equals("10000")) {
			showView(closeBtn);
		} else {
			setViewGone(closeBtn, true);
		}
		// The helper gets this fragment as both web callbacks; the cast on the next line expects
		// its client to be a CommonWebViewClient, which then drives the fake progress bar through
		// the FakeProgress callbacks.
		webViewHelper = new WebViewHelper(activity, webView, this, this, false, 1);
		((CommonWebViewClient) webViewHelper.getWebViewClient()).enableFakeProgress(this);

		// With no sync URL the page loads directly; otherwise the first load is posted through
		// WebManager.postSyncUrl, the same call shouldOverrideUrl makes for its one sync.
		String syncUrl = DataManager.getInstance().getInitData(activity).getSyncUrl();
		if(StringUtil.isEmpty(syncUrl)){
			webView.loadUrl(url);
		}else{
			WebManager.postSyncUrl(activity,webView,url);
		}
	}
	
	@Override
	public void handleBack(){
		// Back only walks the web history; at the first page this method does nothing.
		if(webView.canGoBack()){
			webView.goBack();
		}
	}
	
	@Override
    public void onDestroy(){
		super.onDestroy();
		// Releases the WebView through its helper, which setupContent must already have created.
		webViewHelper.destroy();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState){
		outState.putString("url", url);
		super.onSaveInstanceState(outState);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
		// The chrome client sees the result first; the default handling runs only when it reports
		// the result as not consumed.
		if(!((CommonWebChromeClient) webViewHelper.getWebChromeClient()).onActivityResultForWebChrome(activity, requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onWebMessage(String msg){
		showShortToast(msg);
	}

	@Override
	public void onWebClose(){
		dismissLoadingDialog();
	}
	
	/**
	 * Loading notices only raise a toast here; the loading callbacks never open a dialog, they
	 * only dismiss one.
	 */
	@Override
	public void onLoadingShown(String msg){
		showShortToast(msg);
	}
	
	@Override
	public void onLoadingDone(){
		dismissLoadingDialog();
	}
	
	@Override
	public void onProgressAnimReady(Animation anim){
		// The animation runs on the text-view progress bar, which onFakeProgressStart shows and
		// onFakeProgressEnd hides again.
		progressBar.startAnimation(anim);
	}
	
	@Override
	public void onFakeProgressStart(){
		showView(progressBar);
	}
	
	@Override
	public void onFakeProgressEnd(){
		setViewGone(progressBar, false);
	}
	
	@Override
	public boolean shouldOverrideUrl(WebView view, String url){
		LogUtil.debug(TAG, "shouldOverrideUrlLoading current url = " + view.getUrl());
		// .apk links never load in the WebView; they go to a download that checks the network
		// first.
		if(url.endsWith(".apk")){
			AppHelper.downloadWithNetworkCheck(activity, url);
		}else{
			String syncURL  = DataManager.getInstance().getInitData(activity).getSyncUrl();
			if(TextUtils.isEmpty(syncURL)){
				view.loadUrl(url);
				LogUtil.info(TAG, "load url: " + url);
			}else {
				// Leaving the sync page: when the page now shown is the sync URL and the target is
				// something else, the target loads directly instead of syncing again.
				if(!url.equals(syncURL) && view.getUrl()!= null && view.getUrl().equals(syncURL)){
					view.loadUrl(url);
					LogUtil.info(TAG, "load url: " + url);
				}else {
					// Otherwise sync only once: with syncCount 0 the url is posted through the
					// sync URL and syncCount becomes 1, and every later navigation reaching here
					// loads directly.
					if(syncCount<1){
						WebManager.postSyncUrl(activity,webView,url);
						syncCount ++;
						LogUtil.info(TAG, "load url and sync: " + url);
					}else {
						view.loadUrl(url);
						LogUtil.info(TAG, "load url (syncTime >= 2): " + url);
					}
				}
			}
		}
		// Always true, so the WebView never follows a link on its own; each branch above has
		// already started its own load or download.
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){}
	
	@Override
	public void onPageFinished(WebView view, String url){
		// Back button visibility follows the web history after each finished page, so it appears
		// only once there is a page to return to.
		if(webView.canGoBack()){
			showView(backBtn);
		}else{
			setViewGone(backBtn, true);
		}
	}
	
	@Override
	public void onJsCall(String comm, String param, String result){}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress){
		
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title){}

	/**
	 * Lets web components start activities whose results come back to this fragment's
	 * onActivityResult.
	 */
	@Override
	public void startActivityForResultCompat(Intent intent, int requestCode){
		startActivityForResult(intent, requestCode);
	}

	//OnClickListener
	
	@Override
	public void onClick(View v){
		// A tap that ClickUtil.isFastClick judges too quick after the last one is dropped, for all
		// three buttons.
		if(!ClickUtil.isFastClick()){
			if(v.equals(backBtn)){
				goBackInWebView();
			}else if(v.equals(closeBtn)){
				onCloseClicked();
			}else if(v.equals(refreshBtn)){
				reloadPage();
			}
		}
	}
	
	//刷新当前网页
	private void reloadPage(){
		webView.reload();
	}
	
	private void onCloseClicked(){
		// Close runs at most once per instance; repeat taps are logged and ignored, so the exit
		// steps cannot run twice.
		if(hasClickedClose){
			LogUtil.error(TAG, "hasClickCloseBtn=true,return...");
		}else{
			hasClickedClose = true;
			// Mode "10000" ends only the notice flow through NoticeController and exit(); any
			// other mode forces the SDK to exit and finishes the activity.
			if (DataManager.getInstance().getGlobalData(activity).getPreDownloadMode().equals("10000")) {
				finishFragment();
				exit();
			} else {
				clearCacheAndExit();
			}
		}
	}

	private void clearCacheAndExit() {
		SdkManager.getInstance().forceExit(activity.getApplicationContext());
		finishActivity();
	}

	private void goBackInWebView() {
		if(webView.canGoBack()){
			webView.goBack();
		}
	}
	
	private void finishFragment(){
		NoticeController.getInstance().onFinish();
	}
}
