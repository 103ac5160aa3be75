/*
 * Builds a titled pick list of two sound sensitivity modes, HIGH and LOW, and applies the choice
 * directly on the device. Three parallel arrays supply each row's label, mode and position by
 * index. The current value is matched against each mode's DP value. A row id is getId() plus the
 * enum name, which onOperate turns back into a SoundSensitivityMode.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵敏度模式
 */

public class FuncSoundSensitivityMode extends DpFunc {
    public FuncSoundSensitivityMode(ITuyaMqttCameraDeviceManager iTuyaCameraDevice) {
        super(iTuyaCameraDevice);
    }

    @Override
    public String getId() {
        return "FuncSoundSensitivityMode";
    }

    @Override
    public int getNameResId() {
        // There is no name resource; the heading text comes from getDescribe instead.
        return 0;
    }

    @Override
    public boolean isSupport() {
        // The entry is always offered, since this method does not check device support.
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        String[] showStrings = new String[]{
                context.getString(R.string.ipc_sound_sensitivity_high),
                context.getString(R.string.ipc_sound_sensitivity_low),
        };
        SoundSensitivityMode[] modes = new SoundSensitivityMode[]{
                SoundSensitivityMode.HIGH,
                SoundSensitivityMode.LOW
        };
        // The loop bound is showStrings.length, so HIGH gets START and LOW gets MIDDLE.
        NormaItem.LOCATE[] locates = new NormaItem.LOCATE[]{
                NormaItem.LOCATE.START,
                NormaItem.LOCATE.MIDDLE,
                NormaItem.LOCATE.END
        };
        // A null value here would make endsWith throw NullPointerException in the loop.
        String value = (String) getCurrentValue();
        for (int i = 0; i < showStrings.length; i++) {
            IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + modes[i].name(),
                    showStrings[i], locates[i], modes[i].getDpValue().endsWith(value));
            dataList.add(item);
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked, Handler mHandler) {
        // "FuncSoundSensitivityModeHIGH" gives "HIGH". valueOf throws IllegalArgumentException for
        // any name that is not a SoundSensitivityMode constant.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.setSoundSensitivity(SoundSensitivityMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_sound_sensitivity_select);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getSoundSensitivityValue();
    }
}
