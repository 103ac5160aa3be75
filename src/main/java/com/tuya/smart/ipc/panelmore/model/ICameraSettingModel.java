/*
 * Declares the device settings model's operations along with a table of int message codes used
 * with handlers. Other models reuse these codes: MSG_TITLE and MSG_CLICK_MIC_SENSITIVITY are
 * handed to funcs, and MSG_UPDATE_LIST is sent as an empty handler message. The methods cover
 * renaming, position and name updates, removal, restart, PIR mode, offline notice, version checks,
 * motion tracking and item clicks or switches addressed by id.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraSettingModel  extends IPanelMoreModel {

    /**
     * Codes travel as plain ints, so a new entry needs a number not already used below; the
     * entries are not sorted by value.
     */
    int MSG_CLICK_VOICE_VOLUME_ADJUST = 1235;
    int MSG_CLICK_RECORDING_TIME = 1238;
    int MSG_CLICK_RECORD_SPEAKER_VOL = 1242;
    int MSG_ADD_HOMEPAGE = 1236;

     int MSG_CLICK_MSG_NOTIFICATION=1241;

    int MSG_CAMERA_MODE_CLICK = 1231;
    int MSG_CLICK_ANTI_DISMANTLE = 1422;
    int MSG_CLICK_BASE = 1210;
    int MSG_CLICK_CAMERA_AP = 1215;
    int MSG_CLICK_CAR_INSPECTION = 1325;
    int MSG_CLICK_CHIME = 1226;
    int MSG_CLICK_COLLISION_ALERT = 1240;
    int MSG_CLICK_DEVICE_POSITION = 1228;
    int MSG_CLICK_DEVICE_SWITCH = 1227;
    int MSG_CLICK_DEV_INFO = 1208;
    int MSG_CLICK_ECHO = 1209;
    int MSG_CLICK_ELECTRIC = 1219;
    int MSG_CLICK_EMERGENCY_VIDEO_SENSITIVITY = 1243;
    int MSG_CLICK_FEEDBACK = 1214;
    int MSG_CLICK_FIRM_WARE_NIFO = 1025;
    /**
     * The volume adjust model passes this to its mic sensitivity func as that func's message code.
     */
    int MSG_CLICK_MIC_SENSITIVITY = 1412;
    int MSG_CLICK_MOTION_MONITOR = 1211;
    int MSG_CLICK_NIGHT_MODE = 1234;
    int MSG_CLICK_NON_CAR_INSPECTION = 1326;
    int MSG_CLICK_OLD_MOTION_MONITOR = 1212;
    int MSG_CLICK_ON_REMOTE_UNLOCK = 1414;
    int MSG_CLICK_ON_VIF = 1410;
    int MSG_CLICK_ON_VIF_CHANGE_PWD = 1411;
    int MSG_CLICK_ON_VIF_MODE = 1415;
    int MSG_CLICK_PARKING_MODE = 1239;
    int MSG_CLICK_PIR = 1220;
    int MSG_CLICK_PIR_SENSITIVITY = 1421;
    int MSG_CLICK_PRIVACY_ZONE = 1237;
    int MSG_CLICK_RECORD_SETTING = 1329;
    int MSG_CLICK_REMOVE = 1216;
    int MSG_CLICK_REMOVE_SHARE = 1217;
    int MSG_CLICK_RENAME = 1206;
    int MSG_CLICK_RESTART = 1225;
    int MSG_CLICK_RINGTONE_SET = 1323;
    int MSG_CLICK_SCREEN_SET = 1322;
    int MSG_CLICK_SD_STORAGE = 1213;
    int MSG_CLICK_SHARE = 1207;
    int MSG_CLICK_SOUND_CHECK = 1218;
    int MSG_CLICK_STATION_DETECTION_ALARM = 1320;
    int MSG_CLICK_STATION_DOORBELL = 1321;
    int MSG_CLICK_STATION_RESTART = 1310;
    int MSG_CLICK_STATION_STORAGE = 1302;
    int MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART = 1232;
    int MSG_CLICK_TIME_ZONE_SELECT = 1413;
    int MSG_CLICK_TUYA_MALL = 1324;
    int MSG_CLICK_VIDEO_CLOUD_DISK = 1409;
    int MSG_CLICK_VIDEO_CLOUD_STORE = 1223;
    int MSG_CLICK_WIFI_SETTING = 1233;
    int MSG_FACE_DETECT_CLICK = 1229;
    int MSG_FIRMWARE_VERSION_CHECK_SUCC = 1402;
    int MSG_GO_CLOUD_SERVIED_FAIL = 1403;
    int MSG_GO_CLOUD_SERVIED_SUCC = 2087;
    int MSG_IPC_SETTINGS_GATEWAY_DEV_LIST = 1408;
    int MSG_MOTION_TRACKING_ERROR = 1406;
    int MSG_MOTION_TRACKING_SUC = 1407;
    int MSG_OFFLINE_NOTICE = 1030;
    int MSG_ON_DISPLAY_ADJUST_CLICK = 1111;
    int MSG_ON_NIGHT_MODE_CLICK = 1230;
    int MSG_ON_OFFLINE_NOTICE_CLICK = 1401;
    int MSG_ON_PRESET_POINT_CLICK = 1114;
    int MSG_ON_SIREN_ADJUST_CLICK = 1112;
    int MSG_ON_VIDEO_LAYOUT_CLICK = 1113;
    int MSG_OPERATE_FAIL = 1116;
    int MSG_OPERATE_SUCC = 1115;
    int MSG_PIR_ERROR = 1404;
    int MSG_PIR_NOCHANGE = 1202;
    int MSG_PIR_SUC = 1405;
    int MSG_REMOVE_FAIL = 1201;
    int MSG_REMOVE_SUCC = 1200;
    int MSG_RENAME_FAIL = 1205;
    int MSG_RENAME_SUCC = 1204;
    /**
     * Handed to title funcs as their code, as the volume adjust model does for its microphone
     * heading; it is the only negative code here.
     */
    int MSG_TITLE = -1;
    int MSG_TOAST = 1000001;
    int MSG_UPDATE_FAIL = 1328;
    /**
     * The time zone model sends this as an empty message after saving a choice, so the screen
     * rebuilds its list.
     */
    int MSG_UPDATE_LIST = 1203;
    int MSG_UPDATE_SUC = 1327;

    public void renameTitle(String title);

    public void updateDevicePosition();

    public void updateDeviceName();

    void removeDevice();

    void removeShareDevice();

    List<IDisplayableItem> getListShowData();

    void restartDevice();

    void publishPIR();

    int getPIRValue();

    void setPIRValue(PIRMode pirMode);

    void setOfflineNotice(boolean isOpen);

    String getProductId();

    String getDevId();

    /**
     * Both item callbacks address a row only by its id string.
     */
    void onOperateClickItem(String id);

    /**
     * Unlike onOperateClickItem, this also carries the switch's new checked state.
     */
    void onOperateSwitchItem(String id, boolean isChecked);

    String getUUID();

    void checkVersion();

    void enableMotionTracking(boolean isOpen);

    void restartStationDevice();

    String getDeviceName();

}
