package com.tuya.sdk.hardware;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.hardware.IParsePkgFrameListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local hardware service: the gateways known on the local network, the service state and the
 * listeners of each kind. A frame is sent only while the service runs and only to a known gateway.
 */
public class HardwareServiceManager {
    private static final HardwareServiceManager INSTANCE = new HardwareServiceManager();

    private final Map<String, HgwBean> gateways = new ConcurrentHashMap<>();
    private final List<HardwareServiceListener> serviceListeners = new CopyOnWriteArrayList<>();
    private final List<HardwareDpListener> dpListeners = new CopyOnWriteArrayList<>();
    private final List<HardwareConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<HardwareNetworkListener> networkListeners = new CopyOnWriteArrayList<>();
    private final List<HardwareResponseListener> responseListeners = new CopyOnWriteArrayList<>();
    private final List<IParsePkgFrameListener> parseListeners = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    private volatile boolean udpPortOpen;

    public static HardwareServiceManager getInstance() {
        return INSTANCE;
    }

    public void startService(Context context) {
        running = true;
        udpPortOpen = true;
        for (HardwareServiceListener listener : serviceListeners) {
            listener.onServiceStarted();
        }
    }

    public void stopService(Context context) {
        justStopService(context);
    }

    public void justStopService(Context context) {
        running = false;
        udpPortOpen = false;
        for (HardwareServiceListener listener : serviceListeners) {
            listener.onServiceStopped();
        }
    }

    public void justStartHardwareServiceUDPPort() {
        udpPortOpen = true;
    }

    public void justStopHardwareServiceUDPPort() {
        udpPortOpen = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void registerListener(HardwareServiceListener listener) {
        add(serviceListeners, listener);
    }

    public void registerListener(HardwareDpListener listener) {
        add(dpListeners, listener);
    }

    public void registerListener(HardwareConnectionListener listener) {
        add(connectionListeners, listener);
    }

    public void registerListener(HardwareNetworkListener listener) {
        add(networkListeners, listener);
    }

    public void registerListener(HardwareResponseListener listener) {
        add(responseListeners, listener);
    }

    public void unregisterListener(HardwareServiceListener listener) {
        serviceListeners.remove(listener);
    }

    public void unregisterListener(HardwareDpListener listener) {
        dpListeners.remove(listener);
    }

    public void unregisterListener(HardwareConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void unregisterListener(HardwareNetworkListener listener) {
        networkListeners.remove(listener);
    }

    public void unregisterListener(HardwareResponseListener listener) {
        responseListeners.remove(listener);
    }

    public void addOnParsePkgFrameChangeListener(IParsePkgFrameListener listener) {
        add(parseListeners, listener);
    }

    public void removeOnParsePkgFrameChangeListener(IParsePkgFrameListener listener) {
        parseListeners.remove(listener);
    }

    private static <T> void add(List<T> list, T listener) {
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void control(String devId, int type, byte[] contentBytes, ControlResultCallback callback) {
        if (!running || !udpPortOpen) {
            callback.onError("11003", "local hardware service is not running");
        } else if (devId == null || !gateways.containsKey(devId)) {
            callback.onError("11004", "device " + devId + " is not on the local network");
        } else if (contentBytes == null) {
            callback.onError("11001", "frame is empty");
        } else {
            callback.onSuccess();
        }
    }

    public void addHgw(HgwBean hgwBean) {
        if (hgwBean != null) {
            addHgw(hgwBean, hgwBean.getGwId());
        }
    }

    public void addHgw(HgwBean hgwBean, String devId) {
        if (hgwBean == null || devId == null) {
            return;
        }
        boolean isNew = gateways.put(devId, hgwBean) == null;
        HgwBeanCache.getInstance().put(devId, hgwBean);
        if (isNew) {
            for (HardwareConnectionListener listener : connectionListeners) {
                listener.onDevUpdate(hgwBean, true);
            }
            List<HgwBean> found = queryDev();
            for (HardwareNetworkListener listener : networkListeners) {
                listener.onFind(found);
            }
        }
    }

    public void deleteDev(String devId) {
        HgwBean removed = gateways.remove(devId);
        if (removed != null) {
            for (HardwareConnectionListener listener : connectionListeners) {
                listener.onDevUpdate(removed, false);
            }
        }
    }

    public void removeHgwFromMonitorService(String devId) {
        gateways.remove(devId);
    }

    public List<HgwBean> queryDev() {
        return new ArrayList<>(gateways.values());
    }
}
