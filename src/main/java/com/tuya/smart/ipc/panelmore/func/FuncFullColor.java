/*
 * Shows a full-colour switch whose state comes from isFullColorOpen on the device manager and
 * whose taps go to enableFullColor. getCurrentValue reports that same open state, and getDescribe
 * returns an empty string.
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

public class FuncFullColor extends DpFunc {

    public FuncFullColor(ITuyaMqttCameraDeviceManager iSyteNoCamera ) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        // The id is the name of the LLL_FULL_COLOR action constant, so it equals that constant's
        // string form wherever ids are compared.
        return CameraNotifyModel.ACTION.LLL_FULL_COLOR.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_shimmer_settings;
    }

    @Override
    public boolean isSupport() {
        // Support is decided entirely by the device manager's isSupportFullColor answer.
        return mISyteNoCamera.isSupportFullColor();
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                mISyteNoCamera.isFullColorOpen()
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isFullColorOpen();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // The handler is not used, so no success or failure message is posted from here; the new
        // state goes straight to enableFullColor.
        mISyteNoCamera.enableFullColor(status);
    }


}
