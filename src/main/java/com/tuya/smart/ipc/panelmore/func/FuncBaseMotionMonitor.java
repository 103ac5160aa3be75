/*
 * Offers the detection settings entry as one check-click row without a subtitle. isSupport shows
 * it only when a camera manager exists and at least one detection capability is present. These
 * include motion monitoring or its sensitivity, the motion area or tracking data points, human,
 * pet or outline filters, sound detection or its sensitivity, crying sound, all-time or separated
 * monitoring, and siren trigger.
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

public class FuncBaseMotionMonitor extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncBaseMotionMonitor(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // Empty subtitle; only the title is shown.
        final IDisplayableItem displayableItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(displayableItem);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // The null check runs first, so the chained calls only happen with a manager present. The
        // || chain stops at the first true capability. The motion_tracking code is asked of the
        // PTZ manager, not of the camera manager itself.
        return mTuyaCamera != null && (mTuyaCamera.isSupportMotionMonitor() || mTuyaCamera.isSupportMotionMonitorSensitivity() || mTuyaCamera.querySupportByDPCode("motion_area_switch") ||  mTuyaCamera.getPTZManager().querySupportByDPCode("motion_tracking")
                || mTuyaCamera.isSupportHumanFilter() || mTuyaCamera.isSupportPetFilter() || mTuyaCamera.isSupportObjectOutline() || mTuyaCamera.isSoundCheckOpen() ||  mTuyaCamera.isSupportSoundSensitivity() || mTuyaCamera.isSupportCRYSoundSwitch()|| mTuyaCamera.isSupportMotionMonitorAllTimeOpen()|| mTuyaCamera.isSupportMotionMonitorSeparation() || mTuyaCamera.isSupportTriggerSiren());
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_alarm_detected_feature_list;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_detectCfgItem";
    }

}
