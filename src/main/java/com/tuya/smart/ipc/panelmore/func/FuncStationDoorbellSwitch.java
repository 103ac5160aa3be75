/*
 * Renders a spacer and an on/off row for the station doorbell, reading the switch state from the
 * camera manager when the rows are built. Each toggle is passed to the manager's enable call.
 * Support is decided by the same doorbell-set check that FuncStationDoorbellSetting uses.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncStationDoorbellSwitch extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;


    /**
     * Takes the manager first and the message id second, like FuncStationDetectionAlarmSwitch.
     */
    public FuncStationDoorbellSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }


    @Override
    public int getNameResId() {
        return R.string.ipc_doorbell_switch;
    }

    @Override
    public boolean isSupport() {
        // Uses the same capability check as FuncStationDoorbellSetting, not a separate switch
        // check.
        return mTuyaCamera != null && mTuyaCamera.isSupportStationDoorbellSet();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is always present, so the list has two entries even without a manager.
        dataList.add(new SpaceItem());
        // A null manager shows the switch as off.
        IDisplayableItem audioOn = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera != null && mTuyaCamera.isStationDoorbellSet());
        dataList.add(audioOn);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean isOpen, Handler handler) {
        if (mTuyaCamera == null) {
            return;
        }
        // Only the isOpen flag reaches the manager; the id and operate type are not used.
        mTuyaCamera.enableStationDoorbellSet(isOpen);
    }
}
