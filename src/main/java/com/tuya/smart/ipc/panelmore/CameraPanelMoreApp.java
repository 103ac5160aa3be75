/*
 * Maps route names to camera settings screens and starts the matching screen when route is called.
 * The map is filled once in the static block and is only read after that. An unknown name does
 * nothing. A positive request code from an activity starts the screen for a result; otherwise the
 * screen is started plainly, with a new-task flag when the context is not an activity.
 */
package com.tuya.smart.ipc.panelmore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.wifiswitch.activity.CameraWifiSwitchActivity;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPrivacyZoneActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTimeZoneSelectActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVoiceVolumeAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the camera settings screens that other screens open by name; the bundle (with the
 * device as "extra_camera_uuid") is handed on as the screen's extras.
 */
public class CameraPanelMoreApp extends ModuleApp {

    /**
     * Static, so every instance shares it; each name maps to a single class, and a repeated put
     * with the same name would replace the earlier class.
     */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("camera_panel_more", CameraSettingActivity.class);
        SCREENS.put("camera_base_setting", CameraFunctionActivity.class);
        SCREENS.put("camera_talk_mode", CameraTalkModeActivity.class);
        SCREENS.put("camera_volume_adjust", CameraVoiceVolumeAdjustActivity.class);
        SCREENS.put("camera_motion_sensitivity", CameraMotionSensitivityActivity.class);
        SCREENS.put("camera_pir", CameraPIRActivity.class);
        SCREENS.put("camera_ir_night_vision", CameraNightModeActivity.class);
        // camera_ir_night_vision and camera_night_version_mode are separate keys that lead to two
        // different screens.
        SCREENS.put("camera_night_version_mode", CameraNightVisionModeActivity.class);
        SCREENS.put("camera_video_layout", CameraVideoLayoutActivity.class);
        SCREENS.put("camera_work_mode", CameraWorkModeActivity.class);
        SCREENS.put("camera_time_zone", CameraTimeZoneSelectActivity.class);
        SCREENS.put("camera_motion_monitor", CameraMotionMonitorActivity.class);
        SCREENS.put("camera_private_zone", CameraPrivacyZoneActivity.class);
        SCREENS.put("camera_storage", CameraStorageCardActivity.class);
        SCREENS.put("camera_bell_settings", CameraSettingChimeActivity.class);
        SCREENS.put("camera_doorbell_remote_unlock", DoorbellRemoteUnlockActivity.class);
        SCREENS.put("camera_electric", CameraElectricActivity.class);
        SCREENS.put("camera_display_adjust", CameraDisplayAdjustActivity.class);
        SCREENS.put("camera_siren_adjust", CameraSirenAdjustActivity.class);
        SCREENS.put("camera_wifi_switch", CameraWifiSwitchActivity.class);
        SCREENS.put("camera_ap_panel", CameraAPActivity.class);
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // A name missing from the map gives null, and so does a null target because no null key is
        // ever put, so both cases return without starting anything.
        Class<? extends Activity> screen = SCREENS.get(target);
        if (screen == null) {
            return;
        }
        // The intent names the screen class directly, so the context's package is used to resolve
        // it.
        Intent intent = new Intent(context, screen);
        // A null bundle starts the screen with no extras at all.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an activity can start a screen for a result: requestCode 3 from an activity comes
        // back to that activity's onActivityResult, while 0 or -1 takes the plain start below.
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK or Android refuses the start; a positive
            // request code from such a context also ends up here, and the code is ignored.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
