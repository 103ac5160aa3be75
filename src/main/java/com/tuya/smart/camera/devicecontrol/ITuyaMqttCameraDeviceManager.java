/*
 * Defines one camera's control over its data points (DPs) as a few abstract methods, with well
 * over a hundred default methods built on them. Every feature method maps one fixed DP code to one
 * of four primitives. querySupportByDPCode answers the isSupport checks, and queryValueByDPCode
 * answers the getters and the is…Open flags. querySchemaPropertyByDPCode gives the enum ranges and
 * the value bounds, and publishDP carries every setter and request. The defaults therefore add no
 * state of their own: all values, schemas and pending sends live in the implementing class.
 * Results of the sends mostly come back as the device's later changes, not as return values. Only
 * enableWirelessWake and requestWifiSignal turn an outcome into a camera event themselves, through
 * CameraEventSender.
 */
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPTZ;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's device control over the DP channel: which DP codes it has, their values and schema
 * properties, sending a DP, and the device's changes (posted as camera notifications).
 */
public interface ITuyaMqttCameraDeviceManager {
    /**
     * Tags the camera events that enableWirelessWake and tellWifiSignal send. It is read when a
     * callback fires, not when the request starts, so it must still answer after the send returns.
     */
    String getDevId();

    /**
     * requestWifiSignal falls back to this device only when the camera has no wifi_signal value. A
     * null return is handled there by reporting NO_SIGNAL.
     */
    ITuyaDevice getTuyaDevice();

    ITuyaIPCPTZ getPTZManager();

    /**
     * Starts the implementation's listening to the device. The interface documents that the
     * device's changes are posted as camera notifications. Many setters below rely on that path,
     * because they pass no callback.
     */
    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    /**
     * Every isSupport default funnels into this check with a literal DP code. A false result is
     * the only signal a settings screen gets that the camera lacks the feature.
     */
    boolean querySupportByDPCode(String dpCode);

    <T> T queryValueByDPCode(String dpCode, Class<T> type);

    <T> T querySchemaPropertyByDPCode(String dpCode, Class<T> type);

    /** Sends a DP; the callback hears once the device echoes it back (or the send fails). */
    void publishDP(String dpCode, Object value, IPublishDpsCallback callback);

    /** Whether a DP was sent and the device has not echoed it yet. */
    boolean isNotDPSynchronized(String dpCode);

    /**
     * Part of the implementation's lifecycle alongside the listener registration. The defaults
     * here do not call it.
     */
    void onDestroy();

    // The settings screens' named DP features, each over its DP code: whether the camera has it,
    // its value, its enum range or value bounds, and sending a new value.

    /** An enum DP's values as the camera lists them; empty when it has no such DP. */
    default List<String> enumRange(String dpCode) {
        // Asks for the schema typed as EnumSchemaExBean. All the get…Range methods below share
        // this one path, so a change to the empty-list rule changes every one of them.
        EnumSchemaExBean schema = querySchemaPropertyByDPCode(dpCode, EnumSchemaExBean.class);
        // Both a missing schema and a schema with no range give a fresh empty ArrayList rather
        // than null. Callers can therefore iterate the result without a null check. A non-null
        // range is returned as the schema gives it.
        return schema == null || schema.getRange() == null ? new ArrayList<String>() : schema.getRange();
    }

    /**
     * Each isSupport method is one lookup of a fixed DP code. Some pairs ask the same code, so
     * they always agree: isSupportIpcPIR and isSupportPIR both use pir_switch, and
     * isSupportTocoDeviceVolume and isSupportVoiceVolume both use basic_device_volume.
     */
    default boolean isSupportAIValueAddedService() { return querySupportByDPCode("ipc_ai_service"); }
    default boolean isSupportAntiFlicker() { return querySupportByDPCode("basic_anti_flicker"); }
    default boolean isSupportCRYSoundSwitch() { return querySupportByDPCode("cry_detection_switch"); }
    default boolean isSupportCalibration() { return querySupportByDPCode("ptz_calibration"); }
    default boolean isSupportCameraMode() { return querySupportByDPCode("ipc_work_mode"); }
    default boolean isSupportChime() { return querySupportByDPCode("chime_settings"); }
    default boolean isSupportChimeTime() { return querySupportByDPCode("chime_time"); }
    default boolean isSupportCloudStorage() { return querySupportByDPCode("ipc_cloud_storage"); }
    default boolean isSupportDisplayAdjustBright() { return querySupportByDPCode("basic_bright"); }
    default boolean isSupportDisplayAdjustContrast() { return querySupportByDPCode("basic_contrast"); }
    default boolean isSupportDisplayAdjustSharpness() { return querySupportByDPCode("basic_sharpness"); }
    default boolean isSupportDoorBellRingSounds() { return querySupportByDPCode("chime_ring_tune"); }
    default boolean isSupportDoorBellRingStatus() { return querySupportByDPCode("doorbell_ring_exist"); }
    default boolean isSupportDoorBellRingVolume() { return querySupportByDPCode("chime_ring_volume"); }
    /**
     * The wireless_* codes cover battery level, battery lock, low-power tip, power mode and report
     * capability. Their values and bounds are read further down with the same codes.
     */
    default boolean isSupportElectric() { return querySupportByDPCode("wireless_electricity"); }
    default boolean isSupportElectricLock() { return querySupportByDPCode("wireless_batterylock"); }
    default boolean isSupportElectricLowPowerTip() { return querySupportByDPCode("wireless_lowpower"); }
    default boolean isSupportElectricMode() { return querySupportByDPCode("wireless_powermode"); }
    default boolean isSupportElectricReportCap() { return querySupportByDPCode("wireless_report_cap"); }
    default boolean isSupportFaceRecognition() { return querySupportByDPCode("ipc_face_recognition"); }
    default boolean isSupportFullColor() { return querySupportByDPCode("full_color"); }
    default boolean isSupportHumanFilter() { return querySupportByDPCode("humanoid_filter"); }
    default boolean isSupportIndicatorLight() { return querySupportByDPCode("basic_indicator"); }
    default boolean isSupportIpcPIR() { return querySupportByDPCode("pir_switch"); }
    default boolean isSupportMicSensitivity() { return querySupportByDPCode("mic_sensitivity"); }
    default boolean isSupportMirror() { return querySupportByDPCode("basic_flip"); }
    default boolean isSupportMirrorFlip() { return querySupportByDPCode("ipc_flip"); }
    default boolean isSupportMotionMonitor() { return querySupportByDPCode("motion_switch"); }
    default boolean isSupportMotionMonitorAllTimeOpen() { return querySupportByDPCode("motion_timer_switch"); }
    default boolean isSupportMotionMonitorRecord() { return querySupportByDPCode("motion_record"); }
    default boolean isSupportMotionMonitorSensitivity() { return querySupportByDPCode("motion_sensitivity"); }
    default boolean isSupportMotionMonitorSeparation() { return querySupportByDPCode("motion_interval"); }
    default boolean isSupportMotionMonitorTimePiece() { return querySupportByDPCode("motion_timer_setting"); }
    default boolean isSupportNightMode() { return querySupportByDPCode("basic_nightvision"); }
    default boolean isSupportNightVisionMode() { return querySupportByDPCode("nightvision_mode"); }
    default boolean isSupportObjectOutline() { return querySupportByDPCode("ipc_object_outline"); }
    default boolean isSupportOnvifIp() { return querySupportByDPCode("onvif_ip_addr"); }
    /**
     * This checks the same pir_switch code as isSupportIpcPIR. The code is also read as a Boolean
     * by isIpcPIROpen and as an enum by getPIRModeRange and setPIR.
     */
    default boolean isSupportPIR() { return querySupportByDPCode("pir_switch"); }
    default boolean isSupportPIRSensitivity() { return querySupportByDPCode("pir_sensitivity"); }
    default boolean isSupportPetFilter() { return querySupportByDPCode("pet_detection"); }
    default boolean isSupportRemoteUnlock() { return querySupportByDPCode("doorbell_remote_unlock"); }
    default boolean isSupportRecordModel() { return querySupportByDPCode("record_mode"); }
    default boolean isSupportRestartDevice() { return querySupportByDPCode("device_restart"); }
    default boolean isSupportRestartStationDevice() { return querySupportByDPCode("station_restart"); }
    default boolean isSupportSDcardStatus() { return querySupportByDPCode("sd_status"); }
    default boolean isSupportSdCardRecordMuteSwitch() { return querySupportByDPCode("ipc_mute_record"); }
    default boolean isSupportSdCardRecordSwitch() { return querySupportByDPCode("record_switch"); }
    default boolean isSupportSirenDurationProgress() { return querySupportByDPCode("siren_duration"); }
    default boolean isSupportSirenSound() { return querySupportByDPCode("siren_sound"); }
    default boolean isSupportSirenVolumeProgress() { return querySupportByDPCode("siren_volume"); }
    default boolean isSupportSleep() { return querySupportByDPCode("basic_private"); }
    default boolean isSupportSoundCheck() { return querySupportByDPCode("decibel_switch"); }
    default boolean isSupportSoundSensitivity() { return querySupportByDPCode("decibel_sensitivity"); }
    default boolean isSupportStationDetection() { return querySupportByDPCode("station_detection_switch"); }
    default boolean isSupportStationDetectionAlarmAudio() { return querySupportByDPCode("station_detection_audio"); }
    default boolean isSupportStationDetectionAlarmInterval() { return querySupportByDPCode("station_detection_interval"); }
    default boolean isSupportStationDetectionAlarmVolume() { return querySupportByDPCode("station_detection_volume"); }
    default boolean isSupportStationDoorbellDuration() { return querySupportByDPCode("station_doorbell_duration"); }
    default boolean isSupportStationDoorbellRingtone() { return querySupportByDPCode("station_doorbell_ringtone"); }
    default boolean isSupportStationDoorbellSet() { return querySupportByDPCode("station_doorbell_switch"); }
    default boolean isSupportStationDoorbellVolume() { return querySupportByDPCode("station_doorbell_volume"); }
    default boolean isSupportStationIndicatorLight() { return querySupportByDPCode("station_indicator"); }
    default boolean isSupportStationStorageType() { return querySupportByDPCode("station_storage_type"); }
    /**
     * Station storage values are returned as raw Object. The caller must know the camera's type
     * for these DPs, because nothing here converts or checks them.
     */
    default Object getStationStorageType() { return queryValueByDPCode("station_storage_type", Object.class); }
    default boolean isSupportStationStorageCurSet() { return querySupportByDPCode("station_storage_cur_set"); }
    default Object getStationStorageCurSet() { return queryValueByDPCode("station_storage_cur_set", Object.class); }
    default boolean isSupportStationSDState() { return querySupportByDPCode("station_sd_state"); }
    default Object getStationSDState() { return queryValueByDPCode("station_sd_state", Object.class); }
    /**
     * The code string sd_storge is used verbatim here, in getSDCardStorageValue and in
     * requestSDStorage. All three must keep the same spelling to reach the same DP.
     */
    default boolean isSupportStorage() { return querySupportByDPCode("sd_storge"); }
    default boolean isSupportStorageFormat() { return querySupportByDPCode("sd_format"); }
    default boolean isSupportTocoDeviceVolume() { return querySupportByDPCode("basic_device_volume"); }
    default boolean isSupportTriggerSiren() { return querySupportByDPCode("siren_switch"); }
    default boolean isSupportVideoLayout() { return querySupportByDPCode("ipc_video_layout"); }
    /**
     * This checks the same code as isSupportTocoDeviceVolume, and setMicVolume writes to it too.
     */
    default boolean isSupportVoiceVolume() { return querySupportByDPCode("basic_device_volume"); }
    default boolean isSupportWDR() { return querySupportByDPCode("basic_wdr"); }
    default boolean isSupportWaterMark() { return querySupportByDPCode("basic_osd"); }
    default boolean isSupportWifiSwitch() { return querySupportByDPCode("ipc_wifi_switch"); }
    /**
     * Boolean.TRUE.equals makes each flag true only when the stored value is the Boolean true. A
     * missing DP, a null value or any other object all read as false, so these flags never throw
     * on an unsupported camera.
     */
    default boolean isElectricLock() { return Boolean.TRUE.equals(queryValueByDPCode("wireless_batterylock", Boolean.class)); }
    default boolean isFullColorOpen() { return Boolean.TRUE.equals(queryValueByDPCode("full_color", Boolean.class)); }
    default boolean isHumanFilterOpen() { return Boolean.TRUE.equals(queryValueByDPCode("humanoid_filter", Boolean.class)); }
    default boolean isIndicatorLightOpen() { return Boolean.TRUE.equals(queryValueByDPCode("basic_indicator", Boolean.class)); }
    /**
     * pir_switch is read here as a Boolean, but getPIRModeRange treats the same code as an enum
     * and setPIR sends a PIRMode value. Which reading fits depends on the camera's schema for that
     * code.
     */
    default boolean isIpcPIROpen() { return Boolean.TRUE.equals(queryValueByDPCode("pir_switch", Boolean.class)); }
    default boolean isMirrorEnable() { return Boolean.TRUE.equals(queryValueByDPCode("basic_flip", Boolean.class)); }
    default boolean isMotionMonitorAllTimeOpen() { return Boolean.TRUE.equals(queryValueByDPCode("motion_timer_switch", Boolean.class)); }
    default boolean isMotionMonitorRecordOpen() { return Boolean.TRUE.equals(queryValueByDPCode("motion_record", Boolean.class)); }
    default boolean isPetFilterOpen() { return Boolean.TRUE.equals(queryValueByDPCode("pet_detection", Boolean.class)); }
    default boolean isSDCardRecordMuteSwitch() { return Boolean.TRUE.equals(queryValueByDPCode("ipc_mute_record", Boolean.class)); }
    default boolean isSDCardRecordSwitch() { return Boolean.TRUE.equals(queryValueByDPCode("record_switch", Boolean.class)); }
    default boolean isSleepOpen() { return Boolean.TRUE.equals(queryValueByDPCode("basic_private", Boolean.class)); }
    default boolean isSoundCheckOpen() { return Boolean.TRUE.equals(queryValueByDPCode("decibel_switch", Boolean.class)); }
    default boolean isStationDetection() { return Boolean.TRUE.equals(queryValueByDPCode("station_detection_switch", Boolean.class)); }
    default boolean isStationDoorbellSet() { return Boolean.TRUE.equals(queryValueByDPCode("station_doorbell_switch", Boolean.class)); }
    default boolean isStationIndicatorOpen() { return Boolean.TRUE.equals(queryValueByDPCode("station_indicator", Boolean.class)); }
    /**
     * siren_switch is shared with isOpenStationAlertSiren and requestStationAlertSiren. Both sets
     * of methods see and change the same DP.
     */
    default boolean isTriggerSireOpen() { return Boolean.TRUE.equals(queryValueByDPCode("siren_switch", Boolean.class)); }
    default boolean isWDROpen() { return Boolean.TRUE.equals(queryValueByDPCode("basic_wdr", Boolean.class)); }
    default boolean isWaterMarkOpen() { return Boolean.TRUE.equals(queryValueByDPCode("basic_osd", Boolean.class)); }
    /**
     * The enable… and set… methods publish with a null callback, so the caller gets no direct
     * result. The outcome shows only through the device's changes or isNotDPSynchronized.
     */
    default void enableFullColor(boolean open) { publishDP("full_color", open, null); }
    default void enableIndicatorLight(boolean open) { publishDP("basic_indicator", open, null); }
    default void enableIpcPIR(boolean open) { publishDP("pir_switch", open, null); }
    default void enableMirror(boolean open) { publishDP("basic_flip", open, null); }
    default void enableMovementCheckRecord(boolean open) { publishDP("motion_record", open, null); }
    /**
     * The restart methods publish whatever value is passed. enableRestartDevice(false) still sends
     * a DP to device_restart.
     */
    default void enableRestartDevice(boolean open) { publishDP("device_restart", open, null); }
    default void enableRestartStationDevice(boolean open) { publishDP("station_restart", open, null); }
    default void enableSleep(boolean open) { publishDP("basic_private", open, null); }
    default void enableSoundCheck(boolean open) { publishDP("decibel_switch", open, null); }
    default void enableStationDetection(boolean open) { publishDP("station_detection_switch", open, null); }
    default void enableStationDoorbellSet(boolean open) { publishDP("station_doorbell_switch", open, null); }
    default void enableStationIndication(boolean open) { publishDP("station_indicator", open, null); }
    default void enableWDR(boolean open) { publishDP("basic_wdr", open, null); }
    default void enableWaterMark(boolean open) { publishDP("basic_osd", open, null); }
    default void setMotionMonitorAllTime(boolean open) { publishDP("motion_timer_switch", open, null); }
    /**
     * These getters hand back the DP value untyped, exactly as queryValueByDPCode returns it for
     * Object. They return null when the implementation has no value, and the caller casts.
     */
    default Object getAntiFlicker() { return queryValueByDPCode("basic_anti_flicker", Object.class); }
    default Object getCameraModeValue() { return queryValueByDPCode("ipc_work_mode", Object.class); }
    default Object getChimeTimeValue() { return queryValueByDPCode("chime_time", Object.class); }
    default Object getChimeValue() { return queryValueByDPCode("chime_settings", Object.class); }
    /**
     * ipc_ap_mode is read here without a matching isSupport check in this interface.
     */
    default Object getCurrentApModel() { return queryValueByDPCode("ipc_ap_mode", Object.class); }
    default Object getDeviceVolumeValue() { return queryValueByDPCode("basic_device_volume", Object.class); }
    default Object getDisplayAdjustBrightProgress() { return queryValueByDPCode("basic_bright", Object.class); }
    default Object getDisplayAdjustContrastProgress() { return queryValueByDPCode("basic_contrast", Object.class); }
    default Object getDisplayAdjustSharpnessProgress() { return queryValueByDPCode("basic_sharpness", Object.class); }
    default Object getDoorBellRingSounds() { return queryValueByDPCode("chime_ring_tune", Object.class); }
    default Object getDoorBellRingStatus() { return queryValueByDPCode("doorbell_ring_exist", Object.class); }
    default Object getDoorBellRingVolume() { return queryValueByDPCode("chime_ring_volume", Object.class); }
    default Object getElectricLowPowerTipValue() { return queryValueByDPCode("wireless_lowpower", Object.class); }
    default Object getElectricModeValue() { return queryValueByDPCode("wireless_powermode", Object.class); }
    default Object getElectricReportCap() { return queryValueByDPCode("wireless_report_cap", Object.class); }
    default Object getElectricValue() { return queryValueByDPCode("wireless_electricity", Object.class); }
    default Object getMicSensitivityValue() { return queryValueByDPCode("mic_sensitivity", Object.class); }
    default Object getMirrorFlipMode() { return queryValueByDPCode("ipc_flip", Object.class); }
    default Object getMotionMonitorSensitivityValue() { return queryValueByDPCode("motion_sensitivity", Object.class); }
    default Object getMotionMonitorSeparationValue() { return queryValueByDPCode("motion_interval", Object.class); }
    default Object getNightModeValue() { return queryValueByDPCode("basic_nightvision", Object.class); }
    default Object getNightVisionModeValue() { return queryValueByDPCode("nightvision_mode", Object.class); }
    default Object getOnvifIp() { return queryValueByDPCode("onvif_ip_addr", Object.class); }
    default Object getPIR() { return queryValueByDPCode("pir_switch", Object.class); }
    default Object getPIRSensitivity() { return queryValueByDPCode("pir_sensitivity", Object.class); }
    default Object getSDCardStatusValue() { return queryValueByDPCode("sd_status", Object.class); }
    /**
     * This reads the same sd_storge code that isSupportStorage checks and requestSDStorage
     * publishes.
     */
    default Object getSDCardStorageValue() { return queryValueByDPCode("sd_storge", Object.class); }
    default Object getSirenDurationProgress() { return queryValueByDPCode("siren_duration", Object.class); }
    default Object getSirenSoundValue() { return queryValueByDPCode("siren_sound", Object.class); }
    default Object getSirenVolumeProgress() { return queryValueByDPCode("siren_volume", Object.class); }
    default Object getSoundSensitivityValue() { return queryValueByDPCode("decibel_sensitivity", Object.class); }
    default Object getStationDetectionAlarmInterval() { return queryValueByDPCode("station_detection_interval", Object.class); }
    default Object getStationDetectionAlarmVolume() { return queryValueByDPCode("station_detection_volume", Object.class); }
    default Object getStationDoorbellDuration() { return queryValueByDPCode("station_doorbell_duration", Object.class); }
    default Object getStationDoorbellVolume() { return queryValueByDPCode("station_doorbell_volume", Object.class); }
    default Object getVideoLayoutValue() { return queryValueByDPCode("ipc_video_layout", Object.class); }
    /**
     * These three ask for String directly. What arrives when the stored value is another type
     * depends on queryValueByDPCode in the implementation.
     */
    default String getMotionMonitorTimePieceValue() { return queryValueByDPCode("motion_timer_setting", String.class); }
    default String getStationDetectionAlarmAudio() { return queryValueByDPCode("station_detection_audio", String.class); }
    default String getStationDoorbellRingtone() { return queryValueByDPCode("station_doorbell_ringtone", String.class); }
    /**
     * Each range is enumRange over one code, so an unsupported feature yields an empty list, never
     * null.
     */
    default List<String> getAntiFlickerModeRange() { return enumRange("basic_anti_flicker"); }
    default List<String> getBellRingSoundModeRange() { return enumRange("chime_ring_tune"); }
    default List<String> getChimeRange() { return enumRange("chime_settings"); }
    default List<String> getMicSensitivityRange() { return enumRange("mic_sensitivity"); }
    default List<String> getMirrorFlipModeRange() { return enumRange("ipc_flip"); }
    default List<String> getNightModeRange() { return enumRange("basic_nightvision"); }
    default List<String> getNightVisionModeRange() { return enumRange("nightvision_mode"); }
    /**
     * This is the enum view of pir_switch, which setPIR writes with a PIRMode value.
     */
    default List<String> getPIRModeRange() { return enumRange("pir_switch"); }
    default List<String> getSirenSoundRange() { return enumRange("siren_sound"); }
    default List<String> getStationDetectionAlarmAudioRange() { return enumRange("station_detection_audio"); }
    default List<String> getStationDetectionAlarmIntervalRange() { return enumRange("station_detection_interval"); }
    default List<String> getStationDoorbellRingtoneRange() { return enumRange("station_doorbell_ringtone"); }
    default List<String> getVideoLayoutRange() { return enumRange("ipc_video_layout"); }
    /**
     * The ArrayList copy constructor builds a new list of Object from the range. Changes to the
     * returned list therefore never reach the list enumRange returned.
     */
    default ArrayList<Object> getMotionMonitorSeparationRangeList() { return new ArrayList<Object>(enumRange("motion_interval")); }
    /**
     * Volume bounds return the boxed Integer and give null when there is no value schema. The
     * display bounds below give fixed defaults instead, so callers of these two must check for
     * null.
     */
    default Integer getMaxDeviceVolumeValue() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_device_volume", ValueSchemaBean.class);
        return schema == null ? null : schema.getMax();
    }
    default Integer getMinDeviceVolumeValue() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_device_volume", ValueSchemaBean.class);
        return schema == null ? null : schema.getMin();
    }
    /**
     * The step falls back to 1 when there is no schema, matching the other step getters.
     */
    default int getDeviceVolumeValueStep() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_device_volume", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    /**
     * Every int bound getter without a schema falls back to max 100, min 0 and step 1. For
     * example, a camera with no basic_bright schema gives a slider from 0 to 100 in steps of 1.
     */
    default int getMaxDisplayAdjustBright() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_bright", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinDisplayAdjustBright() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_bright", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getDisplayBrightStep() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_bright", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    /**
     * A unit is empty both when the schema is missing and when it has no unit. Labels can append
     * it without a null check.
     */
    default String getDisplayBrightUnit() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_bright", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    default int getMaxDpDisplayAdjustContrast() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_contrast", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinDpDisplayAdjustContrast() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_contrast", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getDisplayContrastStep() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_contrast", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getDisplayContrastUnit() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_contrast", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    default int getMaxDpDisplayAdjustSharpness() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_sharpness", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinDpDisplayAdjustSharpness() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_sharpness", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getDisplaySharpnessStep() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_sharpness", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getDisplaySharpnessUnit() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("basic_sharpness", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    /**
     * siren_duration uses the same 100/0/1 fallbacks as the display bounds, whatever the DP
     * measures on the camera.
     */
    default int getMaxDpSirenDurationContrast() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_duration", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinDpSirenDurationContrast() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_duration", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getStepSirenDuration() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_duration", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getUnitSirenDuration() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_duration", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    default int getMaxDpSirenVolumeContrast() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_volume", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinDpSirenVolumeContrast() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_volume", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getSirenVolumeStep() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_volume", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getSirenVolumeUnit() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("siren_volume", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    /**
     * wireless_lowpower has max, min and step getters here but no unit getter.
     */
    default int getMaxElectricTip() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("wireless_lowpower", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinElectricTip() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("wireless_lowpower", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getStepElectricTip() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("wireless_lowpower", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    /**
     * The PIR sensitivity bounds read pir_sensitivity, which setPIRSensitivity writes. The
     * fallbacks give 0 to 100 in steps of 1.
     */
    default int getMaxValuePIRSensitivity() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("pir_sensitivity", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinValuePIRSensitivity() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("pir_sensitivity", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getStepPIRSensitivity() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("pir_sensitivity", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getUnitPIRSensitivity() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("pir_sensitivity", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    /**
     * Station alarm volume bounds come from station_detection_volume. Without a schema they
     * default to 0 to 100 in steps of 1, and the unit to empty.
     */
    default int getMaxValueStationDetectionAlarmVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_detection_volume", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinValueStationDetectionAlarmVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_detection_volume", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getStepStationDetectionAlarmVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_detection_volume", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getUnitStationDetectionAlarmVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_detection_volume", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    /**
     * Station doorbell duration bounds come from station_doorbell_duration, with the same
     * fallbacks as the other value DPs.
     */
    default int getMaxValueStationDoorbellDuration() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_duration", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinValueStationDoorbellDuration() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_duration", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getStepStationDoorbellDuration() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_duration", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getUnitStationDoorbellDuration() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_duration", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    /**
     * Station doorbell volume bounds come from station_doorbell_volume, with the same fallbacks as
     * the other value DPs.
     */
    default int getMaxValueStationDoorbellVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_volume", ValueSchemaBean.class);
        return schema == null ? 100 : schema.getMax();
    }
    default int getMinValueStationDoorbellVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_volume", ValueSchemaBean.class);
        return schema == null ? 0 : schema.getMin();
    }
    default int getStepStationDoorbellVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_volume", ValueSchemaBean.class);
        return schema == null ? 1 : schema.getStep();
    }
    default String getUnitStationDoorbellVolume() {
        ValueSchemaBean schema = querySchemaPropertyByDPCode("station_doorbell_volume", ValueSchemaBean.class);
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
    /**
     * Formatting is triggered by publishing true to sd_format. No callback is passed, so progress
     * is read through the sd_format_state request that follows.
     */
    default void formatSdcard() { publishDP("sd_format", true, null); }
    /**
     * This request publishes true to sd_format_state, a code that has no isSupport check here. The
     * reply arrives as a device change.
     */
    default void requestFormatStatus() { publishDP("sd_format_state", true, null); }
    default void requestSDStatus() { publishDP("sd_status", true, null); }
    /** Asks the camera's AP mode; the answer comes as an IPC_AP_MODE notification. */
    default void getAPModel() { }
    /** Switches the camera's hotspot (JSON: ap_enable, ap_ssid, ap_pwd); answered as IPC_AP_SWITCH. */
    default void enableAPSwitch(String json) { publishDP("ipc_ap_switch", json, null); }
    /**
     * This only checks for the ipc_ap_sync_time code; this interface has no setter for it.
     */
    default boolean isSupportAPsyncTime() { return querySupportByDPCode("ipc_ap_sync_time"); }
    /**
     * Like the other request… methods, this asks by publishing true and lets the device report the
     * value back.
     */
    default void requestStationSDState() { publishDP("station_sd_state", true, null); }
    default void requestSDStorage() { publishDP("sd_storge", true, null); }
    default void startCalibrate() { publishDP("ptz_calibration", true, null); }
    /**
     * The int setters send the value as given, with no clamp to the matching min, max or step
     * getters. Callers must keep values in range themselves.
     */
    default void setChimeTimeValue(int value) { publishDP("chime_time", value, null); }
    default void setDisplayAdjustBrightProgress(int value) { publishDP("basic_bright", value, null); }
    default void setDisplayAdjustContrastProgress(int value) { publishDP("basic_contrast", value, null); }
    default void setDisplayAdjustSharpnessProgress(int value) { publishDP("basic_sharpness", value, null); }
    default void setDoorBellRingVolume(int value) { publishDP("chime_ring_volume", value, null); }
    default void setElectricLowPowerTipValue(int value) { publishDP("wireless_lowpower", value, null); }
    /**
     * The String setters send the text unchecked against the enum range. A value outside
     * getMicSensitivityRange is still published.
     */
    default void setMicSensitivity(String value) { publishDP("mic_sensitivity", value, null); }
    default void setMicVolume(int value) { publishDP("basic_device_volume", value, null); }
    default void setMotionMonitorSeparation(String value) { publishDP("motion_interval", value, null); }
    default void setMotionMonitorTimePiece(String value) { publishDP("motion_timer_setting", value, null); }
    default void setPIRSensitivity(int value) { publishDP("pir_sensitivity", value, null); }
    default void setSirenDurationProgress(int value) { publishDP("siren_duration", value, null); }
    default void setSirenVolumeProgress(int value) { publishDP("siren_volume", value, null); }
    default void setStationDetectionAlarmAudio(String value) { publishDP("station_detection_audio", value, null); }
    default void setStationDetectionAlarmInterval(String value) { publishDP("station_detection_interval", value, null); }
    default void setStationDetectionAlarmVolume(int value) { publishDP("station_detection_volume", value, null); }
    default void setStationDoorbellDuration(int value) { publishDP("station_doorbell_duration", value, null); }
    default void setStationDoorbellRingtone(String value) { publishDP("station_doorbell_ringtone", value, null); }
    default void setStationDoorbellVolume(int value) { publishDP("station_doorbell_volume", value, null); }
    /**
     * These setters send mode.getDpValue(). A null mode throws NullPointerException before
     * anything is published.
     */
    default void setDoorBellRingExistStatus(DoorBellRingMode mode) { publishDP("doorbell_ring_exist", mode.getDpValue(), null); }
    default void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode mode) { publishDP("motion_sensitivity", mode.getDpValue(), null); }
    default void setPIR(PIRMode mode) { publishDP("pir_switch", mode.getDpValue(), null); }
    default void setSoundSensitivity(SoundSensitivityMode mode) { publishDP("decibel_sensitivity", mode.getDpValue(), null); }
    default void setVideoLayoutMode(VideoLayoutMode mode) { publishDP("ipc_video_layout", mode.getDpValue(), null); }

    // the doorbell call (part ipc)
    default boolean isSupportDoorBellFeedback() { return querySupportByDPCode("ipc_doorbell_fb"); }
    /**
     * Unlike the other mode setters, this one ignores a null mode and publishes nothing.
     */
    default void setDoorBellFeedback(com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode mode) {
        if (mode != null) {
            // A non-null mode is sent as its DP value with no callback.
            publishDP("ipc_doorbell_fb", mode.getDpValue(), null);
        }
    }
    /** The last picture the doorbell took (DP doorbell_pic). */
    default Object getDoorBellPicture() { return queryValueByDPCode("doorbell_pic", Object.class); }
    // preset points (part ipc)
    default boolean isSupportPresetAction() { return querySupportByDPCode("ipc_preset_action"); }
    /** Turns the camera to the named preset point. */
    default void setPresetAction(String name) { publishDP("ipc_preset_action", name, null); }
    // the base station's storage (part ipc)
    /** Has the station record to this storage; the echo comes as STATION_STORAGE_CUR_SET. */
    default void setStationStorageCurSet(com.tuya.smart.camera.devicecontrol.mode.StationStorageMode mode) {
        // There is no null check, so a null mode throws NullPointerException here.
        publishDP("station_storage_cur_set", mode.getDpValue(), null);
    }
    /**
     * These check the station card's format, format state, storage and unmount codes. Each is used
     * by the matching request below.
     */
    default boolean isSupportStationSDFormat() { return querySupportByDPCode("station_sd_format"); }
    default boolean isSupportStationSDFormatStatus() { return querySupportByDPCode("station_sd_format_state"); }
    default boolean isSupportStationSDStorage() { return querySupportByDPCode("station_sd_storage"); }
    default boolean isSupportStationSDUninstall() { return querySupportByDPCode("station_sd_umount"); }
    /** Formats the station's card; the echo comes as STATION_SD_FORMAT. */
    default void formatStationSdcard() { publishDP("station_sd_format", true, null); }
    /** Unmounts the station's card; the echo comes as STATION_SD_UMOUNT. */
    default void uninstallStationSdcard() { publishDP("station_sd_umount", true, null); }
    /** The format's progress in percent, told as STATION_SD_FORMAT_STATE. */
    default void requestStationSDFormatStatus() { publishDP("station_sd_format_state", true, null); }
    /** The card's capacity ("total|used|free"), told as STATION_SD_STORAGE. */
    default void requestStationSDStorage() { publishDP("station_sd_storage", true, null); }
    /**
     * The station siren uses the camera's siren_switch code, so it reports the same support and
     * state as isSupportTriggerSiren and isTriggerSireOpen.
     */
    default boolean isSupportStationAlertSiren() { return querySupportByDPCode("siren_switch"); }
    default boolean isOpenStationAlertSiren() { return Boolean.TRUE.equals(queryValueByDPCode("siren_switch", Boolean.class)); }
    /** Sounds or stops the station's siren; the echo comes as STATION_ALERT_SIREN. */
    default void requestStationAlertSiren(boolean open) { publishDP("siren_switch", open, null); }
    // the doorbell panel (part ipc)
    default boolean isSupportWirelessAwake() { return querySupportByDPCode("wireless_awake"); }
    /** Whether the battery camera is awake (DP wireless_awake), as a Boolean. */
    default Object isWirelessAwakeValue() { return Boolean.TRUE.equals(queryValueByDPCode("wireless_awake", Boolean.class)); }
    /** Wakes a battery camera; its echo (or the failed send) is told as WIRELESS_AWAKE, SET_STATUS. */
    default void enableWirelessWake() {
        // This is the one setter here that passes a callback. Per publishDP's contract, the
        // callback fires once the device echoes wireless_awake or the send fails.
        publishDP("wireless_awake", true, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // On success it posts a WIRELESS_AWAKE / SET_STATUS success event whose value is
                // true, tagged with getDevId() as it stands when the echo arrives.
                com.tuya.smart.camera.utils.event.CameraEventSender.sendSuccessEvent(getDevId(),
                        com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION.WIRELESS_AWAKE,
                        com.tuya.smart.camera.utils.event.model.CameraNotifyModel.SUB_ACTION.SET_STATUS, true, 0);
            }

            @Override
            public void onPublishDpsFail(String code, String msg) {
                // On failure it posts the same action and sub-action as a fail event, passing on
                // the publish's code and message unchanged.
                com.tuya.smart.camera.utils.event.CameraEventSender.sendFailEvent(getDevId(),
                        com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION.WIRELESS_AWAKE,
                        com.tuya.smart.camera.utils.event.model.CameraNotifyModel.SUB_ACTION.SET_STATUS, code, msg, 0);
            }
        });
    }
    // a door lock bound to a doorbell (part ipc): its reports come as IPC_DOORBELL_REMOTE_UNLOCK_*
    default boolean isSupportRemoteUnlockRequest() { return querySupportByDPCode("unlock_request"); }
    /**
     * These check the unlock_result, unlock_monitor and unlock_ble codes. Of the unlock DPs, only
     * unlock_request is written, by sendRemoteUnlockRequest.
     */
    default boolean isSupportRemoteUnlockResult() { return querySupportByDPCode("unlock_result"); }
    default boolean isSupportRemoteUnlockMonitor() { return querySupportByDPCode("unlock_monitor"); }
    default boolean isSupportRemoteUnlockBluetooth() { return querySupportByDPCode("unlock_ble"); }
    /** Closes the lock's open request (its countdown to 0). */
    default void sendRemoteUnlockRequest() { publishDP("unlock_request", 0, null); }
    /**
     * Tells the camera's Wi-Fi signal as WIFI_SIGNAL: its DP wifi_signal, else the signal the
     * device reports, in percent (-100 dBm to -50 dBm as 0 to 100), or that it has none.
     */
    default void requestWifiSignal() {
        // The camera's own wifi_signal DP is tried first; any non-null value is passed on as is.
        Object signal = queryValueByDPCode("wifi_signal", Object.class);
        // The device is fetched only when the DP gives nothing. A null device then leads to the
        // NO_SIGNAL branch.
        ITuyaDevice device = signal == null ? getTuyaDevice() : null;
        if (signal != null) {
            // A stored DP value answers at once, on the caller's thread, with no device round
            // trip.
            tellWifiSignal(signal, null);
        } else if (device != null) {
            // The device reports asynchronously, so requestWifiSignal returns before any
            // WIFI_SIGNAL event is sent in this branch.
            device.requestWifiSignal(new com.tuya.smart.sdk.api.WifiSignalListener() {
                @Override
                public void onSignalValueFind(String value) {
                    // The device's value is parsed as a decimal int. Text that is not an integer
                    // makes Integer.parseInt throw NumberFormatException inside this listener.
                    int dBm = Integer.parseInt(value);
                    // A positive value is taken as already a percentage and passed through.
                    // Anything else is read as dBm and mapped by 2 × (dBm + 100), clamped to
                    // 0–100. For example, -70 gives 60, -50 gives 100, -40 gives 120 clamped to
                    // 100, -120 gives -40 clamped to 0, and 0 gives 200 clamped to 100.
                    tellWifiSignal(dBm > 0 ? dBm : Math.max(0, Math.min(100, 2 * (dBm + 100))), null);
                }

                @Override
                public void onError(String code, String error) {
                    // A device error becomes a failed WIFI_SIGNAL event carrying the device's
                    // error code.
                    tellWifiSignal(null, code);
                }
            });
        } else {
            // With neither a DP value nor a device, the failure is reported with the code
            // NO_SIGNAL.
            tellWifiSignal(null, "NO_SIGNAL");
        }
    }

    /**
     * This is a private interface method, which needs Java 9 or later. It is the single place
     * where all three branches of requestWifiSignal turn into one WIFI_SIGNAL event.
     */
    private void tellWifiSignal(Object signal, String errorCode) {
        // A non-null signal is sent as a success event with no sub-action. Every other case goes
        // out as a failure.
        if (signal != null) {
            com.tuya.smart.camera.utils.event.CameraEventSender.sendSuccessEvent(getDevId(),
                    com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION.WIFI_SIGNAL, null, signal, 0);
        } else {
            // The failure carries only the error code, either the device's code or NO_SIGNAL, with
            // an empty message.
            com.tuya.smart.camera.utils.event.CameraEventSender.sendFailEvent(getDevId(),
                    com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION.WIFI_SIGNAL, null, errorCode, "", 0);
        }
    }
}
