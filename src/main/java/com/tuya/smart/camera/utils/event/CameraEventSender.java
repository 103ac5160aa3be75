/*
 * Builds CameraNotifyModel events and posts them on TuyaSmartSdk's event bus. The success variants
 * set status 1 and carry an optional payload. The failure variant sets status 2 and adds the error
 * code and message. All of them end in post.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** Posts camera notifications on the SDK's event bus. */
public class CameraEventSender {
    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int hashCode) {
        // Same as the five-argument form, with a null payload.
        sendSuccessEvent(devId, action, subAction, null, hashCode);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj, int hashCode) {
        post(new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_SUCCESS, obj, hashCode));
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg, int hashCode) {
        CameraNotifyModel model = new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_FAIL, errorMsg, hashCode);
        model.setErrorCode(errorCode);
        model.setErrorMsg(errorMsg);
        post(model);
    }

    public static void post(CameraNotifyModel model) {
        TuyaSmartSdk.getEventBus().post(model);
    }
}
