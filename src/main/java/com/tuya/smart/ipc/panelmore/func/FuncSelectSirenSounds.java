/*
 * Builds the settings rows for choosing a siren sound and passes the pick to a Handler. A title
 * row is followed by one check row per entry in the device's siren sound range. The full entry
 * forms both the row id suffix and the value compared with the current siren sound. Only the part
 * after the last underscore is used to build the visible label, through getRingtoneName. onOperate
 * strips the id prefix and posts the full entry as message 10008.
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
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择警报声
 */

public class FuncSelectSirenSounds extends DpFunc {


    public FuncSelectSirenSounds(ITuyaMqttCameraDeviceManager iTuyaCameraDevice) {
        super(iTuyaCameraDevice);
    }

    @Override
    public String getId() {
        return "FuncSirenSounds";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {

        List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));

        List<String> listModes = mISyteNoCamera.getSirenSoundRange();


        for (int i = 0; i < listModes.size(); i++) {
            // For "siren_3" the label suffix is "3". An entry with no underscore gets an empty
            // suffix, yet its id and checked test still use the whole entry.
            String retStr = listModes.get(i);
            String string = "";
            if (retStr.contains("_")) {
                string = retStr.substring(retStr.lastIndexOf("_") + 1);
            }

            IDisplayableItem itemCase = DelegateUtil.generateCheckItem(getId() + retStr, getRingtoneName(context, string),
                    NormaItem.LOCATE.MIDDLE, retStr.equals(mISyteNoCamera.getSirenSoundValue()));
            mData.add(itemCase);

        }

        return mData;
    }

    /**
     * Prefers a string resource named ipc_ringtone_ plus the suffix; if none exists, it falls back
     * to the generic siren item text formatted with the suffix.
     */
    public static String getRingtoneName(Context context, String position) {

        String showString = String.format(context.getString(R.string.ipc_settings_siren_sound_item), position);
        String ringToneName = "ipc_ringtone_%s";
        // getIdentifier returns 0 when this package has no such string. Suffix "3", for example,
        // looks up ipc_ringtone_3.
        int id = context.getResources().getIdentifier(String.format(ringToneName, position), "string", context.getPackageName());
        if (id != 0) {
            showString = context.getString(id);
        }
        return showString;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked, Handler mHandler) {

        // Code 10008 is also posted by the station doorbell and station siren selectors, so a
        // handler can only tell these choices apart by their obj values.
        int operationType = 10008;

        Message msg = new Message();
        // For id "FuncSirenSoundssiren_3", keyId is "siren_3", the full range entry rather than
        // the label suffix.
        String keyId = id.substring(getId().length());
        msg.what = operationType;
        msg.obj = keyId;

        mHandler.sendMessage(msg);

    }


    @Override
    public int getNameResId() {
        return R.string.ipc_settings_siren_sound;
    }


    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportSirenSound();
    }
}
