/*
 * Builds the sound sensitivity chooser: a title row, then one check row per mode, with the row
 * that matches the camera's current value checked. A tapped row is turned back into a mode and
 * sent to the camera. Row ids are getId() plus the mode's enum name, and onOperate relies on that
 * form: it strips the prefix and passes the rest to SoundSensitivityMode.valueOf. The camera
 * manager inherited from DpFunc supplies support, the current value and the setter.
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

public class FuncChangeSoundSensitivity extends DpFunc {

    public FuncChangeSoundSensitivity(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeSoundSensitivity";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        if (mISyteNoCamera.isSupportSoundSensitivity()) {
            return true;
        }
        return false;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // showStringIDS and modes are parallel arrays: label i belongs to mode i, so reordering
        // one without the other mislabels the rows.
        int[] showStringIDS = new int[]{
                R.string.ipc_settings_status_high,
                R.string.ipc_settings_status_low
        };
        SoundSensitivityMode[] modes = new SoundSensitivityMode[]{SoundSensitivityMode.HIGH, SoundSensitivityMode.LOW};

        // The cast requires the manager to return a String here; any other type throws
        // ClassCastException.
        String value = (String) mISyteNoCamera.getSoundSensitivityValue();
        // The loop runs from the last index down, so the LOW row is listed above the HIGH row.
        for (int i = showStringIDS.length - 1; i >= 0; i--) {
            // A row is checked when the mode's dp value ends with the current value, so a current
            // value equal to the whole dp value also matches.
            if (modes[i].getDpValue().endsWith(value)) {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, true));
            } else {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, false));
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, id "FuncChangeSoundSensitivityHIGH" leaves "HIGH", which valueOf maps to
        // SoundSensitivityMode.HIGH; a remainder that is not an enum name makes valueOf throw
        // IllegalArgumentException.
        String name = id.substring(getId().length());
        mISyteNoCamera.setSoundSensitivity(SoundSensitivityMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getSoundSensitivityValue();
    }
}
