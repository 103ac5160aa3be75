/*
 * Collects the fields of one beacon pairing session in a shared map and sends them as one event
 * when the session ends. startConfig resets the map and stores the session uuid and begin time.
 * reportSuccess and reportFailure then add the outcome and send the map only if their uuid equals
 * the stored one; otherwise they just log. reportStart sends a separate event built in a fresh map
 * and leaves the session state alone. Every method is synchronized on the one instance returned by
 * getInstance.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;

/**
 * 信标配网打点上报
 */
public class BeaconStatHelper {

    public static final String TAG = "BeaconStatHelper";
    /**
     * The uuid stored by startConfig, which both end reports compare with TextUtils.equals to
     * decide whether to send.
     */
    public String oldUuid;
    /**
     * Only startConfig clears this map, so keys put by an end report stay in it until the next
     * session starts.
     */
    public HashMap<String, Object> statMap = new HashMap<>();

    /**
     * The holder class creates the instance the first time getInstance touches it, through class
     * initialization.
     */
    public static class SingletonHolder {
        public static final BeaconStatHelper INSTANCE = new BeaconStatHelper();
    }

    public static BeaconStatHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 配网开始打点
     * 信标配网是UUID + PID组成，所以配网只判断UUID，
     *
     * @param uuid 配网时的uuid
     */
    public synchronized void startConfig(String uuid) {
        // Clearing first removes result, step, errorMsg and pid left over from the previous
        // session.
        statMap.clear();
        oldUuid = uuid;
        statMap.put("type", "ble_config_beacon");
        statMap.put("beginTime", System.currentTimeMillis());
    }

    /**
     * 配网开始上报，包含设备地址和设备id
     */
    public synchronized void reportStart(String address, String deviceId) {
        HashMap<String, Object> map = new HashMap();
        map.put("startTime", System.currentTimeMillis());
        map.put("mac", address);
        map.put("device_id", deviceId);
        // This event uses a map of its own, so mac, device_id and startTime never enter statMap.
        StatReporter.reportEvent("ty_15f1apepdcohyoqdj1iiv1zu9p8ciaxx", map);
    }

    /**
     * 信标绑定相关成功上报
     */
    public synchronized void reportSuccess(String uuid, String pid) {
        // Only the session whose uuid startConfig stored gets reported; a report for any other
        // uuid, including after a newer startConfig, is only logged.
        if (TextUtils.equals(uuid, oldUuid)) {
            statMap.put("result", "success");
            statMap.put("uuid", uuid);
            statMap.put("pid", pid);
            statMap.put("endTime", System.currentTimeMillis());
            // The shared statMap is sent as is, so it still carries type and beginTime from
            // startConfig.
            StatReporter.reportEvent("a5edb7fb59a6b10ff6959150ddf73388", statMap);
        } else {
            L.e(TAG, "configStatSuccess: devId not match oldUuid = " + oldUuid + ", nowUuid= "
                    + uuid);
        }
    }

    /**
     * 信标相关失败上报
     *
     * @param uuid
     * @param pid
     * @param code
     */
    public synchronized void reportFailure(String uuid, String pid, int code) {
        if (TextUtils.equals(uuid, oldUuid)) {
            String step = "";
            String errorMsg = "";
            // For example, code 114 gives step beacon_already_bind. A code not listed, such as 42,
            // gives step "unknown code 42" and errorMsg "unknown msg".
            switch (code) {
                case 205501:
                    step = "issue_beacon_key_failure";
                    errorMsg = "TUYA_ISSUE_BEACON_KEY_FAILURE";
                    break;
                case 114:
                    step = "beacon_already_bind";
                    errorMsg = "TUYA_BEACON_ALREADY_BIND";
                    break;
                case 124:
                    step = "beacon_guest_not_support_bind";
                    errorMsg = "TUYA_BEACON_GUEST_ALREADY_BIND";
                    break;
                case 105:
                    step = "beacon_active_failure";
                    errorMsg = "TUYA_BEACON_ACTIVE_FAILURE";
                    break;
                case 113:
                    step = "beacon_config_cancel";
                    errorMsg = "TUYA_BEACON_CONFIG_CANCEL";
                    break;
                case 116:
                    step = "beacon_get_devinfo_failure";
                    errorMsg = "TUYA_BEACON_GET_DEVINFO_FAILURE";
                    break;
                default:
                    step = "unknown code " + code;
                    errorMsg = "unknown msg";
            }

            statMap.put("endTime", System.currentTimeMillis());
            statMap.put("uuid", uuid);
            // When pid is empty the key is not written, so it stays absent or keeps a value an
            // earlier report put in this session.
            if (!TextUtils.isEmpty(pid)) {
                statMap.put("pid", pid);
            }
            statMap.put("result", "failure");
            statMap.put("step", step);
            statMap.put("errorMsg", errorMsg);
            StatReporter.reportEvent("a5edb7fb59a6b10ff6959150ddf73388", statMap);
        } else {
            L.e(TAG, "configStatSuccess: devId not match oldId = " + oldUuid + ", nowId = " + uuid);

        }
    }


}
