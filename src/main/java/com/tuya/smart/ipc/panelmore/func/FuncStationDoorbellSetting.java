/*
 * Adds one clickable row titled ipc_doorbell_set, with an empty subtitle, for the station doorbell
 * settings. It reads no device state when building the row, and it uses the manager only to decide
 * support. dynamicTypeName returns a fixed type key for this row.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncStationDoorbellSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    /**
     * Takes the message id first, like the sound classes.
     */
    public FuncStationDoorbellSetting(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {

        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_doorbell_set;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The subtitle is empty because no current value is read, so building the row never calls
        // the manager.
        IDisplayableItem doorbellRingtone = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(doorbellRingtone);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Uses the same capability check as FuncStationDoorbellSwitch.isSupport.
        return mTuyaCamera != null && mTuyaCamera.isSupportStationDoorbellSet();
    }



    @Override
    public String dynamicTypeName() {
        return "cameraSetting_stationDoorbellItem";
    }
}
