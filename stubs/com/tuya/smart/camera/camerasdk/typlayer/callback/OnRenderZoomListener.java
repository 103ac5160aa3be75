/* Stand-in for the camera SDK's video-view zoom listener. */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderZoomListener {
    default void onZoomFree(float freeStatus, float currentVideoScale) {
    }

    default void onDragging(long startTime, long endTime) {
    }
}
