/*
 * Adds a timer-settings row that does not write to the device; a tap only posts the message code
 * given at construction to the handler. The row is shown only when the device supports
 * "motion_timer_switch" and at least one of "motion_switch" or "decibel_switch". getCurrentValue
 * and getDescribe both return null.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncLocalOpenTime extends DpFunc{

    /**
     * The what-code sent as an empty message whenever the row is tapped.
     */
    private int mMsgWhat;

    public FuncLocalOpenTime(int msgWhat, ITuyaMqttCameraDeviceManager iSyteNoCamera ) {
        super(iSyteNoCamera);
        this.mMsgWhat = msgWhat;
    }

    @Override
    public String getId() {
        return "FuncLocalOpenTime";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_alarm_timer_settings;
    }

    @Override
    public boolean isSupport() {
        // For example, motion_timer_switch and decibel_switch supported without motion_switch
        // shows the row, while a device without motion_timer_switch hides it whatever else it
        // supports.
        return mISyteNoCamera != null && mISyteNoCamera.querySupportByDPCode("motion_timer_switch")
                && (mISyteNoCamera.querySupportByDPCode("motion_switch") || mISyteNoCamera.querySupportByDPCode("decibel_switch"));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> dataList = new ArrayList<>();

        // The empty second text means the row shows no current value, only its title.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId()),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Requires a non-null handler, and posts only mMsgWhat; id, type and status are ignored.
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingMonitor_monitorLocalOpenTimeItem";
    }
}
