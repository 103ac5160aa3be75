/*
 * Shows the station's detection alarm sound as one clickable row whose subtitle names the current
 * sound. The class keeps its own reference to the camera manager and reads the sound name each
 * time the rows are built. The row appears only when the manager reports support for the alarm
 * audio.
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

public class FuncStationDetectionAlarmSound extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;


    /**
     * Takes the message id first and the manager second, the reverse of the switch classes'
     * constructors.
     */
    public FuncStationDetectionAlarmSound(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        if (mTuyaCamera == null) {
            return new ArrayList<>();
        }
        // A non-null name is expected, because contains is called on it directly.
        String sound = mTuyaCamera.getStationDetectionAlarmAudio();
        // Only the text after the last underscore is kept. "tone_a_3" becomes "3", a name without
        // an underscore stays whole, and a trailing underscore leaves an empty suffix.
        if (sound.contains("_")) {
            sound = sound.substring(sound.lastIndexOf("_") + 1);
        }
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The title and the subtitle prefix are both ipc_detection_alarm_audio, and the shortened
        // sound name is appended to the prefix.
        IDisplayableItem doorbellRingtone = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), context.getString(R.string.ipc_detection_alarm_audio) + sound, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(doorbellRingtone);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportStationDetectionAlarmAudio();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_detection_alarm_audio;
    }
}
