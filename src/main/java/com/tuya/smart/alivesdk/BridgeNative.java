/*
 * Bridges Java and a native face anti-spoofing library. The static natives take frames and
 * settings, and the static forwarding methods pass results to whichever callback was last
 * registered. Each callback lives in a single static field shared by the whole process, so
 * registering one replaces the previous listener. While a callback is null or unset, its forwarder
 * drops the result, except detectAlive, which returns -1. The native library loads once, when the
 * class is first initialised, before any native method can run.
 */
package com.tuya.smart.alivesdk;

import java.nio.ByteBuffer;

public class BridgeNative
{

    /**
     * Result codes reported through verifyResultCb, as the send_yv12_frame doc describes; 0 means
     * the person was judged alive.
     */
    public static final int TY_AP_RESULT_ALIVE = 0;
    public static final int TY_AP_RESULT_FAKE = 1;
    public static final int TY_AP_RESULT_MULTI_FACE = 2;
    public static final int TY_AP_RESULT_NO_FACE = 3;
    public static final int TY_AP_RESULT_SPOOF_FAKE = 4;
    public static final int TY_AP_RESULT_CONTINUOUS_FAKE = 5;
    public static final int TY_AP_RESULT_ACTION_FAKE = 6;

    /**
     * Values for videoAction; numbering starts at 1.
     */
    public static final int TY_AP_ACTION_BLINK = 1;
    public static final int TY_AP_ACTION_NOD_HEAD = 2;
    public static final int TY_AP_ACTION_SHAKE_HEAD = 3;
    public static final int TY_AP_ACTION_OPEN_MOUTH = 4;

    static
    {
        // If the library cannot be loaded, class initialisation throws and no member of this class
        // can be used afterwards.
        System.loadLibrary("tysmart_opencv_business");
    }

    /**
     * Only one result listener is kept; setCallback overwrites it rather than adding another.
     */
    private static AlgCallback callback;

    /**
     * 结果回调
     */
    public static void verifyResultCb(int videoAction, int result, FrameData frame)
    {
        if (null != callback)
        {
            callback.verifyResultCb(videoAction, result, frame);
        }
    }

    private static BenchmarkCallback sBenchmarkCallback;

    /**
     * Forwards unchanged to the benchmark callback when one is registered.
     */
    public static int detectAlive(String videoFilePath, int videoAction)
    {
        if (null == sBenchmarkCallback)
        {
            // -1 is what callers get when no benchmark callback is set.
            return -1;
        }
        return sBenchmarkCallback.detectAlive(videoFilePath, videoAction);
    }


    private static FaceQualityCallback sFaceQualityCallback;

    /**
     * Forwards the detected flag, blur and brightness unchanged to the quality callback, or drops
     * them if none is set.
     */
    public static void faceQualityResultCb(boolean detect, float blur, float brightness)
    {
        if (null != sFaceQualityCallback)
        {
            sFaceQualityCallback.faceQualityResultCb(detect, blur, brightness);
        }
    }

    private static FaceBoundaryCallback sFaceBoundaryCallback;

    /**
     * Forwards size and the four edge positions unchanged to the boundary callback, or drops them
     * if none is set.
     */
    public static void faceBoundaryResultCb(int size, int leftPosition, int topPosition, int rightPosition, int bottomPosition)
    {
        if (null != sFaceBoundaryCallback)
        {
            sFaceBoundaryCallback.faceBoundaryResultCb(size, leftPosition, topPosition, rightPosition, bottomPosition);
        }
    }

    public static void setFaceQualityCallback(FaceQualityCallback faceQualityCallback)
    {
        sFaceQualityCallback = faceQualityCallback;
    }

    public static void setFaceBoundaryCallback(FaceBoundaryCallback faceBoundaryCallback)
    {
        sFaceBoundaryCallback = faceBoundaryCallback;
    }


    /**
     * @param callback 自己实现的结果回调
     */
    public static void setCallback(AlgCallback callback)
    {
        BridgeNative.callback = callback;
    }

    public static void setBenchmarkCallback(BenchmarkCallback callback)
    {
        BridgeNative.sBenchmarkCallback = callback;
    }

    /**
     * Codes for rotationEnum are not in angle order: 270 degrees is 3 and 180 degrees is 4. Map
     * them by name, not by arithmetic on degrees.
     */
    public static final int ROTATION_0 = 1;
    public static final int ROTATION_90 = 2;
    public static final int ROTATION_270 = 3;
    public static final int ROTATION_180 = 4;

    /**
     * 获取算法版本号
     */
    public static native String get_alg_version();

    /**
     * 清除上一次设置的视频动作
     */
    public static native void discard_verify();

    /**
     * 判断当前人是否真人
     *
     * @param videoAction 取值详见TY_AP_ACTION_*定义
     * @return 当前是否真人
     */
    public static native boolean verify_action(int videoAction);

    /**
     * 送入一帧图像进行验证，结果通过回调返回，详见TY_AP_RESULT_*定义
     *
     * @param frame           图像数据
     * @param height          当前图像height(单位：像素)
     * @param width           当前图像width(单位：像素)
     * @param rotationEnum    当前图像的方向，取值为ROTATION_XXX
     * @param detectTimestamp 当前时间戳
     * @param needCallback    是否需要返回数据
     * @return 视频验证是否完成
     */
    public static native boolean send_yv12_frame(ByteBuffer frame, int height, int width, int rotationEnum,
                                                 long detectTimestamp, boolean needCallback);

    /**
     * 获取脸部信息
     */
    public static native boolean get_face_rect_info(ByteBuffer frame, int height, int width, int rotationEnum,
                                                    long detectTimestamp, boolean needCallback);

    /**
     * Takes the same frame, size, rotation, timestamp and callback arguments as send_yv12_frame.
     */
    public static native boolean get_face_quality(ByteBuffer frame, int height, int width, int rotationEnum,
                                                  long detectTimestamp, boolean needCallback);

    /**
     * 设置超时
     */
    public static native void set_verify_timeout_ms(long timeoutMs);

    /**
     * Returns whether setup from the given path succeeded.
     */
    public static native boolean init_anti_spoof(String path);

    public static native void set_spoof_ratio(float ratio);

    public static native void destroy_anti_spoof();
}
