/*
 * Presents the screen-off delay data point "screen_off_time" as a seek bar whose limits and step
 * come from the code's value schema. The current Integer value sets the bar position, and the
 * schema supplies max, min, step and unit. A missing value or schema leaves the returned list
 * empty, which hides the row.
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

public class ScreenOffTimeFun extends DpFunc {

    private String TAG = ScreenOffTimeFun.class.getSimpleName();

    public ScreenOffTimeFun(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "screen_off_time";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_screen_off_time;
    }

    @Override
    public boolean isSupport() {
        boolean support = mISyteNoCamera.querySupportByDPCode("screen_off_time");
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Returning early avoids building an item with no position and guards the unboxing cast
        // below against null.
        if (mISyteNoCamera == null || getCurrentValue() == null) {
            return dataList;
        }

        try {
            // getCurrentValue is called again rather than reused from the check above. Its Object
            // result is unboxed as an Integer.
            SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(getId(), getDescribe(context), (int) getCurrentValue());
            ValueSchemaBean valueSchemaBean = mISyteNoCamera.querySchemaPropertyByDPCode(getId(), ValueSchemaBean.class);
            // Without a schema there is no range to apply, so the item is dropped and the list
            // stays empty.
            if (valueSchemaBean != null) {
                String unit;
                // Seconds is the fallback unit here, where the brightness and volume rows fall
                // back to percent.
                if (TextUtils.isEmpty(valueSchemaBean.unit)) {
                    unit = "s";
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
            // Any exception is printed and swallowed, so the settings list just omits this row.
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

    @Override
    Object getCurrentValue() {
        // Null when the device has not reported the delay yet, which getDisplayableItemClassType
        // turns into an empty list.
        Integer value = mISyteNoCamera.queryValueByDPCode("screen_off_time", Integer.class);
        return value;
    }
}
