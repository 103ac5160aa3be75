/*
 * Builds the device volume slider: a spacer item followed by a titled seek bar whose position,
 * range and step come from the camera manager. The slider is left out when the current volume is
 * null, empty or cannot be parsed as an integer, leaving only the spacer. isSupport always returns
 * true and onOperate does nothing, so this class sends no slider change anywhere.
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
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVolumeAdjust extends DpFunc {
    /**
     * Fixed id used for the seek bar item and returned by getId.
     */
    public static final String ID = "FuncVolumeAdjust";

    public FuncVolumeAdjust(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_device_volume);
    }

    @Override
    Object getCurrentValue() {
        // Read from the manager again on every call, with no null check on the manager.
        return mISyteNoCamera.getDeviceVolumeValue();
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The spacer is added first, so even the early returns give a one-item list.
        dataList.add(new SpaceItem());
        if (getCurrentValue() == null) {
            return dataList;
        }
        // Catches a value whose string form is empty, such as an empty string reported by the
        // device.
        if (TextUtils.equals("", getCurrentValue() + "")) {
            return dataList;
        }
        try {
            // Example: a current volume of 60 builds the item at 60. The bounds and step set below
            // are then applied to it.
            SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context),
                    Integer.parseInt(getCurrentValue() + ""));
            // Max and min are parsed from their string form and applied only when the device
            // reports them. Otherwise the item keeps the range it was created with.
            if (mISyteNoCamera.getMaxDeviceVolumeValue() != null) {
                item.setMax(Integer.parseInt(mISyteNoCamera.getMaxDeviceVolumeValue() + ""));
            }
            if (mISyteNoCamera.getMinDeviceVolumeValue() != null) {
                item.setMin(Integer.parseInt(mISyteNoCamera.getMinDeviceVolumeValue() + ""));
            }
            item.setStep(mISyteNoCamera.getDeviceVolumeValueStep());
            // Added last, so a parse failure on the value, max or min leaves the slider out
            // entirely.
            dataList.add(item);
        } catch (Exception e) {
            // Failures are only printed, and the caller still gets the spacer.
            e.printStackTrace();
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {

    }
}
