/*
 * Builds a checkable list of microphone sensitivity choices from the range the camera reports,
 * with the current value checked, and sends the chosen value back to the camera. Each row id is ID
 * followed by the raw value, and onOperate strips that prefix to get the value back. Results
 * arrive as MIC_SENSITIVITY_SETTING events and are posted as codes 1 and 2.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.MicSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CameraMicSensitivitySettingModel extends BasePanelMoreModel implements ICameraMicSensitivityModel {
    /**
     * Row id prefix; onOperate relies on every row id starting with it.
     */
    static final String ID = "mic_sensitivity";
    /**
     * getShowList returns this same instance after refilling it.
     */
    List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
    public static final int MSG_MIC_SENSITIVITY_SETTING_SUCC = 1;
    public static final int MSG_MIC_SENSITIVITY_SETTING_FAIL = 2;

    public CameraMicSensitivitySettingModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initDataList();
    }

    private void initDataList() {
        mData.clear();

        // A missing camera gives an empty list, as in onOperate.
        if (mMQTTCamera == null) {
            return;
        }
        // The range is a list of raw values, and null is treated as empty, which gives no rows.
        List<String> list = mMQTTCamera.getMicSensitivityRange();
        if (list == null) {
            list = new ArrayList<String>();
        }
        if (list != null && !list.isEmpty()) {
            // Values other than the low, middle and high modes still get a row, but with an empty
            // label.
            for (String mic : list) {
                String showString = "";
                if (MicSensitivityMode.LOW.getDpValue().equals(mic)) {
                    showString = mContext.getString(R.string.ipc_settings_status_low);
                } else if (MicSensitivityMode.MIDDLE.getDpValue().equals(mic)) {
                    showString = mContext.getString(R.string.ipc_settings_status_mid);
                } else if (MicSensitivityMode.HIGH.getDpValue().equals(mic)) {
                    showString = mContext.getString(R.string.ipc_settings_status_high);
                }
                // Every row is created with LOCATE.START. A row is checked when its value equals
                // the camera's current value, so a value listed twice gives two checked rows.
                IDisplayableItem item = DelegateUtil.generateCheckItem(ID + mic, showString, NormaItem.LOCATE.START, mic.equals(mMQTTCamera.getMicSensitivityValue()));
                mData.add(item);
            }
        }
    }

    @Override
    public List<IDisplayableItem> getShowList() {
        initDataList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        if (id == null)
            return;
        // id must start with ID. Example: "mic_sensitivity" followed by "1" yields "1", which goes
        // to the camera unchanged.
        String value = id.substring(ID.length(), id.length());
        if (mMQTTCamera == null)
            return;
        mMQTTCamera.setMicSensitivity(value);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Filters only by action and does not compare the instance hash code, so any
        // MIC_SENSITIVITY_SETTING event is reported here. On success the whole event is the
        // message object.
        if (event.getAction() != CameraNotifyModel.ACTION.MIC_SENSITIVITY_SETTING) {
            return;
        }
        if (event.getStatus() == 1) {

            resultSuccess(MSG_MIC_SENSITIVITY_SETTING_SUCC, event);

        } else {

            resultError(MSG_MIC_SENSITIVITY_SETTING_FAIL, event.getErrorCode(), event.getErrorMsg());

        }
    }

}
