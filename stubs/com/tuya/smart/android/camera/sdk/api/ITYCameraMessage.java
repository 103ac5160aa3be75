/* Stand-in for the camera SDK's message centre of one user (alarm messages, their kinds). */
package com.tuya.smart.android.camera.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public interface ITYCameraMessage {
    void destroy();

    void deleteMotionMessageList(List<String> ids, ITuyaResultCallback<Boolean> callback);

    /** A camera's alarms between two times (seconds, both included) of these kinds (null: all), newest first. */
    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit,
                                      ITuyaResultCallback<List<com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean>> callback);

    /** The days ("dd") of a month on which the camera had alarms, in this time zone. */
    void queryMotionDaysByMonth(String devId, int year, int month, String timezone, ITuyaResultCallback<List<String>> callback);

    /** The kinds of the camera's alarms: all of them first, then each kind. */
    void queryAlarmDetectionClassify(String devId, ITuyaResultCallback<List<com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean>> callback);
}
