/* Stand-in for the camera SDK's video-view callback: the render view made, a tap on it. */
package com.tuya.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }

    public void videoViewClick() {
    }
}
