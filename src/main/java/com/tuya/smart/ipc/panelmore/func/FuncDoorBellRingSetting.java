/*
 * Shows a clickable ring-settings row, preceded by a spacer, with no subtitle and no check mark.
 * It appears only when the camera supports ring status, the isRing flag is false, and the camera's
 * chime value matches the digital chime mode's data-point value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    private boolean mIsRing;

    public FuncDoorBellRingSetting(ITuyaMqttCameraDeviceManager syteNoCamera, int msgClick, boolean isRing) {
        super(msgClick);
        this.mTuyaCamera = syteNoCamera;
        this.mIsRing = isRing;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(new SpaceItem());
        // The empty string leaves the description blank, and CHECK_STATUS.NONE shows no check
        // state.
        IDisplayableItem button = DelegateUtil.generateCheckClickItem(FuncDoorBellRingSetting.this.getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE,CheckClickItem.CHECK_STATUS.NONE, true);
        mData.add(button);
        return mData;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ring;
    }

    @Override
    public boolean isSupport() {
        // equals is called on the mode constant, so a null chime value yields false instead of an
        // exception. For example, with mIsRing true the result is false whatever the chime value.
        return mTuyaCamera.isSupportDoorBellRingStatus() && !mIsRing && ChimeMode.DIGITAL.getDpValue().equals(mTuyaCamera.getChimeValue());
    }
}
