package com.rensavex.core.callback;

import java.io.File;

/**
 * 下载监听器
 */
public interface DownloadListener {
    /**
     * 下载完成
     */
    void onDownloaded(File file);

    /**
     * 下载取消
     */
    void onCancel();
}
