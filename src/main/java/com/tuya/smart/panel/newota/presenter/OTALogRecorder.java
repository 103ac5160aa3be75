/*
 * Process-wide recorder that times one upgrade and sends statistics events. A caller stores the
 * start time with setOtaStartTime. handleLog with a numeric code then builds a map of device id,
 * product id, time limit and elapsed seconds. It sends the map under the event id chosen for codes
 * 2, 3 or 11 and resets the start time, so each timed upgrade is logged at most once. The
 * statistics service is looked up once, at construction.
 */
package com.tuya.smart.panel.newota.presenter;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级相关日志信息
 */
public class OTALogRecorder {
    private final static String TAG = "OTALogRecorder";

    public static final int WHAT_UPGRADE_OUT_OF_TIME = 0x10;

    private long otaStartTime = 0;

    private static OTALogRecorder otaLogRecorder;

    private StatService statService;

    private OTALogRecorder() {
        // May be null; both handleLog overloads check it before sending.
        statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }


    /**
     * Creates the instance lazily and checks again inside the class lock, so concurrent first
     * calls build only one instance.
     */
    public static OTALogRecorder getInstance() {
        if (otaLogRecorder == null) {
            synchronized (OTALogRecorder.class) {
                if (otaLogRecorder == null)
                    otaLogRecorder = new OTALogRecorder();
            }
        }
        return otaLogRecorder;
    }


    public void setOtaStartTime(long otaStartTime) {
        this.otaStartTime = otaStartTime;
    }

    public long getOtaStartTime() {
        return otaStartTime;
    }

    public void clearStartTime() {
        this.otaStartTime = 0;
    }

    public void handleLog(int what, int type, String chlid) {
        // Zero means no upgrade is being timed, either because none was set or because it was
        // already logged.
        if (otaStartTime == 0) {
            L.d(TAG, "OTAStartTime =0 cannot record log");
            return;
        }
        L.d(TAG, "handle ota log:" + what);
        String eventId = "";
        Map<String, Object> map = new HashMap<String, Object>();
        DeviceBean deviceBean = getDeviceBean(chlid);
        // Fields are added only when the device is found in the cache; otherwise the map stays
        // empty.
        if (deviceBean != null) {
            map.put("devid", deviceBean.getDevId());
            map.put("pid", deviceBean.getProductBean().getId());
            map.put("upgradeTimeLimit", type);
            long end = System.currentTimeMillis();
            // Elapsed time in whole seconds, truncated. For example, start 10,000 ms and end
            // 25,500 ms give 15.
            int duration = (int) ((end - otaStartTime) / 1000);
            map.put("duration", duration);
        }
        switch (what) {
            case 2:
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 3:
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 11:
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
        }
        if (statService != null) {
            statService.eventObjectMap(eventId, map);
        }
        // Resetting the start time makes a later call without a new start time return early.
        clearStartTime();
    }

    public void handleLog(String eventId, Map<String, Object> map) {
        L.d(TAG, "handle ota log:" + eventId);
        // Unlike the coded overload, this one needs no start time and skips empty event ids.
        if (statService != null && !eventId.isEmpty()) {
            statService.eventObjectMap(eventId, map);
        }
    }

    private DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin p = (ITuyaDevicePlugin) PluginManager.service(ITuyaDevicePlugin.class);
        // With no device plugin service there is no device info, so handleLog leaves out the
        // device fields.
        if (p == null) {
            return null;
        }
        DeviceBean deviceBean = p.getDevListCacheManager().getDev(devId);
        return deviceBean;
    }
}
