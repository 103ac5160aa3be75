/*
 * Shows the doorbell ring volume as a heading plus a seek bar, for ring devices whose camera
 * supports ring volume. The bar's position is read from the camera manager when the list is built.
 * Any operation on the row only posts a fixed message to the handler, leaving the value to the
 * receiver.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDoorBellRingVolume extends DpFunc {

    private boolean mIsRing;

    public FuncDoorBellRingVolume(ITuyaMqttCameraDeviceManager mISyteNoCamera, boolean isRing) {
        super(mISyteNoCamera);
        this.mIsRing = isRing;
    }

    @Override
    public String getId() {
        return "FuncDoorBellRingVolume";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    /**
     * Exposes no value through this accessor; the seek bar reads the manager directly instead.
     */
    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        // The manager's value must be a non-null Integer; anything else fails the cast or the
        // unboxing.
        int volume = (Integer)mISyteNoCamera.getDoorBellRingVolume();
        mData.add(DelegateUtil.generateTitleItem("",getDescribe(context)));
        mData.add(DelegateUtil.generateSeekBarItem(getId(), volume));
        return mData;
    }

    /**
     * Sends message 10006 whatever id, op or extraInfo are.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, Handler handler) {
        handler.sendEmptyMessage(10006);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_volume;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportDoorBellRingVolume() && mIsRing;
    }
}
