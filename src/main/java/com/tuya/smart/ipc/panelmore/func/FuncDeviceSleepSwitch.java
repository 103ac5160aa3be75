/*
 * Shows and drives the camera sleep switch. Support and the current switch state are read from the
 * camera manager each time they are needed. Toggling forwards the new state straight to the
 * manager instead of posting a handler message.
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
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDeviceSleepSwitch extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncDeviceSleepSwitch(ITuyaMqttCameraDeviceManager syteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = syteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_hibernate;
    }

    @Override
    public boolean isSupport() {
        // A null camera yields false, which keeps the row out of the list.
        return mTuyaCamera != null && mTuyaCamera.isSupportSleep();
    }

    /**
     * Calls the camera without a null check, so it needs a non-null camera, the same case in which
     * isSupport can be true.
     */
    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        IDisplayableItem interactiveButtonItem = DelegateUtil.generateSwitchItem(FuncDeviceSleepSwitch.this.getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, mTuyaCamera.isSleepOpen());
        mData.add(interactiveButtonItem);
        return mData;
    }

    /**
     * extraInfo is the requested switch state; with a null camera the toggle is dropped without
     * any message.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, Handler handler) {
        if(null != mTuyaCamera) {
            mTuyaCamera.enableSleep(extraInfo);
        }
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_privateModeCfgItem";
    }
}
