/*
 * Stand-in for the media-player SDK's decoded frame description.
 */
package com.tuya.smart.mediaplayer.bean;

public class TuyaVideoFrameInfo {
    public int nWidth;
    public int nHeight;
}
