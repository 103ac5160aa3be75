/*
 * Settings entry for station detection, offered only when a device manager exists and it reports
 * station detection support. It renders one clickable row titled with the PIR detection string.
 * The row has no subtitle and no check state, and it carries the click message code given to
 * DevFunc.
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

public class FuncStationAlarmSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncStationAlarmSetting(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_detection_pir;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // getId is inherited from DevFunc because this class does not override it. The empty
        // subtitle and CHECK_STATUS.NONE leave just the title showing.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true
        );
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the entry instead of failing.
        return mTuyaCamera != null && mTuyaCamera.isSupportStationDetection();
    }

    @Override
    public String dynamicTypeName() {
        // This is the name the entry is registered under in the dynamic settings layout.
        return "cameraSetting_stationDetectionItem";
    }
}
