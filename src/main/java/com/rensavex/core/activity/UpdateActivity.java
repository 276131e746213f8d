/*
 * Shows an update prompt whose state travels from start() to onCreate() as intent extras and then
 * lives in fields. The right button installs when the package is complete and otherwise downloads
 * it again. A finished download writes completed, totalSize and apkPath on the UI thread and
 * redraws the text through updateViews. Skipping finishes the page and resumes SDK initialisation
 * through checkInitNotice. The left button, back press, or installing a non-forced update all
 * skip.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.download.FileDownloader;
import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.SdkManager;

import java.io.File;

/**
 * 更新提示页：安装已下载的新版本，下载未完成时可重新下载；
 * 非强制更新可以跳过，跳过后继续初始化
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by start(), which writes the extras, and onCreate(), which reads them,
     * so renaming one side alone loses the value.
     */
    private static final String KEY_TOTAL_SIZE = "total_size";
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_COMPLETED = "completed";
    private static final String KEY_URL = "url";
    private static final String KEY_FORCE = "force";

    private long totalSize;
    private String apkPath;
    private boolean completed;
    private String url;
    private boolean force;

    private TextView contentTv;
    private TextView laterBtn;
    private TextView updateBtn;

    /**
     * 启动更新提示页
     *
     * @param completed 安装包是否已下载完成
     * @param force     是否强制更新
     */
    public static void start(Context ctx, long totalSize, String apkPath, boolean completed, String url, boolean force) {
        Intent intent = new Intent(ctx, UpdateActivity.class);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        intent.putExtra(KEY_APK_PATH, apkPath);
        intent.putExtra(KEY_COMPLETED, completed);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FORCE, force);
        AppHelper.startIntent(ctx, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_update"));

        // Missing extras fall back to 0, null and false, so a bare intent shows the
        // interrupted-download text and an optional update.
        totalSize = getIntent().getLongExtra(KEY_TOTAL_SIZE, 0);
        apkPath = getIntent().getStringExtra(KEY_APK_PATH);
        completed = getIntent().getBooleanExtra(KEY_COMPLETED, false);
        url = getIntent().getStringExtra(KEY_URL);
        force = getIntent().getBooleanExtra(KEY_FORCE, false);

        contentTv = findViewByResName("my_content_tv");
        laterBtn = findViewByResName("my_left_btn");
        updateBtn = findViewByResName("my_right_btn");
        laterBtn.setText(getString("my_update_later"));
        // 强制更新时不能跳过
        setViewGone(laterBtn, force);
        laterBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        // Called after the listeners are set, so the first text matches the completed flag carried
        // in by the intent.
        updateViews();
    }

    private void updateViews() {
        if (completed) {
            // The size is formatted for display, so 1048576 shows as roughly 1 MB in the content
            // text.
            contentTv.setText(getFormattedString("my_update_content", Formatter.formatFileSize(this, totalSize)));
            updateBtn.setText(getString("my_install_right_now"));
        } else {
            contentTv.setText(getString("my_download_interrupt_tip"));
            updateBtn.setText(getString("my_update_right_now"));
        }
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped, which keeps a download or install from starting twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The left button always skips. The right button's action depends on completed, so the
        // same button installs after a successful download.
        if (v.equals(laterBtn)) {
            skipUpdate();
        } else if (completed) {
            install();
        } else {
            download();
        }
    }

    private void install() {
        // The update info is saved before the installer is launched.
        AppHelper.saveUpdateInfo(this, apkPath);
        AppUtil.installApk(this, apkPath, false);
        // 非强制更新时安装界面之外的流程继续初始化
        if (!force) {
            skipUpdate();
        }
    }

    private void download() {
        showLoadingDialog(getString("my_downloading"));
        // The download always goes to the fixed updateApkPath, not to the apkPath passed in, and
        // the loading dialog blocks input until onFinished runs.
        FileDownloader.download(url, new File(DataPaths.DefaultPaths.updateApkPath), new FileDownloader.DownloadListener() {
            @Override
            public void onFinished(final boolean isCompleted, final File file, final long size) {
                // The listener may be called off the main thread, so field writes and view updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        completed = isCompleted;
                        totalSize = size;
                        // A null file keeps the previous apkPath, so an earlier path survives a
                        // failed download.
                        if (file != null) {
                            apkPath = file.getAbsolutePath();
                        }
                        if (!isCompleted) {
                            showShortToast(getString("my_download_interrupt"));
                        }
                        updateViews();
                    }
                });
            }
        });
    }

    /**
     * 跳过更新，继续初始化
     */
    private void skipUpdate() {
        // The page is finished before checkInitNotice is called, so the next step starts with this
        // prompt already closing.
        finishSafely();
        SdkManager.getInstance().checkInitNotice(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // For a forced update back does nothing, because super.onBackPressed is never called.
        if (!force) {
            skipUpdate();
        }
    }
}
