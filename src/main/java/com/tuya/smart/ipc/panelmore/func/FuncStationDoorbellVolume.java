/*
 * Builds a seek bar for the station doorbell volume. The bar's position is the volume value parsed
 * from the manager's reading, and its maximum, minimum, step and unit are all fetched from the
 * camera manager. isSupport gates the row on the doorbell volume capability. The onOperate
 * override is empty, so this class sends no new volume.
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

public class FuncStationDoorbellVolume extends DpFunc {
    public static final String TAG = FuncStationDoorbellVolume.class.getSimpleName();

    public FuncStationDoorbellVolume(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_doorbell_alarm_volume);
    }

    @Override
    Object getCurrentValue() {
        if (mISyteNoCamera != null) {
            return mISyteNoCamera.getStationDoorbellVolume();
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
        return mISyteNoCamera!= null && mISyteNoCamera.isSupportStationDoorbellVolume();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // An absent value, or one whose text is empty, yields an empty list and hides the bar.
        if (mISyteNoCamera == null || getCurrentValue() == null || TextUtils.equals("", "" + getCurrentValue())) {
            return dataList;
        }
        try {
            // The position is the parsed volume. For example, "80" becomes 80, while non-numeric
            // text throws and is caught below.
            SeekBarWithTitleItem volume = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), Integer.parseInt("" + getCurrentValue()));
            // The bounds are actual volume values from the manager, so the bar moves over volumes
            // directly rather than over indices.
            volume.setMax(mISyteNoCamera.getMaxValueStationDoorbellVolume());
            volume.setMin(mISyteNoCamera.getMinValueStationDoorbellVolume());
            volume.setStep(mISyteNoCamera.getStepStationDoorbellVolume());
            volume.setUnit(mISyteNoCamera.getUnitStationDoorbellVolume());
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
