/*
 * Offers the sound sensitivity row, which sends a fixed Handler message on any operation.
 * Visibility depends on data points. When the camera lacks ipc_alarm_ind but has decibel_switch,
 * the row appears only while that switch is on and decibel_sensitivity exists. Otherwise
 * decibel_sensitivity support alone decides. The subtitle maps the sensitivity value to high or
 * low text, or shows a generic on text when the code is absent.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseSoundSensitivity extends DpFunc {

    /**
     * Message what sent to the Handler by onOperate.
     */
    private int mMsgWhat;

    public FuncBaseSoundSensitivity(int msgWhat, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhat;
    }

    @Override
    public String getId() {
        return "FuncBaseSoundSensitivity";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sound_sensitivity_settings;
    }

    @Override
    public boolean isSupport() {
        // For example, with no ipc_alarm_ind and decibel_switch present but false, the row is
        // hidden even though decibel_sensitivity is supported.
        if (!mISyteNoCamera.querySupportByDPCode("ipc_alarm_ind") && mISyteNoCamera.querySupportByDPCode("decibel_switch")){
            return mISyteNoCamera.queryValueByDPCode("decibel_switch",Boolean.class)==Boolean.TRUE&&mISyteNoCamera.querySupportByDPCode("decibel_sensitivity");
        }
        // Reached when ipc_alarm_ind exists or decibel_switch is absent; the switch state is then
        // ignored.
        return mISyteNoCamera.querySupportByDPCode("decibel_sensitivity");

    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // Parallel to soundSensitivity below: index 0 pairs the high text with HIGH, and index 1
        // pairs the low text with LOW.
        int[] sensitivityNames = {
                R.string.ipc_settings_status_high,
                R.string.ipc_settings_status_low
        };
        SoundSensitivityMode[] soundSensitivity = {
                SoundSensitivityMode.HIGH,
                SoundSensitivityMode.LOW,
        };
        String describeString=null;
        if (mISyteNoCamera.querySupportByDPCode("decibel_sensitivity")){
            {
                String value = mISyteNoCamera.queryValueByDPCode("decibel_sensitivity", String.class);
                // Scans from the last index down, so LOW is tested before HIGH, and stops at the
                // first enum whose dp value ends with the device value. If none matches,
                // describeString stays null.
                for (int i= sensitivityNames.length-1;i>=0;i--) {
                    if (soundSensitivity[i].getDpValue().endsWith(value)) {
                        describeString = context.getString(sensitivityNames[i]);
                        break;
                    }
                }

            }
        }else {
            // Without a decibel_sensitivity point, the subtitle is the generic on text.
            describeString =context.getString(R.string.ipc_settings_status_on);
        }
        final IDisplayableItem checkClickItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), describeString, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(checkClickItem);
        return dataList;
    }

    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE operateTye, boolean isChecked, Handler handler) {
            // There is no operate-type check: every operation sends mMsgWhat.
            handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    Object getCurrentValue() {
        // Raw sensitivity value as a String, as the device reports it.
        return  mISyteNoCamera.queryValueByDPCode("decibel_sensitivity",String.class);
    }

    @Override
    String getDescribe(Context context) {
        // Unused for the subtitle here; getDisplayableItemClassType builds its own text.
        return  null;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingMonitor_monitorSoundSensitivityItem";
    }


}
