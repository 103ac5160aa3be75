/* Stand-in for the camera SDK's album-file download progress. */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface FileDownLoadProgressCallBack {
    void onProgress(int totalCount, int currentCount, int percent, String fileName, Object camera);
}
