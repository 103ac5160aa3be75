/*
 * Builds a seek bar for the station detection alarm volume. The bar's position is the numeric
 * volume itself, and its maximum, minimum, step and unit all come from the camera manager.
 * getCurrentValue reads the volume, getDisplayableItemClassType parses its text to an int and
 * configures the bar, and isSupport gates the row on the manager's capability check. onOperate has
 * no body, so a new volume is not sent from this class.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncStationDetectionAlarmVolume extends DpFunc {
    public static final String TAG = FuncStationDetectionAlarmVolume.class.getSimpleName();

    public FuncStationDetectionAlarmVolume(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_detection_alarm_volume);
    }

    @Override
    Object getCurrentValue() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.getStationDetectionAlarmVolume();
        }
        return null;
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportStationDetectionAlarmVolume();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // A missing value, or one whose text is empty, gives an empty list, so no bar is shown.
        if (mISyteNoCamera == null || getCurrentValue() == null || TextUtils.equals("", "" + getCurrentValue())) {
            return dataList;
        }
        try {
            // The value is parsed from its text, so 60 and "60" both become 60. Text that is not
            // an integer throws NumberFormatException, which the catch below absorbs.
            SeekBarWithTitleItem volume = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), Integer.parseInt("" + getCurrentValue()));
            // Unlike the interval row, these bounds are real volume values from the manager, not
            // list indices.
            volume.setMax(mISyteNoCamera.getMaxValueStationDetectionAlarmVolume());
            volume.setMin(mISyteNoCamera.getMinValueStationDetectionAlarmVolume());
            volume.setStep(mISyteNoCamera.getStepStationDetectionAlarmVolume());
            volume.setUnit(mISyteNoCamera.getUnitStationDetectionAlarmVolume());
            dataList.add(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean isOpen, Handler handler) {
    }
}
