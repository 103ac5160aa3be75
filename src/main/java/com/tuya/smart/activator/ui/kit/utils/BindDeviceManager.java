/*
 * Collects configured devices and failure records in two lists held by a shared instance, ignoring
 * repeats by device id or failure id, and passes both to TyActivatorResultManager for the results
 * page. onDestroy empties both lists for the next round.
 */
package com.tuya.smart.activator.ui.kit.utils;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.result.api.TyActivatorResultManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {

    protected List<DeviceBean> deviceList = new ArrayList<>();
    protected List<TyDeviceActiveLimitBean> failureList = new ArrayList<>();
    protected volatile static BindDeviceManager ourInstance = null;

    public static BindDeviceManager getInstance() {
        if (ourInstance == null) {
            synchronized (BindDeviceManager.class) {
                ourInstance = new BindDeviceManager();
            }
        }
        return ourInstance;
    }


    /**
     * Replaces the contents by copying the argument's elements in, so later changes to the
     * caller's list do not show here; a null argument makes addAll throw.
     */
    public void setFailureList(List<TyDeviceActiveLimitBean> failureList) {
        this.failureList.clear();
        this.failureList.addAll(failureList);
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
    }

    /**
     * Linear scan by devId: the first bean with a given id is kept and later ones are ignored, so
     * adding "a", "b", "a" leaves two entries.
     */
    public void configDevSuccess(DeviceBean deviceBean) {
        for (DeviceBean existingBean : deviceList) {
            if (existingBean.getDevId().equals(deviceBean.getDevId())) {
                return;
            }
        }
        deviceList.add(deviceBean);
    }

    public void configDevFailure(TyDeviceActiveLimitBean errorRespBean) {
        for (TyDeviceActiveLimitBean existingBean : failureList) {
            if (existingBean.getId().equals(errorRespBean.getId())) {
                return;
            }
        }
        failureList.add(errorRespBean);
    }

    /**
     * Returns the internal list itself, so callers see later changes and onDestroy's clear.
     */
    public List<DeviceBean> getDevList() {
        return deviceList;
    }

    public List<TyDeviceActiveLimitBean> getFailureList() {
        return failureList;
    }

    public void setDataToBindDeviceSuccessPage() {
        TyActivatorResultManager.INSTANCE.setDeviceList(getInstance().getDevList(), getInstance().getFailureList());
    }

    public void onDestroy() {
        if (deviceList != null) {
            deviceList.clear();
        }
        if (failureList != null) {
            failureList.clear();
        }
    }
}
