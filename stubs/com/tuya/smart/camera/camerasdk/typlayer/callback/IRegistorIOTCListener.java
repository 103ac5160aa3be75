/* Stand-in for the camera SDK's low-level stream listener (YUV frames, PCM audio, sessions). */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

public interface IRegistorIOTCListener {
    default void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
    }

    default void receivePCMData(int sessionId, ByteBuffer data, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
    }

    default void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }
}
