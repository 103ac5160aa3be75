/*
 * Stand-in for the device-cloud SDK's firmware upgrade plugin: upgrades run against DeviceCloud,
 * reporting their progress and end on the main thread.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaOtaPlugin;

import java.util.List;

public class TuyaOtaPluginStandIn implements ITuyaOtaPlugin {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public ITuyaOta newOTAInstance(String devId) {
        return new Ota(devId);
    }

    @Override
    public ITuyaOta newOTAInstance(String meshId, String devId, String nodeId) {
        // The mesh id and node id are ignored, so the upgrade is keyed on devId alone, unlike the
        // SDK, whose three-argument form addresses the node inside its mesh.
        return new Ota(devId);
    }

    private static class Ota implements ITuyaOta {
        private final String devId;
        private IOtaListener listener;
        private boolean destroyed;

        Ota(String devId) {
            this.devId = devId;
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            try {
                List<com.tuya.smart.android.device.bean.UpgradeInfoBean> info = DeviceCloud.upgradeInfo(devId);
                MAIN.post(() -> callback.onSuccess(info));
            } catch (CloudApi.Failure failure) {
                MAIN.post(() -> callback.onFailure(failure.code, failure.getMessage()));
            }
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            this.listener = listener;
        }

        @Override
        public void startOta() {
            List<Integer> types;
            try {
                types = DeviceCloud.startUpgrade(devId);
            } catch (CloudApi.Failure failure) {
                MAIN.post(() -> {
                    if (listener != null) {
                        listener.onFailure(-1, failure.code, failure.getMessage());
                    }
                });
                return;
            }
            // Each firmware type reports two fixed steps, 50 then 100, and then success. All of
            // them are queued at once and no device is contacted, unlike the SDK, which passes on
            // the device's own upgrade progress.
            for (int type : types) {
                for (int progress = 50; progress <= 100; progress += 50) {
                    final int value = progress;
                    MAIN.post(() -> {
                        DeviceCloud.setProgress(devId, type, value);
                        if (listener != null && !destroyed) {
                            listener.onProgress(type, value);
                        }
                    });
                }
                MAIN.post(() -> {
                    DeviceCloud.finishUpgrade(devId, type, true);
                    if (listener != null && !destroyed) {
                        listener.onSuccess(type);
                    }
                });
            }
        }

        @Override
        public void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback) {
            try {
                int state = DeviceCloud.autoUpgrade(devId);
                MAIN.post(() -> callback.onSuccess(state));
            } catch (CloudApi.Failure failure) {
                MAIN.post(() -> callback.onError(failure.code, failure.getMessage()));
            }
        }

        @Override
        public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
            try {
                DeviceCloud.setAutoUpgrade(devId, state);
                MAIN.post(callback::onSuccess);
            } catch (CloudApi.Failure failure) {
                MAIN.post(() -> callback.onError(failure.code, failure.getMessage()));
            }
        }

        @Override
        public void cancelUpgradeFirmware(int otaType, IResultCallback callback) {
            DeviceCloud.finishUpgrade(devId, otaType, false);
            MAIN.post(callback::onSuccess);
        }

        @Override
        public void onDestroy() {
            destroyed = true;
            listener = null;
        }
    }
}
