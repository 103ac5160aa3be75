/*
 * Stand-in for the media-player SDK's listener of statistics and decoded (I420) frames.
 */
package com.tuya.smart.mediaplayer.callback;

import com.tuya.smart.mediaplayer.bean.TuyaRunningInfo;
import com.tuya.smart.mediaplayer.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

public interface MediaPlayerListener {
    void onReceiveRunningInfo(TuyaRunningInfo tuyaRunningInfo);

    void onReceiveVideoFrame(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo);
}
