/*
 * Stand-in for the camera FFmpeg toolkit's native library loader hook.
 */
package com.tuya.smart.camera.ffmpeg.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
