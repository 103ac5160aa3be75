/*
 * Holds the string keys that name camera setting items and section headers.
 */
package com.tuya.smart.ipc.panelmore.utils;

public final class DynamicSettingConstant {

    /**
     * The private constructor stops instantiation, because the class only holds constants.
     */
    private DynamicSettingConstant() {
    }

    /**
     * These are compile-time constants, so Java inlines them into the code that uses them.
     * Changing a value therefore needs every user recompiled. Header keys mostly contain the word
     * SectionHeader, but THIRD_PARTY_HEADER is written as thirdPartyHeaderItem, so that word does
     * not mark every header.
     */
    public static final String BASIC_HEADER = "cameraSetting_basicSectionHeaderCfgItem";
    public static final String SHARE = "cameraSetting_shareDeviceCfgItem";
    public static final String STORAGE = "cameraSetting_storageCfgItem";
    public static final String POWER = "cameraSetting_powerCfgItem";
    public static final String VIDEO_LAYOUT = "cameraSetting_videoLayoutCfgItem";
    public static final String SOUND = "cameraSetting_soundCfgItem";
    public static final String DISPLAY_SETTING = "cameraSetting_displaySettingCfgItem";
    public static final String DETECT = "cameraSetting_detectCfgItem";
    public static final String PIR_FUNC = "cameraSetting_pirFuncCfgItem";
    /**
     * NIGHT (irNightCfgItem) and NIGHT_VISION (nightvisionCfgItem) are two distinct keys, as are
     * SOUND and SOUND_DETECTED.
     */
    public static final String NIGHT = "cameraSetting_irNightCfgItem";
    public static final String PRIVATE_MODE = "cameraSetting_privateModeCfgItem";
    public static final String FACE_HEADER = "cameraSetting_faceSectionHeaderCfgItem";
    public static final String FACE = "cameraSetting_faceCfgItem";
    public static final String GATEWAY_HEADER = "cameraSetting_gatewaySectionHeaderCfgItem";
    public static final String GATEWAY = "cameraSetting_gatewayCfgItem";
    public static final String OFFLINE_HEADER = "cameraSetting_offlineSectionHeaderCfgItem";
    public static final String OFFLINE = "cameraSetting_offlineCfgItem";
    public static final String ADVANCE_HEADER = "cameraSetting_advanceSectionHeaderCfgItem";
    public static final String NETWORK = "cameraSetting_networkItem";
    public static final String WORK_MODE = "cameraSetting_workModeCfgItem";
    public static final String THIRD_PARTY_HEADER = "cameraSetting_thirdPartyHeaderItem";
    public static final String THIRD_PARTY = "cameraSetting_thirdPartyItem";
    public static final String OTHER_HEADER = "cameraSetting_otherSectionHeaderCfgItem";
    public static final String BELL = "cameraSetting_bellCfgItem";
    public static final String RESTART = "cameraSetting_restartCfgItem";
    public static final String RECORD_HEADER = "cameraSetting_recordSectionHeaderCfgItem";
    public static final String STORAGE_HEADER = "cameraSetting_storageSectionHeaderCfgItem";
    public static final String FIRWARE = "cameraSetting_firmwareCfgItem";
    public static final String ADD_TO_HOME = "cameraSetting_addToHomeCfgItem";
    public static final String VALUE_ADD_HEADER = "cameraSetting_valueAddedSectionHeaderCfgItem";
    public static final String VALUE_ADD = "cameraSetting_valueAddedCfgItem";
    public static final String INFO = "cameraSetting_infoItem";
    public static final String FEEDBACK = "cameraSetting_feedbackCfgItem";
    public static final String PIR_SET = "cameraSetting_pirSetItem";
    /**
     * TALK_MODE through ANTI_FLICKER share the cameraSettingBasic_ prefix instead of
     * cameraSetting_.
     */
    public static final String TALK_MODE = "cameraSettingBasic_talkModeItem";
    public static final String MIRROR = "cameraSettingBasic_mirrorItem";
    public static final String CALIBRATION = "cameraSettingBasic_calibrationItem";
    public static final String WDR = "cameraSettingBasic_wdrItem";
    public static final String ANTI_FLICKER = "cameraSettingBasic_antiFlickerItem";
    public static final String AUTO = "cameraSetting_autoItem";
    /**
     * ALARM_INTERVAL and MONITOR_ALARM_INTERVAL have different values despite the similar names.
     * Every key from ALARM_INTERVAL to MONITOR_RECORDING_TIME uses the cameraSettingMonitor_
     * prefix.
     */
    public static final String ALARM_INTERVAL = "cameraSettingMonitor_alarmIntervalItem";
    public static final String MONITOR_ALARM_INTERVAL = "cameraSettingMonitor_monitorAlarmIntervalItem";
    public static final String MONITOR_OPEN_TIME = "cameraSettingMonitor_monitorOpenTimeItem";
    public static final String MONITOR_LOCAL_OPEN_TIME = "cameraSettingMonitor_monitorLocalOpenTimeItem";
    public static final String MONITOR_SENSITIVITY = "cameraSettingMonitor_monitorSensitivityItem";
    public static final String MONITOR_SOUND_SENSITIVITY = "cameraSettingMonitor_monitorSoundSensitivityItem";
    public static final String MONITOR_RECORDING_TIME = "cameraSettingMonitor_monitorRecordingTimeItem";
    /**
     * Java string equality is case-sensitive. The keys from LIGHT to FROM, and also SOUND_DETECTED
     * and UNLOCK, begin with an upper-case CameraSetting_, while the rest use lower-case
     * cameraSetting_, so changing the case of a key breaks any exact match on it.
     */
    public static final String LIGHT = "CameraSetting_indicatorLightItem";
    public static final String PRIVACY_ZONE = "CameraSetting_privacyZone";
    /**
     * The suffix style differs from key to key: this one uses snake_case (recording_time),
     * PRIVACY_ZONE has no Item suffix, and most others end in CfgItem or Item. Copy each value
     * exactly.
     */
    public static final String RECORDING_TIME = "CameraSetting_recording_time";
    public static final String CLOUD_DISK = "CameraSetting_cloudDisk";
    public static final String ANTI_DISMANTLE = "CameraSetting_antiDismantle";
    public static final String PARKING_MODE = "CameraSetting_parking_mode";
    public static final String COLLISION_ALERT = "CameraSetting_collision_alert";
    public static final String NOTIFICARION = "CameraSetting_notification";
    public static final String REMOVE = "CameraSetting_removeCfgItem";
    public static final String AP_MODE = "CameraSetting_apModeItem";
    public static final String FROM = "CameraSetting_besharedItem";
    public static final String ICON = "cameraSetting_iconInfoItem";
    public static final String TIME_LAPSE_VIDEO = "cameraSetting_timeLapseVideo";
    public static final String NIGHT_VISION = "cameraSetting_nightvisionCfgItem";
    public static final String RECORDER_SPEAKER_VOL = "cameraSetting_recorderSpeakerVolume";//录制音量
    public static final String WARNING_AHEAD = "cameraSetting_warningAhead";
    public static final String SPEED_LIMIT_SIGN = "cameraSetting_speedLimitSign";
    public static final String CAR_AHEAD = "cameraSetting_carAhead";
    public static final String SOUND_DETECTED = "CameraSetting_soundDetectedItem";
    public static final String STATION_DETECTION = "cameraSetting_stationDetectionItem";
    public static final String STATION_DOORBELL = "cameraSetting_stationDoorbellItem";
    public static final String EMERGENCY_VIDEO_SENSITIVITY = "cameraSetting_emergencyVideoSensitivity";//紧急录制灵敏度
    public static final String AUTO_TURN_OFF_SCREEN = "cameraSetting_autoTurnOffScreen";
    public static final String TRAFFIC_LIGHT_RECOGNITION = "cameraSetting_trafficLightRecognition";
    public static final String CAR_INSPECTION = "cameraSetting_carInspection";
    public static final String NON_CAR_INSPECTION = "cameraSetting_nonCarInspection";
    public static final String UNLOCK = "CameraSetting_unlockItem";
    public static final String SIREN = "cameraSetting_sirenSettingCfgItem";
    public static final String ON_VIF = "cameraSetting_onvifCfgItem";

}
