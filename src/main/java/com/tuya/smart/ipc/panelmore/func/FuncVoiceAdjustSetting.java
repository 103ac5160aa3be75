/*
 * Adds one entry point to the device sound settings. It is shown when the camera supports either
 * speaker volume or microphone sensitivity. It is a plain check-click row with no subtitle, whose
 * id comes from DevFunc and which passes showingMsg to DevFunc.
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
 * Mic sensitivity and speaker volume settings
 */
public class FuncVoiceAdjustSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVoiceAdjustSetting(int showingMsg, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(showingMsg);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Empty subtitle and no check state, so the row shows no current value.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // Either capability is enough; a null manager hides the row.
        return mTuyaCamera != null && (mTuyaCamera.isSupportVoiceVolume() || mTuyaCamera.isSupportMicSensitivity());
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_device_sound;
    }

    /**
     * @return 功能模块名
     */
    @Override
    public String dynamicTypeName() {
        // Mapping key for the sound entry.
        return "cameraSetting_soundCfgItem";
    }
}
