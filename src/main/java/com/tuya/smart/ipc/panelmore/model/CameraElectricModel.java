/*
 * Model for the battery settings screen. Rows come from three functions over the MQTT camera:
 * electric, electric mode and low-power tip. These are rebuilt against the current mMQTTCamera on
 * every list request. The low-power threshold is changed in two steps: setLowPowerLevelValue
 * stores a pending value and putElectricLowPowerLevelValue sends it to the camera. Low-power-tip
 * notifications become handler message 1.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncElectric;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLowPowerTip;
import com.tuya.smart.ipc.panelmore.func.FuncElectricMode;

import java.util.ArrayList;
import java.util.List;

public class CameraElectricModel extends BasePanelMoreModel implements ICameraElectricModel {

    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * The pending threshold, 0 until setLowPowerLevelValue runs; putElectricLowPowerLevelValue
     * sends it as is, so calling put first sends 0.
     */
    private int mLowPowerValue=0;

    public CameraElectricModel(Context mContext, SafeHandler mHandler, String mDevId) {
        super(mContext, mDevId, mHandler);
        initData();
    }

    private void initData(){
        mAllFuncList.add(new FuncElectric(mMQTTCamera));
        mAllFuncList.add(new FuncElectricMode(mMQTTCamera));
        mAllFuncList.add(new FuncElectricLowPowerTip(mMQTTCamera));
    }

    private void initShowData(){
        mShowData.clear();
        // A SpaceItem leads the rows even when no function is supported.
        mShowData.add(new SpaceItem());
        // Clearing before initData keeps the list at three functions; without it, each request
        // would append three more.
        mAllFuncList.clear();
        initData();
        for (ICameraFunc iCameraFunc : mAllFuncList) {
            if (iCameraFunc.isSupport()){
                mShowData.addAll(iCameraFunc.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initShowData();
        return mShowData;
    }

    @Override
    public int getMinElectricTip() {
        // The min, max and step getters call the camera without a null check, so they require
        // mMQTTCamera to be non-null.
        return mMQTTCamera.getMinElectricTip();
    }

    @Override
    public int getMaxElectricTip() {
        return mMQTTCamera.getMaxElectricTip();
    }

    @Override
    public int getLowPowerLevelValue() {
        int result = 0;
        if (mMQTTCamera != null) {
            Object value = mMQTTCamera.getElectricLowPowerTipValue();
            // Only an Integer is returned; a null or any other type gives 0.
            if(value instanceof Integer) {
                result = (Integer) mMQTTCamera.getElectricLowPowerTipValue();
            }
        }
        return result;
    }

    @Override
    public void setLowPowerLevelValue(int value) {
        mLowPowerValue=value;
    }

    @Override
    public void putElectricLowPowerLevelValue() {
        if (mMQTTCamera != null) {
            mMQTTCamera.setElectricLowPowerTipValue(mLowPowerValue);
        }
    }

    @Override
    public int getStepElectricTip() {
        return mMQTTCamera.getStepElectricTip();
    }

    private void operateLowPowerTip(CameraNotifyModel notifyModel) {
        // The notification's contents are not read; the handler just gets message 1.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // The parent sees every notification first; only the low-power-tip action is handled here.
        if (notifyModel.getAction() == CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP){
            operateLowPowerTip(notifyModel);
        }
    }
}
