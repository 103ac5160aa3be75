/*
 * Builds the settings rows for choosing the doorbell ring sound and passes the user's pick to a
 * Handler. getDisplayableItemClassType emits a title row and then one check row per value in the
 * device's ring-sound range. The row whose value equals the device's current ring sound is
 * checked. Each row id is getId() plus the raw value, so onOperate can recover that value by
 * stripping the prefix and post it as the message object.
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

public class FuncSelectBellRingSounds extends DpFunc {

    public FuncSelectBellRingSounds(ITuyaMqttCameraDeviceManager iTuyaCameraDevice) {
        super(iTuyaCameraDevice);
    }


    @Override
    public String getId() {
        return "FuncDoorBellRingSounds";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));

        List<String> listModes = mISyteNoCamera.getBellRingSoundModeRange();

        for (int i = 0; i < listModes.size(); i++) {

            String string = listModes.get(i);

            // The raw range value fills the format argument of the bell title string.
            String showString = String.format(context.getString(R.string.ipc_doorbell_bell_title), string);

            // Matching is exact string equality, so if the current ring sound is none of the range
            // values, no row is checked. Duplicate range values would give rows with identical
            // ids.
            IDisplayableItem item1 = DelegateUtil.generateCheckItem(getId() + string, showString,
                    NormaItem.LOCATE.MIDDLE, string.equals(mISyteNoCamera.getDoorBellRingSounds()));

            mData.add(item1);
        }


        return mData;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked, Handler mHandler) {

        // Nothing is published to the device here. The choice travels only as message 10005 with
        // the value as obj, so whatever handles that code must act on it.
        int name = 10005;

        Message msg = new Message();
        // This assumes id starts with getId(): "FuncDoorBellRingSounds3" gives keyId "3". An id
        // shorter than the prefix makes substring throw StringIndexOutOfBoundsException.
        String keyId = id.substring(getId().length());
        msg.what = name;
        msg.obj = keyId;

        mHandler.sendMessage(msg);

    }


    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ring_tune_select;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportDoorBellRingSounds();
    }
}
