/* Stand-in for the camera SDK's end of one album file's download (index -1: the whole run). */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface FileDownloadFinishCallBack {
    void onFinished(int sessionId, int requestId, String filename, int index, int errCode, Object camera);
}
