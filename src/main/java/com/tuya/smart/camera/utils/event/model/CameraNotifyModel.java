/*
 * Carries one camera notification from sender to receivers. CameraEventSender fills it through the
 * six-argument constructor plus the error setters, and receivers read it back through the getters.
 * The action says which feature it concerns and the sub-action the step within it. Status, obj and
 * hashCode pass through unchanged, so any meaning they carry is agreed between whoever posts and
 * whoever receives.
 */
package com.tuya.smart.camera.utils.event.model;

/**
 * A camera notification on the SDK's event bus: what happened (action, sub-action) on which
 * device, with status 1 for success and 2 for failure, an error code and message, an object and
 * the hash code of the sender.
 */
public class CameraNotifyModel {
    /**
     * CameraEventSender always sets one of these two. The no-argument constructor leaves status at
     * 0, which matches neither.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;

    /**
     * Receivers compare these constants by identity, so adding one does not change the others. The
     * grouping comments below only order the list.
     */
    public enum ACTION {
        CONNECT, PREVIEW, SESSION, TALK_RESULT, TALK_OPERATION, RECORD_RESULT, RECORD_OPERATION, SNAP_OPERATION,
        DEVICE_STATUS, DEVICE_UPDATE, DEVICE_REMOVE, NETWORK_STATUS, SLEEP, FIRMWARE_UPGRADE, FRAME_CHANGED,
        FRAME_DIRECTION, FRAME_FLIP, NVR_PREVIEW, NVR_SUB_DP_REPORT, PIR, MOTION_MONITOR, WDR, WATERMARK,
        INDICATOR_LIGHT, STATION_INDICATOR, STATION_SD_STATUS, STATION_STORAGE_CUR_SET, NIGHT_VISION_MODE,
        IR_NIGHT_VISION_MODE, LLL_FULL_COLOR, ELECTRIC, ELECTRIC_LOCK, ELECTRIC_MODE, ELECTRIC_LOW_POWER_TIP,
        CAMERA_WORK_MODE, ANTI_FLICKER, MIC_SENSITIVITY_SETTING, VOICE_VOLUME_SETTING, DOOR_BELL_PICTURE,
        DOOE_BELL_RING_EXIST_STATUS, IPC_AP_MODE, IPC_AP_SWITCH, IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH,
        IPC_DOORBELL_REMOTE_UNLOCK_MONITOR, IPC_DOORBELL_REMOTE_UNLOCK_REQUEST, IPC_DOORBELL_REMOTE_UNLOCK_RESULT,
        // the settings screens' DP features
        CALIBRATION, CHIME_TIME_SIGNAL, DISPLAY_BRIGHT, DISPLAY_CONTRAST, DISPLAY_SHARPNESS, DOOR_BELL_RING_VOLUME,
        IPC_PIR, IPC_PIR_SENSITIVITY, SDCARD, RECORD_MODEL, SIREN_DURATION, SIREN_SOUND, SIREN_VOLUME, SOUND_SENSITIVITY,
        STATION_DOORBELL_DURATION, STATION_DOORBELL_RINGTONE, STATION_DOORBELL_SWITCH, STATION_DOORBELL_VOLUME,
        STATION_SIREN_INTERVAL, STATION_SIREN_SOUND, STATION_SIREN_SWITCH, STATION_SIREN_VOLUME, VIDEO_LAYOUT,
        // preset points (part ipc)
        PRESET_SET,
        // the base station's storage (part ipc)
        STATION_SD_FORMAT, STATION_SD_FORMAT_STATE, STATION_SD_STORAGE, STATION_SD_UMOUNT,
        STATION_ALERT_SIREN,
        // the doorbell panel (part ipc): the SDK's cloud video and frames, the wake and Wi-Fi DPs
        CLOUD_VIDEO, FRAME_DATA, WIRELESS_AWAKE, WIFI_SIGNAL
    }

    /**
     * The step or detail within an action. The constructor does not check it, so a model can carry
     * null here.
     */
    public enum SUB_ACTION {
        START, STOP, ALL_TIME, TIME_PIECE, SET_STATUS, RECORD_NATIVE, VIDEO_INFO,
        // the storage card's steps
        UMOUNT, FORMAT, PROGRESS, REQUEST_STORAGE, SDCARD_STATUS, REQUEST_STATUS, OVER
    }

    private String devId;
    private ACTION action;
    private SUB_ACTION subAction;
    /**
     * STATUS_SUCCESS or STATUS_FAIL when built by CameraEventSender. No setter checks the value.
     */
    private int status;
    /**
     * Set only by sendFailEvent, so success models leave it null.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * A payload whose runtime type depends on the action and sub-action, so receivers must cast
     * it. It is null when the four-argument sendSuccessEvent is used.
     */
    public Object obj;
    /**
     * A plain int supplied by the sender, separate from Object.hashCode. The class does not
     * override that method, so two models are equal only if they are the same object.
     */
    private int hashCode;

    /**
     * Leaves every field at its default: null references, status 0 and hash code 0.
     */
    public CameraNotifyModel() {
    }

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object obj, int hashCode) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
        this.hashCode = hashCode;
    }

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public ACTION getAction() { return action; }
    public void setAction(ACTION action) { this.action = action; }
    public SUB_ACTION getSubAction() { return subAction; }
    public void setSubAction(SUB_ACTION subAction) { this.subAction = subAction; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public Object getObj() { return obj; }
    public void setObj(Object obj) { this.obj = obj; }
    public int getHashCode() { return hashCode; }
    public void setHashCode(int hashCode) { this.hashCode = hashCode; }
}
