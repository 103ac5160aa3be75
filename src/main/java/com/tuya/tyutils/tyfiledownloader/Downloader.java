/*
 * Contract for starting a download into a directory with an expected size and optional headers,
 * cancelling it, and receiving progress, finish path or error through a listener.
 */
package com.tuya.tyutils.tyfiledownloader;

import java.util.Map;

public interface Downloader {
    //url: 下载链接; filePath：文件保存的目录
    void download(String url, String filePath, long fileSize, Map<String, String> requestHeaders);

    void download(String url, String filePath, long fileSize);

    void setListener(OnDownloaderListener listener);

    void cancelDownload();

    interface OnDownloaderListener {
        int ERROR_NOT_ENOUGH_SPACE = -2;

        void onDownloadProgress(int progress);

        void onDownloadFinish(String filePath);

        void onDownloadError(int errorCode, String errorMsg);


    }
}
