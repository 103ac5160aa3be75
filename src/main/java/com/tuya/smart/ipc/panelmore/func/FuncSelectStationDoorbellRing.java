/*
 * Builds the settings rows for picking the station doorbell ringtone and posts the pick to a
 * Handler. A spacer row comes first, then one check row per entry in the station doorbell ringtone
 * range. Each row is checked when the entry equals the current station ringtone. Row ids are
 * getId() plus the full entry. onOperate strips that prefix and sends the entry as message 10008.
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

public class FuncSelectStationDoorbellRing extends DpFunc {

    public FuncSelectStationDoorbellRing(ITuyaMqttCameraDeviceManager iTuyaCameraDevice) {
        super(iTuyaCameraDevice);
    }

    @Override
    public String getId() {
        return "FuncSelectStationDoorbellRing";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
        // A spacer takes the place where the bell and siren selectors put a title row, so this
        // list has no heading.
        mData.add(new SpaceItem());
        List<String> listModes = mISyteNoCamera.getStationDoorbellRingtoneRange();
        for (int i = 0; i < listModes.size(); i++) {
            String retStr = listModes.get(i);
            String string = "";
            // The label uses only the text after the last underscore. An entry without an
            // underscore gets an empty suffix.
            if (retStr.contains("_")) {
                string = retStr.substring(retStr.lastIndexOf("_") + 1);
            }

            // The suffix is appended straight after the ringtone text with no separator. The row
            // id and the checked test use the whole entry.
            IDisplayableItem itemCase = DelegateUtil.generateCheckItem(getId() + retStr, context.getString(R.string.ipc_doorbell_ringtone_ringtones) + string,
                    NormaItem.LOCATE.MIDDLE, retStr.equals(mISyteNoCamera.getStationDoorbellRingtone()));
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

        // This is the same code as the siren selectors, so the obj entry is what distinguishes
        // this choice.
        int operationType = 10008;

        Message msg = new Message();
        String keyId = id.substring(getId().length());
        msg.what = operationType;
        msg.obj = keyId;

        mHandler.sendMessage(msg);

    }


    @Override
    public int getNameResId() {
        return R.string.ipc_doorbell_ringtone;
    }


    @Override
    public boolean isSupport() {
        // The manager is null-checked here but dereferenced unguarded when rows are built, so rows
        // should only be requested after this returns true.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportStationDoorbellSet();
    }
}
