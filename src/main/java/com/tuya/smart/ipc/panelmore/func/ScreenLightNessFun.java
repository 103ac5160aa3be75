/*
 * Presents the screen brightness data point "screen_lightness" as a seek bar. The device manager,
 * inherited from DpFunc, answers three things: whether the code is supported, its current Integer
 * value, and its ValueSchemaBean. getDisplayableItemClassType uses the value for the bar position
 * and the schema for min, max, step and unit. When either the value or the schema is missing, an
 * empty list is returned.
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

public class ScreenLightNessFun extends DpFunc {

    private String TAG = ScreenLightNessFun.class.getSimpleName();

    public ScreenLightNessFun(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "screen_lightness";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_screen_lightness;
    }

    @Override
    public boolean isSupport() {
        boolean support = mISyteNoCamera.querySupportByDPCode("screen_lightness");
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // No reported brightness means no row. Checking for null first also protects the unboxing
        // cast in the try block.
        if (mISyteNoCamera == null || getCurrentValue() == null) {
            return dataList;
        }

        try {
            // The second getCurrentValue call is cast to int. A non-Integer value would throw
            // ClassCastException and be swallowed by the catch below.
            SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), (int) getCurrentValue());
            ValueSchemaBean valueSchemaBean = mISyteNoCamera.querySchemaPropertyByDPCode(getId(), ValueSchemaBean.class);
            // The item is added only when the schema exists, because the bar's range and step come
            // solely from it.
            if (valueSchemaBean != null) {
                String unit;
                // Percent is the fallback unit when the schema leaves unit null or empty.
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
            // Failures are printed and otherwise ignored, so the caller simply receives whatever
            // the list held, here always empty.
            e.printStackTrace();
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checkgun, Handler handler) {
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    /**
     * Queried as Integer so the value can feed the seek bar's int position directly.
     */
    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.queryValueByDPCode("screen_lightness", Integer.class);
    }
}
