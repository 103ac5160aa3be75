/*
 * Declares the contract for a React Native face liveness-detection module: setup and teardown,
 * configuration of actions, boundary and quality checks, an algorithm version query and model
 * download, plus event methods that take ReadableMap payloads. Results reach JavaScript through
 * Callback arguments, not return values.
 */
package com.tuya.smart.rnplugin.tyrctfacealivedetectmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTFaceAliveDetectManagerSpec {

    void initAliveDetect(String config, Callback callback);

    void destroyAliveDetect();

    void setAliveAction(String actionConfig, int isDefaultAction, Callback callback);

    void setAliveFaceBoundary(boolean isStart, Callback callback);

    void setAliveFaceQuality(boolean isStart, Callback callback);

    void discardAliveVerify();

    /**
     * isStart is an int here, while the boundary and quality methods take a boolean flag.
     */
    void listenCaptureVideoData(int isStart, Callback callback);

    void getAlgVersion(Callback callback);

    /**
     * Unlike the other methods, this one takes two Callback arguments.
     */
    void downloadAlgModel(String model, Callback callback, Callback callback1);

    void onDownloadAlgProgress(ReadableMap temp);

    void onFaceQuality(ReadableMap temp);

    void onFaceBoundary(ReadableMap temp);

    void onActionResult(ReadableMap temp);

    void onSendFrameResult(ReadableMap temp);

}
