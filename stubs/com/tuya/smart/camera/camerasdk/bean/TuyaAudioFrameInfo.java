/* Stand-in for the camera SDK's audio frame description. */
package com.tuya.smart.camera.camerasdk.bean;

public class TuyaAudioFrameInfo {
    public int nSampleRate;
    public int nChannelNum;
    public int nBitWidth;
    public long nTimeStamp;
}
