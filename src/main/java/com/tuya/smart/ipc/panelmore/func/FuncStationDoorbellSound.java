/*
 * Shows the station doorbell ringtone as one clickable row whose subtitle carries the current
 * ringtone name. The name is read from the camera manager each time the rows are built and
 * shortened before display. The row is offered only when the manager reports ringtone support.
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

public class FuncStationDoorbellSound extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;


    /**
     * Takes the message id first and the manager second.
     */
    public FuncStationDoorbellSound(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        if (mTuyaCamera == null) {
            return new ArrayList<>();
        }
        // A non-null name is expected, since contains is called on it without a check.
        String sound = mTuyaCamera.getStationDoorbellRingtone();
        // Keeps only the text after the last underscore. For example, "ring_2" shows as "2", and a
        // name with no underscore is shown whole.
        if (sound.contains("_")) {
            sound = sound.substring(sound.lastIndexOf("_") + 1);
        }
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Unlike the alarm sound row, the title is ipc_doorbell_ringtone while the subtitle prefix
        // is ipc_doorbell_ringtone_ringtones.
        IDisplayableItem doorbellRingtone = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), context.getString(R.string.ipc_doorbell_ringtone_ringtones) + sound, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(doorbellRingtone);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportStationDoorbellRingtone();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_doorbell_ringtone;
    }
}
