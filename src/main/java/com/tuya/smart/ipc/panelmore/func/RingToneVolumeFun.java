/*
 * Shows the chime volume data point "vth_chime_volume" as a seek bar in the settings list.
 * isSupport asks the device manager, inherited as mISyteNoCamera from DpFunc, whether the code
 * exists. getCurrentValue reads its Integer value. getDisplayableItemClassType joins that value
 * with the code's ValueSchemaBean to set the bar's range, step and unit.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class RingToneVolumeFun extends DpFunc {

    private String TAG = RingToneVolumeFun.class.getSimpleName();

    public RingToneVolumeFun(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "vth_chime_volume";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_ringtone_volume;
    }

    @Override
    public boolean isSupport() {
        boolean support = mISyteNoCamera.querySupportByDPCode("vth_chime_volume");
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // An empty list hides the row until the device has reported a volume. The null check on
        // getCurrentValue also keeps the (int) cast below from unboxing null.
        if (mISyteNoCamera == null || getCurrentValue() == null) {
            return dataList;
        }

        try {
            // getCurrentValue is queried again here. The cast unboxes the Object as an Integer, so
            // a value of another type throws and lands in the catch.
            SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), (int) getCurrentValue());
            ValueSchemaBean valueSchemaBean = mISyteNoCamera.querySchemaPropertyByDPCode(getId(), ValueSchemaBean.class);
            // With no schema the item is built but never added, so the list stays empty even when
            // a value exists.
            if (valueSchemaBean != null) {
                String unit;
                // A null or empty schema unit falls back to a percent sign, so a 0..100 schema
                // with no unit displays as a percentage.
                if (TextUtils.isEmpty(valueSchemaBean.unit)) {
                    unit = "%";
                } else {
                    unit = valueSchemaBean.unit;
                }

                item.setMax(valueSchemaBean.max);
                item.setMin(valueSchemaBean.min);
                item.setStep(valueSchemaBean.step);
                item.setUnit(unit);
                dataList.add(item);
            }

        } catch (Exception e) {
            // Any exception while building the item leaves the list empty and is only printed.
            // Nothing reaches the caller.
            e.printStackTrace();
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean checkEnable, Handler handler) {

    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    /**
     * A null result here makes getDisplayableItemClassType return an empty list instead of a seek
     * bar.
     */
    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.queryValueByDPCode("vth_chime_volume", Integer.class);
    }
}
