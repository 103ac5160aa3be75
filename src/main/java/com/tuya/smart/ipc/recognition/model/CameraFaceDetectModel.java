/*
 * Reads and sets the camera's face-recognition data point (DP) through the camera object kept by
 * BaseFaceModel. The state is read from the camera each time it is asked for and is never cached
 * here. Switching publishes the DP and reports the outcome as a message on the handler, so callers
 * learn the result asynchronously.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;

/**
 * The camera's face-recognition switch (DP "ipc_face_recognition"): whether the camera has it and
 * whether it is on; switching it reports MSG_FACE_SWITCH with arg1 0 on success, 1 on failure.
 */
public class CameraFaceDetectModel extends BaseFaceModel {
    public static final String DP_FACE_RECOGNITION = "ipc_face_recognition";
    public static final int MSG_FACE_SWITCH = 3103;

    public enum AIRecognitionState {
        NOT_SUPPORT, CLOSED, OPENED
    }

    public CameraFaceDetectModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    /**
     * Support is checked before the DP value, so a camera without the feature reports NOT_SUPPORT
     * rather than CLOSED.
     */
    public AIRecognitionState getRecognitionState() {
        if (mMQTTCamera == null || !mMQTTCamera.isSupportFaceRecognition()) {
            return AIRecognitionState.NOT_SUPPORT;
        }
        return isOpenFace() ? AIRecognitionState.OPENED : AIRecognitionState.CLOSED;
    }

    public boolean isOpenFace() {
        // Boolean.TRUE.equals makes a missing or null DP value count as off rather than throwing
        // on unboxing.
        return mMQTTCamera != null && Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(DP_FACE_RECOGNITION, Boolean.class));
    }

    public void setOpenFace(boolean open) {
        // Without a camera nothing is published and no MSG_FACE_SWITCH is sent, so a caller
        // waiting for that message gets none.
        if (mMQTTCamera == null) {
            return;
        }
        mMQTTCamera.publishDP(DP_FACE_RECOGNITION, open, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // The second int, arg2, is always 0; only arg1 tells success from failure.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_FACE_SWITCH, 0, 0));
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_FACE_SWITCH, 1, 0));
            }
        });
    }
}
