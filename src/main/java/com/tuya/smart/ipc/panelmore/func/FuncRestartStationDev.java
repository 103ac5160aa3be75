/*
 * Variant of the restart button that asks the camera manager about station restart support and
 * builds a plain, not bold, button. The label, the spacer rule tied to DynamicSettingManager and
 * the dynamic type name are the same as in FuncRestartDev.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManager;

import java.util.ArrayList;
import java.util.List;

public class FuncRestartStationDev extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    public FuncRestartStationDev(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        // This query is the only support check that differs from FuncRestartDev.isSupport.
        return mTuyaCamera.isSupportRestartStationDevice();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // No dynamic configuration for this context means a leading spacer, giving two rows;
        // otherwise the list holds only the button.
        if (!DynamicSettingManager.getInstance().isDynamicConfigExist(context))
            dataList.add(new SpaceItem());
        // Unlike FuncRestartDev, the item stays typed as IDisplayableItem and setBold is never
        // called.
        IDisplayableItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_restartCfgItem";
    }
}
