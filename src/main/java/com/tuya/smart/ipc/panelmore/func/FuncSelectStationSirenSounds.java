/*
 * Builds the settings rows for picking the station detection alarm sound and forwards the pick to
 * a Handler. The list starts with a spacer row and then has one check row per entry in the station
 * alarm audio range. A row is checked when its entry exactly equals the current station alarm
 * audio. Row ids are getId() plus the entry, which onOperate strips back off before posting the
 * entry as message 10008.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSelectStationSirenSounds extends DpFunc {


    public FuncSelectStationSirenSounds(ITuyaMqttCameraDeviceManager iTuyaCameraDevice) {
        super(iTuyaCameraDevice);
    }

    @Override
    public String getId() {
        return "FuncSelectStationSirenSounds";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
        // A spacer row replaces a title. The same string that names this entry prefixes every row
        // label instead.
        mData.add(new SpaceItem());

        List<String> listModes = mISyteNoCamera.getStationDetectionAlarmAudioRange();

        for (int i = 0; i < listModes.size(); i++) {
            String retStr = listModes.get(i);
            String string = "";
            // "audio_2" yields suffix "2". An entry with no underscore leaves the suffix empty.
            if (retStr.contains("_")) {
                string = retStr.substring(retStr.lastIndexOf("_") + 1);
            }

            // The label is the alarm audio string with the suffix appended directly, while the id
            // and checked test keep the full entry.
            IDisplayableItem itemCase = DelegateUtil.generateCheckItem(getId() + retStr, context.getString(R.string.ipc_detection_alarm_audio) + string,
                    NormaItem.LOCATE.MIDDLE, retStr.equals(mISyteNoCamera.getStationDetectionAlarmAudio()));
            mData.add(itemCase);

        }

        return mData;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked, Handler mHandler) {

        // This shares code 10008 with the other selectors; the handler sees the full entry, such
        // as "audio_2", in obj.
        int operationType = 10008;

        Message msg = new Message();
        String keyId = id.substring(getId().length());
        msg.what = operationType;
        msg.obj = keyId;

        mHandler.sendMessage(msg);

    }


    @Override
    public int getNameResId() {
        return R.string.ipc_detection_alarm_audio;
    }

    @Override
    public boolean isSupport() {
        // Guards against a null manager, unlike getDisplayableItemClassType, which calls it
        // without a check.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportStationDetectionAlarmAudio();
    }
}
