/*
 * Waits for a device's data to reach the core cache. isDataExist looks the device up by its id and
 * stores the DeviceBean. Both goPanel overloads hand that stored bean, plus any extras, to the
 * panel-caller service, so isDataExist must return true first.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

public class WaitForDevDataManager extends AbsWaitForDataManager<String, DeviceBean> {
    private AbsPanelCallerService mService;
    public WaitForDevDataManager(String devId, AbsPanelCallerService service) {
        super(devId);
        mService = service;
    }

    @Override
    public boolean isDataExist() {
        // The lookup runs on each call, so a false result can turn true later without building a
        // new manager.
        mDesData = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mId);
        return mDesData!=null;
    }

    @Override
    public void goPanel(Activity activity) {
        mService.goPanel(activity, mDesData);
    }

    @Override
    public void goPanel(Activity activity, Bundle extras) {
        mService.goPanel(activity, mDesData, extras);
    }
}
