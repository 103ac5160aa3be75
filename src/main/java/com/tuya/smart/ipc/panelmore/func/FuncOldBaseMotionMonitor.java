/*
 * Adds a clickable entry for the device's motion detection schedule settings, marked deprecated.
 * The row shows only its label, with no value and no check state. It is offered when the camera
 * reports motion-monitor time-piece support, and the tap itself is handled by DevFunc through the
 * click message code.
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

/**
 * 设备动检策略
 */
@Deprecated
public class FuncOldBaseMotionMonitor extends DevFunc {
    /**
     * The camera manager is needed only for the support check.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOldBaseMotionMonitor(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_motion_settings;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The value text is empty and the status is NONE, so the row acts purely as a navigation
        // entry.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId()),
                "",
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // This calls the manager directly, with no null test of its own.
        return mTuyaCamera.isSupportMotionMonitorTimePiece();
    }

    @Override
    public String getId() {
        return FuncOldBaseMotionMonitor.class.getSimpleName();
    }
}
