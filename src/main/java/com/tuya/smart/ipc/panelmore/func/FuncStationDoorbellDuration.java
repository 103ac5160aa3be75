/*
 * Builds a seek bar for the station doorbell duration, in the same way as the volume rows. The
 * current duration is read through getCurrentValue and parsed to an int as the bar's position. The
 * bar's maximum, minimum, step and unit are fetched from the camera manager, and isSupport shows
 * the row only when the manager reports the duration capability. onOperate is empty, so changes
 * are not written back here.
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

public class FuncStationDoorbellDuration extends DpFunc {
    public static final String TAG = FuncStationDoorbellDuration.class.getSimpleName();

    public FuncStationDoorbellDuration(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_doorbell_duration);
    }

    @Override
    Object getCurrentValue() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.getStationDoorbellDuration();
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
        return mISyteNoCamera != null && mISyteNoCamera.isSupportStationDoorbellDuration();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // A null manager, a null value or a value that prints as empty text each give an empty
        // list.
        if (mISyteNoCamera == null || getCurrentValue() == null || TextUtils.equals("", "" + getCurrentValue())) {
            return dataList;
        }
        try {
            // The position is the duration itself, parsed from its text. For example, a value of
            // 15 puts the bar at 15 within the manager's bounds.
            SeekBarWithTitleItem duration = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), Integer.parseInt("" + getCurrentValue()));
            // The limits, step and unit are queried on each build, so they follow whatever the
            // manager reports at that time.
            duration.setMax(mISyteNoCamera.getMaxValueStationDoorbellDuration());
            duration.setMin(mISyteNoCamera.getMinValueStationDoorbellDuration());
            duration.setStep(mISyteNoCamera.getStepStationDoorbellDuration());
            duration.setUnit(mISyteNoCamera.getUnitStationDoorbellDuration());
            dataList.add(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean isOpen, Handler handler) {

    }
}
