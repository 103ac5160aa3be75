/*
 * Builds one switch row for the camera's own indicator light. It uses the inherited device manager
 * to check support, to read the light's state and to switch the light. It shows the same label
 * string as the station indicator but uses a different id, INDICATOR_LIGHT.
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

public class FuncStatusLight extends DpFunc {
    public FuncStatusLight(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }


    @Override
    public String getId() {
        // This id differs from the station variant's STATION_INDICATOR, so both rows can share one
        // label and still be told apart.
        return CameraNotifyModel.ACTION.INDICATOR_LIGHT.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_status_indicator;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportIndicatorLight();
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isIndicatorLightOpen();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The state is sampled when the list is built, so the row has to be rebuilt to show a
        // later change.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mISyteNoCamera.isIndicatorLightOpen());
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only status is used, so id, type and handler have no effect and nothing is reported
        // back.
        mISyteNoCamera.enableIndicatorLight(status);
    }

    @Override
    public String getDescribe(Context context) {
        // Returns an empty string, where the station variant returns null.
        return "";
    }

}
