/*
 * Supplies only the small notification icon for camera pushes; all other push handling comes from
 * AbsCameraPushService.
 */
package com.tuya.smart.camera.push;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;

/**
 * The camera's pushes shown with the camera's own notification icon.
 */
public class CameraPushService extends AbsCameraPushService {

    @Override
    public int getNotificationSmallIconResId() {
        return R.drawable.camera_push_small_icon;
    }
}
