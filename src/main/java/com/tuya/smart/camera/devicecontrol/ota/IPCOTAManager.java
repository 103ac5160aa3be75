/*
 * Keeps one manager per device id in a static map, so every caller asking about the same camera
 * shares one OTA instance and one list of upgrades. checkFirmwareVersionUpdate asks the SDK's OTA
 * plugin for the device's upgrade info. On success it rebuilds the list under the list's own lock,
 * and getAllUpGradeInfo copies it under that lock, so a reader never sees a half-filled list.
 * onDestroy releases the OTA instance and removes the manager from the map, so a later getInstance
 * builds a new one.
 */
package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaOtaPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One firmware upgrade check per camera, over the SDK's OTA instance; an upgrade counts when the
 * offered version differs from the one on the camera.
 */
public class IPCOTAManager implements IIPCOTAManager {

    /**
     * Keyed by device id; an entry leaves the map only through onDestroy.
     */
    private static final Map<String, IPCOTAManager> MANAGERS = new ConcurrentHashMap<>();

    private final String devId;
    private final List<CameraUpgradeInfoBean> upgrades = new ArrayList<>();
    private ITuyaOta ota;

    private IPCOTAManager(String devId) {
        this.devId = devId;
    }

    public static IPCOTAManager getInstance(String devId) {
        IPCOTAManager manager = MANAGERS.get(devId);
        if (manager == null) {
            manager = new IPCOTAManager(devId);
            MANAGERS.put(devId, manager);
        }
        return manager;
    }

    @Override
    public void checkFirmwareVersionUpdate() {
        ITuyaOtaPlugin plugin = PluginManager.service(ITuyaOtaPlugin.class);
        // Without the OTA plugin the check does nothing and the list keeps what it held; a failed
        // check also leaves it as it was.
        if (plugin == null) {
            return;
        }
        // Created on the first check and reused by later checks until onDestroy clears it.
        if (ota == null) {
            ota = plugin.newOTAInstance(devId);
        }
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                synchronized (upgrades) {
                    upgrades.clear();
                    for (UpgradeInfoBean bean : list) {
                        // Entries with a null offered version are skipped, and so are entries
                        // whose offered version equals the current one; e.g. current 1.0.0 with
                        // offered 1.0.1 is kept.
                        if (bean.getVersion() != null && !bean.getVersion().equals(bean.getCurrentVersion())) {
                            upgrades.add(new CameraUpgradeInfoBean(bean.getType(), bean.getCurrentVersion(), bean.getVersion()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    @Override
    public List<CameraUpgradeInfoBean> getAllUpGradeInfo() {
        synchronized (upgrades) {
            // A copy, so callers can keep or change the result without touching the shared list.
            return new ArrayList<>(upgrades);
        }
    }

    @Override
    public void onDestroy() {
        if (ota != null) {
            ota.onDestroy();
            ota = null;
        }
        MANAGERS.remove(devId);
    }
}
