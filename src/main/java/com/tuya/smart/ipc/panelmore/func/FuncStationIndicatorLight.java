/*
 * Builds one switch row for the station indicator light and turns the light on or off when the
 * switch changes. Support, the current state and the change all go through the same device
 * manager, which is handed to the superclass and also kept in mTuyaCamera. getCurrentValue reads
 * it through the inherited mISyteNoCamera, and the other methods read it through mTuyaCamera.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncStationIndicatorLight extends DpFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationIndicatorLight(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
        mTuyaCamera =   iSyteNoCamera;
    }


    @Override
    public String getId() {
        // The row built below uses this same id, so the id that comes back to onOperate matches
        // it.
        return CameraNotifyModel.ACTION.STATION_INDICATOR.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_status_indicator;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportStationIndicatorLight();
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isStationIndicatorOpen();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The switch state is read once, when the list is built, so a state change on the device
        // only shows after the list is rebuilt.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera.isStationIndicatorOpen());
        dataList.add(item);
        return dataList;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The new switch state goes straight to the device. id, type and handler are ignored, so
        // no result message is sent back.
        mTuyaCamera.enableStationIndication(status);
    }
    @Override
    public String dynamicTypeName() {
        return "CameraSetting_indicatorLightItem";
    }
}
