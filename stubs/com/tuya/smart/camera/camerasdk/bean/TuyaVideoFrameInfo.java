/* Stand-in for the camera SDK's video frame description. */
package com.tuya.smart.camera.camerasdk.bean;

public class TuyaVideoFrameInfo {
    public int nWidth;
    public int nHeight;
    public int nFrameRate;
    public int nIsKeyFrame;
    public long nTimeStamp;
    public long nProgress;
    public long nDuration;
    public int codecId;
    /** Whether this is the stream's first frame since it was (re)started. */
    public boolean firstFrame;

    public boolean isFirstFrame() { return firstFrame; }

    public int getWidth() { return nWidth; }
    public int getHeight() { return nHeight; }
    public int getFrameRate() { return nFrameRate; }
    public int getIsKeyFrame() { return nIsKeyFrame; }
    public long getTimeStamp() { return nTimeStamp; }
    public long getProgress() { return nProgress; }
    public long getDuration() { return nDuration; }
}
