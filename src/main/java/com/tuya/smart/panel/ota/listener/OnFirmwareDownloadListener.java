/*
 * Reports download progress, then the finished file's path or an error code and message.
 */
package com.tuya.smart.panel.ota.listener;

/**
 * <p>descroption 固件下载回调</p>
 */
public interface OnFirmwareDownloadListener {


    void onDownloadFinish(String path);


    void onDownloadError(int errorCode, String errorMsg);


    void onDownloadProgress(int progress);
}
