/*
 * Handles P2P pre-connection for one device id. isSupportPreConnect rules out low-power and
 * offline devices. startPreConnect asks the P2P SDK to pre-connect and turns its code into a
 * callback. setRemovedListener must run before removal events arrive, because it creates the
 * device instance and registers a listener that passes device removal on. closePreConnect closes
 * the pre-connection, drops the removal listener and unregisters from the device.
 */
package com.tuya.smart.camera.preconnect;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.p2p.TuyaP2PSdk;
import com.tuya.smart.p2p.api.ITuyaP2P;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class PreConnectCamera {

    /**
     * A negative result code that startPreConnect reports as success, not as an error.
     */
    private static final int CONNECTED = -26;
    private static final String TAG = "PreConnectCamera";
    private String devId;
    private OnRemovedListener onRemovedListener;
    private ITuyaDevice iTuyaDevice;

    interface OnRemovedListener {
        void onRemoved(String devId);
    }

    /**
     * Only onRemoved does anything: it forwards to the listener set by setRemovedListener. After
     * closePreConnect clears that listener, removal events are ignored.
     */
    IDevListener iDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }
        @Override
        public void onRemoved(String devId) {
            if (onRemovedListener != null) {
                onRemovedListener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    public PreConnectCamera(String devId) {
        this.devId = devId;
    }

    public void setRemovedListener(OnRemovedListener removedListener) {
        // Each call makes a new device instance and registers on it; closePreConnect unregisters
        // only the one from the latest call.
        iTuyaDevice = TuyaIPCSdk.getHomeProxy().newDeviceInstance(devId);
        iTuyaDevice.registerDevListener(iDevListener);
        this.onRemovedListener = removedListener;
    }

    public boolean isSupportPreConnect() {
        try {
            ITuyaIPCCore ipcCore = TuyaIPCSdk.getCameraInstance();
            // If no camera core is available, the low-power check is skipped and only the online
            // state decides.
            if (ipcCore != null) {
                if (ipcCore.isLowPowerDevice(devId)) {
                    L.i(TAG, "low power device: " + devId);
                    return false;
                }
            }
            // If getDeviceBean returns null, the call below throws, and the catch turns that into
            // false.
            DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            return deviceBean.getIsOnline();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on the calling thread, and every path calls exactly one of onError or onSuccess.
     */
    public void startPreConnect(final ITuyaResultCallback<Integer> callback) {
        ITuyaP2P iTuyaP2P = TuyaP2PSdk.getP2P();
        if (iTuyaP2P != null) {
            DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                callback.onError("device bean is null", "startPreConnect error");
                return;
            }
            L.i(
                TAG,
                "startPreConnect begin, thread: " + Thread.currentThread().getName() + ", devId:" + devId + ", " +
                    deviceBean.getName()
            );
            int result = iTuyaP2P.startPreConnect(devId, devId);
            L.i(TAG, "startPreConnect result:" + result + ", " + devId);
            // Non-negative codes and -26 go to onSuccess with the raw code. Any other negative
            // code, such as -3, goes to onError as the string "-3".
            if (result < 0 && result != CONNECTED) {
                callback.onError(String.valueOf(result), "startPreConnect error");
            } else {
                callback.onSuccess(result);
            }
        } else {
            callback.onError("get ITuyaP2P error", "startPreConnect error");
        }
    }

    public String getDevId() {
        return devId;
    }

    public void closePreConnect() {
        ITuyaP2P iTuyaP2P = TuyaP2PSdk.getP2P();
        if (iTuyaP2P != null) {
            L.e(TAG, "closePreConnect, devId:" + devId);
            // Runs only when the P2P SDK instance is available; the listener cleanup below runs
            // either way.
            iTuyaP2P.closePreConnect(devId, 0);
        }
        onRemovedListener = null;
        // This is null if setRemovedListener was never called, and then nothing is registered to
        // undo.
        if (iTuyaDevice != null) {
            iTuyaDevice.unRegisterDevListener();
        }
    }

}
