/* Stand-in for the camera SDK's empty stream listener, for overriding only what is needed. */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public abstract class AbsP2pCameraListener implements OnP2PCameraListener {
}
