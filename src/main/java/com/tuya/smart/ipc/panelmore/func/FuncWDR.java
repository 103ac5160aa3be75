/*
 * Exposes wide dynamic range as an on/off switch row bound to the camera manager. The row id is
 * the WDR action name. Its checked state is read from isWDROpen each time the list is built.
 * Toggling it passes the new state straight to enableWDR.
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

public class FuncWDR extends DpFunc {
    public FuncWDR(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        // Uses the enum constant's name, so the id equals the WDR action name in
        // CameraNotifyModel.
        return CameraNotifyModel.ACTION.WDR.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_wdr;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportWDR();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, mISyteNoCamera.isWDROpen());
        dataList.add(item);
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only the new switch state is used; id, type and handler are ignored and no message is
        // posted.
        mISyteNoCamera.enableWDR(status);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isWDROpen();
    }

    @Override
    public String getDescribe(Context context) {
        // The description is empty; the row text comes from getNameResId.
        return "";
    }

}
