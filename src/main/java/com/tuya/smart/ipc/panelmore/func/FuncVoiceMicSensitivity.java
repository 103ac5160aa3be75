/*
 * Shows the microphone sensitivity setting as one check-click row whose subtitle names the current
 * level: low, middle or high. The value read from the camera manager is turned into a string and
 * compared with the dp value of each MicSensitivityMode. The matching localized label becomes the
 * subtitle. The row appears only when the camera reports microphone sensitivity support.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MicSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦克风灵敏度设置
 */
public class FuncVoiceMicSensitivity extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVoiceMicSensitivity(int showingMsg, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(showingMsg);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Without a camera manager there is nothing to read, so no row is built at all.
        if (mTuyaCamera == null) {
            return new ArrayList<>();
        }
        // Converted to its string form so it can be compared with the modes' dp value strings. A
        // value that matches no mode leaves the subtitle empty, but the row is still shown.
        String value = mTuyaCamera.getMicSensitivityValue() + "";
        String showString = "";
        if (MicSensitivityMode.LOW.getDpValue().equals(value)) {
            // 低
            showString = context.getString(R.string.ipc_settings_status_low);
        } else if (MicSensitivityMode.MIDDLE.getDpValue().equals(value)) {
            // 中
            showString = context.getString(R.string.ipc_settings_status_mid);
        } else if (MicSensitivityMode.HIGH.getDpValue().equals(value)) {
            // 高
            showString = context.getString(R.string.ipc_settings_status_high);
        }

        List<IDisplayableItem> dataList = new ArrayList<>();
        // The tap is reported under the DevFunc id; the title comes from getNameResId.
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), showString,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public boolean isSupport() {
        // A null manager counts as unsupported.
        return (mTuyaCamera != null && mTuyaCamera.isSupportMicSensitivity());
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_device_mic_sensitivity;
    }

}
