/*
 * Asks the user to download an app package and, on confirm, downloads it from the set URL into the
 * default download directory. Before the download it shows the pre-download tip with cancel and
 * download buttons; during the download it shows the download tip and a progress bar with both
 * buttons hidden. The DownloadListener hears one outcome: onCancel for the cancel button or an
 * interrupted download, or onDownloaded with the file once it completes.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.download.FileDownloader;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.callback.DownloadListener;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.helper.AppHelper;

import java.io.File;

/**
 * 下载应用对话框：确认后下载安装包，下载完成或取消时通知监听器
 */
public class DownloadAppDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the toast and for checking that the activity is still alive before dismissing.
     */
    private final Activity activity;
    private final TextView tipsTv;
    private final View progressBar;
    private final TextView cancelBtn;
    private final TextView downloadBtn;

    private String url;
    private String downloadTips;
    private DownloadListener downloadListener;

    private DownloadAppDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "my_style_dialog"));
        this.activity = activity;
        View view = ResUtil.inflate(activity, "my_dialog_download_app", null);
        setContentView(view);
        tipsTv = ResUtil.findView(view, "my_content_tv");
        progressBar = ResUtil.findView(view, "my_progress_bar");
        cancelBtn = ResUtil.findView(view, "my_left_btn");
        downloadBtn = ResUtil.findView(view, "my_right_btn");
        cancelBtn.setText(ResUtil.getString(activity, "my_cancel"));
        downloadBtn.setText(ResUtil.getString(activity, "my_download_and_install"));
        progressBar.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
        // The back key cannot close it, so the buttons and the download result are the only ways
        // out, and each of them tells the listener.
        setCancelable(false);
    }

    /** 创建对话框 */
    public static DownloadAppDialog create(Activity activity) {
        return new DownloadAppDialog(activity);
    }

    public DownloadAppDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 下载前显示的提示
     */
    public DownloadAppDialog setBeforeDownloadTips(String tips) {
        tipsTv.setText(tips);
        return this;
    }

    /**
     * 下载中显示的提示
     */
    public DownloadAppDialog setDownloadTips(String tips) {
        this.downloadTips = tips;
        return this;
    }

    public DownloadAppDialog setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    /** 显示对话框 */
    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            // The dialog is dismissed first, then the listener learns the user declined; the
            // listener must be set, as it is not null-checked.
            dismiss();
            downloadListener.onCancel();
        } else {
            download();
        }
    }

    private void download() {
        // 下载中不能再取消或重复下载
        tipsTv.setText(downloadTips);
        progressBar.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        downloadBtn.setVisibility(View.GONE);
        // url must be set through setUrl before the download button is pressed.
        FileDownloader.download(url, new File(DataPaths.DefaultPaths.DOWNLOAD_DIR), new FileDownloader.DownloadListener() {
            @Override
            public void onFinished(final boolean completed, final File file, long totalSize) {
                // The downloader's callback is moved to the UI thread because dismissing the
                // dialog and showing a toast must run there.
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the activity has finished, dismissing is skipped, but the listener
                        // below is still told the outcome.
                        if (AppHelper.isActivityAlive(activity)) {
                            dismiss();
                        }
                        if (completed) {
                            downloadListener.onDownloaded(file);
                        } else {
                            // An incomplete download is reported as a cancel after a toast.
                            ToastUtil.show(activity, ResUtil.getString(activity, "my_download_interrupt_tip"));
                            downloadListener.onCancel();
                        }
                    }
                });
            }
        });
    }
}
