/*
 * Exposes the decibel_switch data point as an on/off switch row. The row is shown when the manager
 * exists and supports that code. The state is read with queryValueByDPCode as a Boolean. Any
 * operation publishes the checked state through publishDP, with a callback from the base helper
 * genCommonCallBack. The success and fail action ids go to the DpFunc constructor.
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

public class FuncBaseSoundCheck extends  DpFunc{

    public FuncBaseSoundCheck(int pushSuccessAction, int pushFailAction, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(pushSuccessAction,pushFailAction,iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncBaseSoundCheck";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sound_detected_switch_settings;
    }

    @Override
    public boolean isSupport() {
        // The null check guards the query; without a manager the row is hidden.
        return mISyteNoCamera != null && mISyteNoCamera.querySupportByDPCode("decibel_switch");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // A null or missing value is not Boolean.TRUE, so it counts as off.
        boolean isSoundCheckSwitchOpen=Boolean.TRUE==mISyteNoCamera.queryValueByDPCode("decibel_switch",Boolean.class);
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The title uses the same string resource as getNameResId, and the switch carries the
        // current state.
        final IDisplayableItem checkClickItem = DelegateUtil.generateSwitchItem(getId(),  context.getString(R.string.ipc_sound_detected_switch_settings),  NormaItem.LOCATE.MIDDLE, isSoundCheckSwitchOpen);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateTye, boolean isChecked, Handler handler) {
        // Publishes for every operate type, not only clicks, sending isChecked as the new switch
        // value.
        mISyteNoCamera.publishDP("decibel_switch",isChecked,genCommonCallBack(handler));
    }

    @Override
    Object getCurrentValue() {
        // Returns a Boolean: false when there is no manager or the value is not TRUE.
        return mISyteNoCamera!=null&&Boolean.TRUE==mISyteNoCamera.queryValueByDPCode("decibel_switch",Boolean.class);
    }

    @Override
    String getDescribe(Context context) {
        // No subtitle text; the switch itself shows the state.
        return null;
    }
    @Override
    public String  dynamicTypeName() {
        return "CameraSetting_soundDetectedItem";
    }
}
