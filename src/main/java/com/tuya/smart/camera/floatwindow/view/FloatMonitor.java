/*
 * Draws decoded camera frames as a YUV texture view and also serves as an IOTC listener, so a
 * camera session can push frames into it directly. Only video is used: each frame's three planes
 * and size go to updateFrameYUVData. Session status changes and PCM audio are ignored.
 */
package com.tuya.smart.camera.floatwindow.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;

import java.nio.ByteBuffer;

public class FloatMonitor extends YUVMonitorTextureView implements IRegistorIOTCListener{
    public FloatMonitor(Context context) {
        this(context, null);
    }

    public FloatMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionCtrlId, int sessionStatus) {

    }

    @Override
    public void receiveFrameYUVData(int sessionCtrlId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        // Width and height are read from each frame's info, so a change in stream resolution takes
        // effect on the next frame.
        updateFrameYUVData(y, u, v, frameInfo.getWidth(), frameInfo.getHeight());
    }

    @Override
    public void receivePCMData(int sessionCtrlId, ByteBuffer data, TuyaAudioFrameInfo tuyaAudioFrameInfo, Object camera) {

    }
}
