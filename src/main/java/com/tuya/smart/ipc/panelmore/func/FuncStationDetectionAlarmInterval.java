/*
 * Builds one seek-bar row for the station's detection alarm interval. The bar moves over positions
 * in a list of allowed values reported by the camera manager, not over a numeric range. isSupport
 * shows the row only when the manager reports the capability, getCurrentValue reads the current
 * setting, and getDisplayableItemClassType matches that setting against the list to place the
 * slider. onOperate has an empty body, so moving the bar writes nothing back from here.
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

public class FuncStationDetectionAlarmInterval extends DpFunc {
    /**
     * getId returns this, so the row's id is this class's simple name.
     */
    public static final String TAG = FuncStationDetectionAlarmInterval.class.getSimpleName();

    public FuncStationDetectionAlarmInterval(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_detection_alarm_interval);
    }

    @Override
    Object getCurrentValue() {
        if (mISyteNoCamera != null){
            return mISyteNoCamera.getStationDetectionAlarmInterval();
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
        return mISyteNoCamera!= null && mISyteNoCamera.isSupportStationDetectionAlarmInterval();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // Concatenating with "" turns any value into text, so a value whose text is empty is
        // treated like a missing one and the list stays empty.
        if (mISyteNoCamera == null || getCurrentValue() == null || TextUtils.equals("", "" + getCurrentValue())) {
            return dataList;
        }
        try {
            // Stays 0 when the current value matches no entry, so the slider then starts at the
            // first allowed value.
            int defaultItem = 0;
            List<String> stationDetectionAlarmVolumeRange = mISyteNoCamera.getStationDetectionAlarmIntervalRange();
            if (stationDetectionAlarmVolumeRange == null || stationDetectionAlarmVolumeRange.size() <= 0) {
                return dataList;
            }
            for (int i = 0; i < stationDetectionAlarmVolumeRange.size(); i++) {
                // Matching uses equals against each entry. For example, with the list
                // ["1","5","10"] and a current value of "5", the loop stops at i = 1.
                if (getCurrentValue().equals(stationDetectionAlarmVolumeRange.get(i))) {
                    defaultItem = i;
                    break;
                }
            }
            SeekBarWithTitleItem interval = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), defaultItem);
            // The maximum is the last index, so three allowed values give positions 0 to 2, each
            // standing for one list entry.
            interval.setMax(stationDetectionAlarmVolumeRange.size() - 1);
            interval.setValues(stationDetectionAlarmVolumeRange);
            dataList.add(interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean isOpen, Handler handler) {
    }
}
