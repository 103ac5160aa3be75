/*
 * Renders a spacer followed by an on/off row for station detection, and forwards each toggle to
 * the camera manager's enable call. The switch's state is read from the manager whenever the rows
 * are built. The rows are offered only when the manager reports station detection support.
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

public class FuncStationDetectionAlarmSwitch extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;



    /**
     * Takes the manager first and the message id second, the reverse of the sound and setting
     * classes.
     */
    public FuncStationDetectionAlarmSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }


    @Override
    public int getNameResId() {
        return R.string.ipc_detection_alarm_switch;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportStationDetection();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added before the switch, so the list always holds two entries, even when
        // the manager is null.
        dataList.add(new SpaceItem());
        // With no manager the switch is built in the off state instead of failing.
        IDisplayableItem audioOn = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera != null && mTuyaCamera.isStationDetection());
        dataList.add(audioOn);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean isOpen, Handler handler) {
        if (mTuyaCamera == null) {
            return;
        }
        // Only isOpen is used. The id and operate type are ignored, and nothing is sent when the
        // manager is null.
        mTuyaCamera.enableStationDetection(isOpen);
    }
}
