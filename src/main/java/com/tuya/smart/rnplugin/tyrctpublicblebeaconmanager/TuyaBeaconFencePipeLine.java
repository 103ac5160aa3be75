/*
 * Startup step that calls initDeviceListener, hooking the beacon fence manager into device-list
 * updates and beacon scan results.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager.BeaconFenceManager;

/**
 * 初始化蓝牙传感器围栏设备管理器
 */
public class TuyaBeaconFencePipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        BeaconFenceManager.INSTANCE.initDeviceListener();
    }
}
