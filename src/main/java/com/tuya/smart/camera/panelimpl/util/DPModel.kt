/*
 * Collects the data point codes that the camera panel reads and writes as compile-time string
 * constants. It also has a helper that turns a level DP's values into localized labels.
 */
package com.tuya.smart.camera.panelimpl.util

import android.content.Context
import com.tuya.smart.ipc.camera.ui.R

/**
 * Because these are const val, their values are inlined into callers at compile time, so changing
 * one means rebuilding every module that uses it.
 */
object DPModel {
    const val DP_FLOAT_OSD = "ipc_float_osd"
    const val DP_COLLISION_ALERT = "ipc_collision_alert"
    const val DP_MULTI_MOTION_AREA = "multi_motion_area"
    const val DP_CHIME_RING_TUNE = "vth_chime_ring_tune"
    const val DP_DOORBELL_PIC = "doorbell_pic"
    const val DP_ONVIF_SWITCH = "onvif_switch"
    const val DP_MOTION_AREA_SWITCH = "motion_area_switch"
    const val DP_OUT_OFF_BOUNDS = "out_off_bounds"
    const val DP_RES_CHANGE = "ipc_res_change"
    const val DP_SCREEN_AUTO_WAKE = "screen_auto_awake"
    const val DP_SCREEN_LIGHTNESS = "screen_lightness"
    const val DP_IPC_RECORDING_FINISH = "ipc_recording_finish"
    const val DP_DOORBELL_SENSITIVITY = "doorbell_sensitivity"
    const val DP_PRIVACY_ZONE = "ipc_privacy_zone"
    const val DP_MOTION_AREA = "motion_area"
    const val DP_STATION_MULTI = "ipc_multi_view"
    const val DP_COLLISION_SENSITIVE = "collision_sensitive"
    const val DP_IPC_SHIElD_VIEW_PATH = "ipc_shield_view_path"
    const val DP_POLYGON_SWITCH = "ipc_polygon_switch"
    const val DP_RINGTONE_VOLUME = "vth_chime_volume"
    const val DP_OUT_OFF_BOUNDS_SET = "out_off_bounds_set"
    const val DP_STORAGE_PERCENTAGE = "ipc_save_percent"
    const val DP_SCREEN_SET = "screen_set"
    const val DP_DOORBELL_PIR_SWITCH = "doorbell_pir_switch"
    const val DP_CV_SENSITIVE = "ipc_cv_sensitive"
    const val DP_DETECTION_AREA = "ipc_detection_area"
    const val DP_MULTI_PRIVACY_AREA = "multi_privacy_area"
    const val DP_IPC_RECORDING_TIME = "ipc_recording_time"
    /**
     * DP_RECORDING_TIME and DP_IPC_RECORDING_TIME are two distinct codes with different string
     * values, so they cannot stand in for each other.
     */
    const val DP_RECORDING_TIME = "recording_time"
    const val DP_IPC_FACE_DETECTION = "ipc_face_detection"
    const val DP_FORMAT_STATUS = "format_status"
    const val DP_CAR_INSPECTION = "car_inspection"
    const val DP_PARKING_VIDEO = "ipc_parking_video"
    const val DP_PRIVACY_POLYGON = "ipc_privacy_polygon"
    const val DP_IPC_DOORBELL_PUSH = "ipc_doorbell_push"
    const val DP_ONVIF_PW_CHANGED = "onvif_pw_changed"
    const val DP_IPC_MESSAGE_SET = "ipc_message_set"
    const val DP_RING_TONE_SET = "ringtone_set"
    const val DP_SCREEN_OFF_TIME = "screen_off_time"
    /**
     * The constant's name and its value differ here, as they also do for DP_SIREN_LINK,
     * DP_STORAGE_PERCENTAGE, DP_SCALE_BUTTON and DP_ONVIF_MODE; any lookup matches on the string
     * value, not the name.
     */
    const val DP_IPC_DOORBELL_SWITCH = "ipc_doorbell_message"
    const val DP_PARKING_SENSITIVE = "parking_sensitive"
    const val DP_SIREN_LINK = "ipc_local_link"
    const val DP_IPC_SIM_ICCD = "ipc_sim_iccd"
    const val DP_RECORD_SWITCH = "record_switch"
    const val DP_PARKING_SELECT = "ipc_parking_select"
    const val DP_SCALE_BUTTON = "ipc_magnification"
    const val DP_NON_CAR_INSPECTION = "non_car_inspection"
    const val DP_ONVIF_CHANGE_PWD = "onvif_change_pwd"
    const val DP_ONVIF_MODE = "onvif_iptype_config"
    const val DP_PIR_ALARM_INTERVAL = "pir_alarm_interval"

    const val DP_IPC_ANTI_DISMANTLE = "ipc_anti_dismantle"

    /** The labels of a level DP's values ("0" low, "1" middle, "2" high), as its chooser shows them. */
    fun getLevelDpMultiLanguage(context: Context): HashMap<String, String> {
        // Keys are strings, so a value read as the number 1 must be turned into "1" before lookup.
        // The labels are resolved through the given context on every call, so each call builds a
        // new map that follows that context's resources.
        return hashMapOf(
            "0" to context.getString(R.string.ipc_settings_status_low),
            "1" to context.getString(R.string.ipc_settings_status_mid),
            "2" to context.getString(R.string.ipc_settings_status_high)
        )
    }
}
