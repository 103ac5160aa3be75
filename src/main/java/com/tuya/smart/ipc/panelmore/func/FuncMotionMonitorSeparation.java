/*
 * Offers a titled list of check rows, one for each separation interval the camera reports for
 * motion monitoring. Each row's id is getId() followed by the interval value. onOperate strips
 * that prefix to recover the value and sends it to setMotionMonitorSeparation. A row is checked
 * when its text equals the manager's current value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 运动监测分割时间
 */
@Deprecated
public class FuncMotionMonitorSeparation extends DpFunc {

    public FuncMotionMonitorSeparation(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSeparation";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportMotionMonitorSeparation();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // 添加标题
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));

        // 动态数据列表
        String minute = context.getString(R.string.ipc_motion_time_unit);
        String minutes = context.getString(R.string.ipc_motion_time_unit_mins);
        // The range list must be non-null. An empty list produces only the title row.
        ArrayList<Object> array = mISyteNoCamera.getMotionMonitorSeparationRangeList();

        for (Object value : array) {
            String label;
            String timeUnit = String.valueOf(value);

            // Only exactly "1" uses the singular unit. For example, 5 gives "5" plus the plural
            // unit string.
            if ("1".equals(timeUnit)) { // 1分钟
                label = timeUnit + minute;
            } else { // x分钟
                label = timeUnit + minutes;
            }

            // Example: the value 10 gives the id "FuncMotionMonitorSeparation10". The row is
            // checked only when the current value is a String with the same text.
            IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + timeUnit,
                    label, NormaItem.LOCATE.MIDDLE, timeUnit.equals(getCurrentValue()));

            dataList.add(item);
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {

        // The id must begin with getId(). For example, "FuncMotionMonitorSeparation10" gives "10".
        // The type and state are ignored.
        String value = id.substring(getId().length(), id.length());

        mISyteNoCamera.setMotionMonitorSeparation(value);
    }


    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_time_interval);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getMotionMonitorSeparationValue();
    }
}
