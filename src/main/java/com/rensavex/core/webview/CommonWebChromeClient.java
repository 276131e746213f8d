/*
 * Bridges WebChromeClient events to a WebViewCallback and serves page file-upload requests with an
 * image picker. Progress and title events pass straight through, and permission requests are
 * granted for every resource asked. A file request from either the Lollipop API or the older
 * openFileChooser overloads stores its callback in uploadMessage and launches the picker. The host
 * activity must then route its result into onActivityResultForWebChrome, which answers the stored
 * callback once and clears it so the next request can be accepted.
 */
package com.rensavex.core.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.rensavex.common.util.AndroidVersions;
import com.rensavex.common.util.LogUtil;

public class CommonWebChromeClient extends WebChromeClient {

    private static final int FILE_CHOOSER_REQUEST_CODE = 124;
    private static final String TAG = LogUtil.addTagPrefix("CommonWebChromeClient");
    /**
     * Raw ValueCallback because it holds either a ValueCallback<Uri[]> from onShowFileChooser or a
     * ValueCallback<Uri> from the older overloads; at most one is pending at a time.
     */
    private ValueCallback uploadMessage;
    private String acceptTypes = "";
    private int count;

    private Activity activity;
    private WebViewCallback handler;

    public CommonWebChromeClient(Activity act, WebViewCallback handlerCallback) {
        activity = act;
        handler = handlerCallback;
        count = 0;

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        handler.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        handler.onReceivedTitle(view, title);
    }

    /**
     * 授予网页请求的全部资源权限
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request) {
        request.grant(request.getResources());
    }

    /**
     * 网页的文件选择请求，只取第一个接受类型
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        String acceptType = "";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            // Only the first accept type is passed on; returning true tells WebView the callback
            // will be answered later.
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        fileChooser(filePathCallback, acceptType);
        return true;
    }

    public void fileChooser(ValueCallback uploadMsg, String acceptType) {
        // While a callback is pending, a new request is neither stored nor answered and no picker
        // opens; acceptType is not used when launching.
        if (uploadMessage == null) {
            uploadMessage = uploadMsg;
            launchPicker(activity);
        }
    }

    // 旧版WebView调用的隐藏api
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        fileChooser(uploadMsg, "");
    }

    // 旧版WebView调用的隐藏api
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        fileChooser(uploadMsg, acceptType);
    }

    // 旧版WebView调用的隐藏api
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        fileChooser(uploadMsg, acceptType);
    }

    /**
     * Must be called from the host activity's onActivityResult; returns true only when the request
     * code matches and a callback is pending. A cancelled result, missing data or a null Uri
     * answers the callback with null.
     */
    public boolean onActivityResultForWebChrome(Activity act, int requestCode, int resultCode, Intent data) {
        boolean ok = false;
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && uploadMessage != null) {
            Uri uri = (data != null && (resultCode == Activity.RESULT_OK)) ? data.getData() : null;
            if (uri == null) {
                deliverFileResult(null);
            } else {
                handleFileUri(act, uri);
            }
            ok = true;
        }
        return ok;
    }

    private void handleFileUri(Activity act, Uri uri) {
        LogUtil.debug(TAG, "File Uri: " + uri);
        deliverFileResult(uri);
    }

    private void launchPicker(Activity act) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent chooser = Intent.createChooser(intent, null);
        handler.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
    }

    private void deliverFileResult(Uri uri) {
        if (uri == null) {
            uploadMessage.onReceiveValue(null);
        } else {
            // Lollipop and newer callbacks expect a Uri array, older ones a single Uri.
            if (AndroidVersions.isAtLeastLollipop()) {
                uploadMessage.onReceiveValue(new Uri[]{uri});
            } else {
                uploadMessage.onReceiveValue(uri);
            }
        }
        // Clearing lets fileChooser accept the next request.
        uploadMessage = null;
    }

}
