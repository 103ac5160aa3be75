package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The camera's pushes: what the app shows them with (a doorbell call's notification icon).
 */
public abstract class AbsCameraPushService extends MicroService {

    /** The small icon of the camera's notifications; 0 shows none. */
    public abstract int getNotificationSmallIconResId();
}
