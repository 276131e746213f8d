/*
 * Fetches the latest package information and, once it is parsed, downloads the file at its url
 * before reporting. The parser callback hands the data to FileDownloader. The download listener
 * fills in the size, file and completion flag, then AppDownloadApi.onSuccess passes that same
 * object to the caller.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.download.FileDownloader;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.AppDownloadInfoParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.AppDownloadData;
import com.rensavex.core.data.DataPaths;

import java.io.File;

/**
 * 返回SDK最新信息以及相关下载地址
 */
public class AppDownloadApi extends BaseApi<AppDownloadData> {
    private static final String TAG = LogUtil.addTagPrefix("AppDownloadApi");

    public AppDownloadApi(Context appContext, int protocol, ApiCallback<AppDownloadData> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<AppDownloadData> createApiRequest() {
        return new AppDownloadInfoParser(appContext, protocol, new ResultCallback<AppDownloadData>() {
            @Override
            public void onSuccess(AppDownloadData data) {
                // 将安装包下载下来
                download(data);
            }

            public void download(final AppDownloadData data) {
                // 文件的下载目录
                File targetFile = new File(DataPaths.DefaultPaths.DOWNLOAD_DIR);

                // The listener reports through onSuccess even when the download failed, so callers
                // must check the completed flag, not just the success callback, to know whether
                // the file is usable.
                FileDownloader.download(data.getUrl(), targetFile, new FileDownloader.DownloadListener() {

                    @Override
                    public void onFinished(boolean success, File file, long length) {
                        // 返回文件及文件的大小
                        data.setSize(length);
                        data.setFile(file);
                        data.setCompleted(success);

                        AppDownloadApi.this.onSuccess(data);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // The anonymous callback has no notifyError of its own, so this call reaches
                // BaseApi.notifyError on the outer instance.
                notifyError(code, msg);
            }
        });
    }
}
