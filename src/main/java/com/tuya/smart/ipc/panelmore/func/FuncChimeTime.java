/*
 * Shows one clickable row with the chime duration in seconds, and on tap only signals the handler,
 * leaving the editing to whoever receives the message. The row is offered only when the camera
 * reports chime time support and the constructor's isRing flag is true.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChimeTime extends DpFunc {

    private boolean mIsRing;

    public FuncChimeTime(ITuyaMqttCameraDeviceManager iSyteNoCamera, boolean isRing) {
        super(iSyteNoCamera);
        this.mIsRing = isRing;
    }

    @Override
    public String getId() {
        return "FuncChimeTime";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The cast and unboxing require an Integer; a null value throws NullPointerException on
        // unboxing.
        int runTime = (Integer) mISyteNoCamera.getChimeTimeValue();
        // The trailing text is the number followed by the localized seconds unit, e.g. 10 gives
        // "10" followed by that unit string.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()),
                runTime + context.getResources().getString(R.string.ty_countdown_second), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Nothing is published here; the receiver of message 10007 on this handler must act on the
        // tap.
        handler.sendEmptyMessage(10007);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_digital_chime_time;
    }

    @Override
    public boolean isSupport() {
        // Both conditions must hold: a camera that supports chime time is still hidden when isRing
        // was false.
        return mISyteNoCamera.isSupportChimeTime() && mIsRing;
    }
}
