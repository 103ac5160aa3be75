/*
 * Builds the restart-device button row for the settings list, shown when the camera manager
 * reports restart support. DynamicSettingManager decides whether a spacer comes first: with no
 * dynamic configuration for the context, a SpaceItem leads. The label string and dynamic type name
 * match FuncRestartStationDev; the two differ in the support query and in this one's bold text.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManager;

import java.util.ArrayList;
import java.util.List;

public class FuncRestartDev extends DevFunc {

    /**
     * Camera manager queried by isSupport; the constructor stores it as given.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    public FuncRestartDev(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_restart_device;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportRestartDevice();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added only when no dynamic configuration exists for this context, so the
        // list is space plus button without one and just the button with one.
        if (!DynamicSettingManager.getInstance().isDynamicConfigExist(context))
            dataList.add(new SpaceItem());
        ButtonItem item = DelegateUtil.generateButtonItem(getId(), context.getString(getNameResId()));
        item.setBold(true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public String dynamicTypeName() {
        // The same string FuncRestartStationDev returns, so both restart rows share one dynamic
        // configuration key.
        return "cameraSetting_restartCfgItem";
    }
}
