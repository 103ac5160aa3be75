/*
 * Offers a button row, set off by a spacer above it, for removing a doorbell ring. It shows only
 * when the camera reports ring-status support and the constructor's isRing flag is true. This is
 * the opposite flag case to the ring setting row.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingRemove extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    private boolean mIsRing;

    public FuncDoorBellRingRemove(ITuyaMqttCameraDeviceManager syteNoCamera, int msgClick, boolean isRing) {
        super(msgClick);
        this.mIsRing = isRing;
        this.mTuyaCamera = syteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(new SpaceItem());
        IDisplayableItem button = DelegateUtil.generateButtonItem(FuncDoorBellRingRemove.this.getId(), context.getString(getNameResId()));
        mData.add(button);
        return mData;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_ring_remove;
    }

    @Override
    public boolean isSupport() {
        // The camera is queried before mIsRing, so a null camera throws even when the flag is
        // false; both conditions must hold.
        return mTuyaCamera.isSupportDoorBellRingStatus() && mIsRing;
    }
}
