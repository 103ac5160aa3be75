/*
 * Implementers get each CameraNotifyModel posted on the bus, one model per call.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** A camera notification's receiver on the SDK's event bus (called on the main thread). */
public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel model);
}
