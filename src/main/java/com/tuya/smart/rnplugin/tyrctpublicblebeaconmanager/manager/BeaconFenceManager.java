/*
 * Keeps the list of beacon fence device ids and feeds their signal strength into
 * BeaconTriggerHandlerManager. initDeviceListener has to run first: it subscribes to home
 * device-list changes, which rebuild or edit the id list and add or remove a per-device scan
 * filter, and it registers a beacon scan callback. A list rebuild or a qualifying add starts a 500
 * ms timer poll when the list is non-empty and stops it when the list is empty; the poll reads
 * RSSI over BLE for each online device. Both sources, poll reads and scan results, end in
 * receiveBeaconSignal.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluet.api.BeaconFilterSetting;
import com.tuya.smart.bluet.api.BlueCommonService;
import com.tuya.smart.bluet.api.IBeaconFilterManager;
import com.tuya.smart.bluet.api.ITuyaBlueServicePlugin;
import com.tuya.smart.bluet.api.TuyaCombineDeviceUpdateListener;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.check.DeviceChecker;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Enum singleton: the JVM builds INSTANCE once, so the service lookups in the constructor also run
 * once.
 */
public enum BeaconFenceManager {
    INSTANCE;
    private static final String TAG = "BeaconFenceManager";

    /**
     * 蓝牙设备列表
     */
    private CopyOnWriteArrayList<String> beaconFenceDevices = new CopyOnWriteArrayList<>();

    /**
     * One Timer for the whole process; only the scheduled task is cancelled on stop, so the poll
     * can be restarted.
     */
    private final Timer timer = new Timer();

    /**
     * The wrapper scheduled by the latest startTask, kept so stopTask can cancel it; null until
     * the first start.
     */
    private TimerTask scheduledTask;

    /**
     * True between startTask and stopTask; volatile so a change made on one thread is seen by the
     * others.
     */
    private volatile boolean isRunningTask = false;

    private BlueCommonService blueCommonService;
    private IBeaconFilterManager beaconFilterManager;

    /**
     * Resolves the Bluetooth service and the beacon filter manager once; either may be null, and
     * each use below checks for null, so the related feature simply stays inactive.
     */
    BeaconFenceManager() {
        blueCommonService = (BlueCommonService) MicroServiceManager.getInstance().
                findServiceByInterface(BlueCommonService.class.getName());

        ITuyaBlueServicePlugin plugin = PluginManager.service(ITuyaBlueServicePlugin.class);
        if (plugin != null) {
            beaconFilterManager = plugin.getBeaconFilterManager();
        }
    }

    /**
     * Body of one poll pass. Iterating the copy-on-write list walks a snapshot, so ids added or
     * removed by the device listener during a pass don't throw ConcurrentModificationException.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (beaconFenceDevices.size() <= 0) {
                return;
            }

            for (final String devId : beaconFenceDevices) {
                final DeviceBean deviceBean = BusinessInjectManager
                        .getInstance().getDeviceCoreCache().getDeviceBean(devId);
                if (deviceBean == null) {
                    continue;
                }

                // A device that is not reachable over BLE has its enter and exit flags reset to
                // false, so its next approach or departure can be reported again.
                if (!deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                    BeaconTriggerHandlerManager.INSTANCE.resetSendState(devId);
                    continue;
                }
                ITuyaBlePlugin mTuyaBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
                // Without the BLE plugin no device can be read, so the whole pass ends here
                // instead of skipping one device.
                if (mTuyaBlePlugin == null) {
                    return;
                }

                // The read is asynchronous; only successful reads reach the trigger logic, so a
                // failed read neither counts toward nor breaks a run of readings.
                mTuyaBlePlugin.getTuyaBleManager()
                        .readBleRssi(devId, (isSuccess, rssi) -> {
                            if (isSuccess) {
                                BeaconTriggerHandlerManager.INSTANCE.receiveBeaconSignal(deviceBean, rssi);
                            }
                        });
            }
        }
    };
    /**
     * 设备监听
     */
    private TuyaCombineDeviceUpdateListener tuyaCombineDeviceUpdateListener = new TuyaCombineDeviceUpdateListener() {
        @Override
        public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> beanList) {
            beaconFenceDevices.clear();
            if (beanList == null) {
                return;
            }

            for (DeviceBean deviceBean : beanList) {
                if (DeviceChecker.getInstance().isSupportBeaconFence(deviceBean)) {
                    if (!beaconFenceDevices.contains(deviceBean.getDevId())) {
                        beaconFenceDevices.add(deviceBean.getDevId());
                        registerBeaconListener(deviceBean.getDevId());
                    }
                }
            }

            uploadTask();
        }

        @Override
        public void onDeviceAdd(DeviceBean deviceBean) {
            if (deviceBean == null) {
                return;
            }

            if (DeviceChecker.getInstance().isSupportBeaconFence(deviceBean)) {
                if (!beaconFenceDevices.contains(deviceBean.getDevId())) {
                    beaconFenceDevices.add(deviceBean.getDevId());
                    registerBeaconListener(deviceBean.getDevId());
                }
                uploadTask();
            }
        }

        @Override
        public void onDeviceDelete(String devId) {
            if (beaconFenceDevices.contains(devId)) {
                beaconFenceDevices.remove(devId);
                unregisterBeaconListener(devId);
            }
        }

    };

    /**
     * 1. 注册设备监听，初始化本地数据。
     * <p>
     * 2. 注册beacon回调。
     */
    public void initDeviceListener() {
        if (blueCommonService != null) {
            blueCommonService.registerCombineDeviceListener(tuyaCombineDeviceUpdateListener);
        }

        if (beaconFilterManager != null) {
            // Scan results are matched to a fenced device by UUID; the first match gets the scan's
            // RSSI and the loop stops, and results matching no listed device are ignored.
            beaconFilterManager.registerBeaconReceiveOnApplicationCreate(scanDeviceResult -> {
                for (final String devId : beaconFenceDevices) {
                    final DeviceBean deviceBean = BusinessInjectManager.getInstance()
                            .getDeviceCoreCache().getDeviceBean(devId);
                    if (deviceBean != null && scanDeviceResult != null
                            && TextUtils.equals(deviceBean.getUuid(), scanDeviceResult.getUuid())) {
                        BeaconTriggerHandlerManager.INSTANCE.receiveBeaconSignal(deviceBean, scanDeviceResult.getRssi());
                        break;
                    }
                }
            });
        }
    }

    /**
     * 检查轮训beacon data任务
     */
    private void uploadTask() {
        // Example: a list of two ids starts the poll, and a second call does nothing while it
        // runs; when a rebuild leaves the list empty, the size is 0 and the poll stops.
        if (beaconFenceDevices.size() > 0) {
            startTask();
        } else {
            stopTask();
        }
    }

    /**
     * 启动轮训
     */
    private void startTask() {
        // The flag keeps the poll from being scheduled twice at once.
        if (isRunningTask) {
            return;
        }
        isRunningTask = true;
        // A new wrapper on each start because a TimerTask that was cancelled cannot be scheduled
        // again; the shared task body stays reusable.
        scheduledTask = new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        };
        // First pass after 500 ms, then every 500 ms at a fixed rate on the Timer's single
        // background thread.
        timer.scheduleAtFixedRate(scheduledTask, 500, 500);
    }

    /**
     * 停止轮训
     */
    private void stopTask() {
        if (!isRunningTask) {
            return;
        }
        isRunningTask = false;
        scheduledTask.cancel();
        // Drops the cancelled wrapper from the timer's queue.
        timer.purge();
    }

    /**
     * 注册beacon回调
     */
    private void registerBeaconListener(String devId) {
        if (beaconFilterManager != null) {
            // The filter is keyed only by device id; unregisterBeaconListener builds the same
            // id-based setting to remove it.
            beaconFilterManager.addBeaconScanFilterMonitor(Collections.singletonList(new BeaconFilterSetting.Builder().setId(devId).build()));
        }
    }

    /**
     * 取消beacon监听
     */
    private void unregisterBeaconListener(String devId) {
        if (beaconFilterManager != null) {
            beaconFilterManager.removeBeaconScanFilterMonitor(
                    Collections.singletonList(new BeaconFilterSetting.Builder().setId(devId).build()));
        }
    }
}
