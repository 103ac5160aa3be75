/*
 * Shows a humanoid-filter switch. Its state comes from isHumanFilterOpen, and taps publish the
 * "humanoid_filter" data point with the common callback built from the handler. Visibility follows
 * the same gating as face detection, depending on motion_switch when the device lacks
 * "ipc_alarm_ind". getDescribe and getCurrentValue both return null.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncHumanFliter extends DpFunc {
    public FuncHumanFliter(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(pushSuccessAction, pushFailAction, iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        return "FuncHumanFliter";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_humanoid_filter_settings;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // The switch state is read each time the list is built, not stored in this object.
        boolean open = mISyteNoCamera.isHumanFilterOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                open
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // For example, a device with motion_switch but no ipc_alarm_ind, and motion_switch off,
        // hides the row even when humanoid_filter is supported. When ipc_alarm_ind is present, or
        // motion_switch is not, only humanoid_filter support counts.
        if (!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind") &&
                mISyteNoCamera.querySupportByDPCode("motion_switch")){
            return mISyteNoCamera.queryValueByDPCode("motion_switch",Boolean.class)==Boolean.TRUE&&mISyteNoCamera.querySupportByDPCode("humanoid_filter");
        }else {
            return mISyteNoCamera.querySupportByDPCode("humanoid_filter");
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // With no manager the tap is ignored, and otherwise status is published as the new filter
        // value.
        if (mISyteNoCamera != null)
            mISyteNoCamera.publishDP("humanoid_filter", status, genCommonCallBack(handler));
    }


}
