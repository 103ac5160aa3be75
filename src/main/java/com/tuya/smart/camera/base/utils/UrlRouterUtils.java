/*
 * Wraps the router so screens open camera and other module pages by host name. Most methods build
 * a UrlBuilder with the device id under EXTRA_CAMERA_UUID, add the theme id under EXTRA_THEME
 * where one is taken, and execute it. Pages outside the camera module get the id under their own
 * keys ("devId", "intent_devid"). Two methods bypass the router: the panel caller service opens a
 * device panel, and Wi-Fi settings use a plain system intent.
 */
package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

/** Opens the camera bundle's screens by route; each gets the device id as "extra_camera_uuid". */
public class UrlRouterUtils {
    /**
     * Every camera route here puts the device id under this key, so it must match the key the
     * opened screens read.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    /**
     * Carries a CameraUIThemeUtils id to every themed route, not only the album.
     */
    public static final String EXTRA_THEME = "extra_album_theme";

    public static void gotoActivity(Context context, Bundle bundle, String host) {
        // A null bundle becomes an empty one, so putExtras always gets a bundle.
        UrlRouter.execute(new UrlBuilder(context, host).putExtras(bundle == null ? new Bundle() : bundle));
    }

    public static void gotoActivityWithDevId(Context context, String devId, String host) {
        UrlRouter.execute(new UrlBuilder(context, host).putString(EXTRA_CAMERA_UUID, devId));
    }

    private static void gotoThemed(Context context, String devId, int theme, String host) {
        // Shared by the themed routes that carry nothing else: device id and theme, with no
        // request code.
        UrlRouter.execute(new UrlBuilder(context, host).putString(EXTRA_CAMERA_UUID, devId).putInt(EXTRA_THEME, theme));
    }

    /** The album over the camera's snapshots and recordings, pictures first. */
    public static void gotoLocalVideoPhoto(Context context, String devId, int theme) {
        Bundle folders = new Bundle();
        // Both folder paths are derived from the device id by IPCCameraUtils and passed as
        // absolute paths alongside the usual id and theme extras.
        folders.putStringArray("extra_absolute_paths", new String[]{IPCCameraUtils.recordSnapshotPath(devId), IPCCameraUtils.recordPath(devId)});
        UrlRouter.execute(new UrlBuilder(context, "camera_local_video_photo").putString(EXTRA_CAMERA_UUID, devId)
                .putInt(EXTRA_THEME, theme).putExtras(folders));
    }

    public static void gotoBaseSetting(Context context, String devId, int theme) {
        gotoThemed(context, devId, theme, "camera_base_setting");
    }

    public static void gotoCameraApPanel(Context context, String devId, int theme) {
        gotoThemed(context, devId, theme, "camera_ap_panel");
    }

    public static void gotoCameraCloudDiskActivity(Context context, String devId, int theme) {
        gotoThemed(context, devId, theme, "camera_cloud_disk");
    }

    public static void gotoCameraMotionActivity(Context context, String devId, int theme, int requestCode) {
        // The only themed route with a request code, so the caller can receive the motion page's
        // result under it.
        UrlRouter.execute(new UrlBuilder(context, "camera_motion_monitor").putString(EXTRA_CAMERA_UUID, devId)
                .putInt(EXTRA_THEME, theme).setRequestCode(requestCode));
    }

    public static void gotoOldCameraMotionActivity(Context context, String devId, int theme) {
        gotoThemed(context, devId, theme, "camera_motion_monitor_old");
    }

    public static void gotoFaceRecogition(Context context, String devId, int theme) {
        gotoThemed(context, devId, theme, "camera_face_recognition");
    }

    /** The device's firmware upgrade page (the firmware bundle's route). */
    public static void gotoOTAPanel(Context context, String devId, int theme) {
        // The firmware route takes the id under "devId", not EXTRA_CAMERA_UUID.
        UrlRouter.execute(new UrlBuilder(context, "update_firmware").putString("devId", devId));
    }

    public static void gotoWifiSwitch(Context context, String devId, int theme) {
        gotoThemed(context, devId, theme, "camera_wifi_switch");
    }

    public static void gotoCameraPresetPointActivity(Context context, String devId) {
        gotoActivityWithDevId(context, devId, "camera_preset_point");
    }

    public static void gotoCameraStationStorageActivity(Context context, String devId) {
        gotoActivityWithDevId(context, devId, "camera_station_storage");
    }

    public static void gotoCameraTimeZoneSettingActivity(Context context, String devId) {
        gotoActivityWithDevId(context, devId, "camera_time_zone");
    }

    public static void gotoDoorbellRemoteUnlockActivity(Context context, String devId) {
        gotoActivityWithDevId(context, devId, "camera_doorbell_remote_unlock");
    }

    public static void gotoIRNightVision(Context context, String devId) {
        gotoActivityWithDevId(context, devId, "camera_ir_night_vision");
    }

    /** The scenes and automations of the device (the scene bundle's route). */
    public static void gotoSceneManual(Context context, String devId) {
        UrlRouter.execute(new UrlBuilder(context, "devManualAndSmart").putString("devId", devId));
    }

    /** The device's information page (the panel bundle's route). */
    public static void gotoDeviceInfo(Context context, String devId) {
        UrlRouter.execute(new UrlBuilder(context, "device_info").putString("intent_devid", devId));
    }

    /** The device's name, icon and room page (the device-info bundle's route). */
    public static void gotoDeviceRename(Context context, String devId) {
        // The name comes from the IPC SDK's cached data; a device missing there sends a null name
        // rather than failing.
        DeviceBean device = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Always opened as a single device, never as a group.
        UrlRouter.execute(new UrlBuilder(context, "dev_base_info").putString("intent_devid", devId)
                .putString("extra_panel_name", device == null ? null : device.getName()).putBoolean("extra_is_group", false));
    }

    /** The messages of one camera from a given second on. */
    public static void gotoCameraMessageRouter(Context context, String devId, int time, boolean fromPanel) {
        UrlRouter.execute(new UrlBuilder(context, "camera_message_panel").putString(EXTRA_CAMERA_UUID, devId)
                .putInt("extra_message_time", time).putBoolean("extra_from_panel", fromPanel));
    }

    /** The camera's own panel, opened by the panel caller, which picks it by its product's UI type and name. */
    public static void gotoCameraTypeActivity(Context context, String devId, String uiType, String uiName) {
        AbsPanelCallerService service = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        // The panel caller needs an Activity; an application context, or no registered service,
        // makes this a silent no-op.
        if (service != null && context instanceof Activity) {
            service.goPanelWithCheckAndTip((Activity) context, devId);
        }
    }

    public static void gotoCloudHybridActivity(String url) {
        // No caller context is taken, so the application context from AppUtils starts the route;
        // the page address goes under "Uri".
        UrlRouter.execute(new UrlBuilder(com.tuya.smart.camera.utils.AppUtils.getContext(), "tuyaweb").putString("Uri", url));
    }

    /** The phone's Wi-Fi settings. */
    public static void gotoOtherSettingWifi(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK lets a non-activity context start the settings screen; from an activity it
        // opens the same way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the action, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intent);
    }
}
