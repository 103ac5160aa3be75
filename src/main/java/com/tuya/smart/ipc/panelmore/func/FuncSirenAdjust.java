/*
 * Settings entry for siren adjustment. It is offered when the device supports a siren volume
 * control or a siren duration control. It keeps its own reference to the device manager for that
 * check and takes its rows unchanged from DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

public class FuncSirenAdjust extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSirenAdjust(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // Either capability alone is enough. There is no null check, so the manager passed in must
        // be non-null.
        return mTuyaCamera.isSupportSirenVolumeProgress() || mTuyaCamera.isSupportSirenDurationProgress();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Returns DevFunc's rows as they are.
        List<IDisplayableItem> dataList = super.getDisplayableItemClassType(context);
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_siren_adjust_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_sirenSettingCfgItem";
    }
}
