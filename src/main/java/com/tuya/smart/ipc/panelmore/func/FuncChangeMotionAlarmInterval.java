/*
 * Offers the allowed motion alarm intervals as check rows and publishes a chosen interval to the
 * motion_interval dp. The choices come from the range in the dp's enum schema, and the current
 * value comes from the same dp read as a String. Each row id is getId followed by the raw range
 * value, which onOperate strips off again and publishes unchanged.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeMotionAlarmInterval extends DpFunc {
    public FuncChangeMotionAlarmInterval(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeMotionAlarmInterval";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.querySupportByDPCode(("motion_interval"));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A SpaceItem always leads the list, even when the schema or its range is missing and no
        // choice rows follow.
        dataList.add(new SpaceItem());
        String minute = context.getString(R.string.ipc_motion_time_unit);
        String minetes = context.getString(R.string.ipc_motion_time_unit_mins);
        EnumSchemaExBean enumSchemaExBean = mISyteNoCamera.querySchemaPropertyByDPCode("motion_interval", EnumSchemaExBean.class);
        if (enumSchemaExBean != null) {
            List<String> rangeList = enumSchemaExBean.getRange();
            if (rangeList != null && rangeList.size() > 0) {
                for (Object range : rangeList) {
                    String value = String.valueOf(range);
                    // Only the value "1" takes the singular unit text; for example, the range
                    // ["1","5"] gives the labels "1" plus ipc_motion_time_unit and "5" plus
                    // ipc_motion_time_unit_mins.
                    String minuteString = "1".equals(value) ? minute : minetes;
                    // getCurrentValue is queried again for each row, and a row is checked only on
                    // an exact string match.
                    IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + value, value + minuteString, NormaItem.LOCATE.MIDDLE, value.equals(getCurrentValue()));
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, the id "FuncChangeMotionAlarmInterval5" yields "5", which is published as a
        // String; success posts 1101 and failure posts 1102, and nothing is sent when the camera
        // manager is null.
        String value = id.substring(getId().length());
        if (mISyteNoCamera != null) {
            mISyteNoCamera.publishDP("motion_interval", value, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1101);
                }

                @Override
                public void onPublishDpsFail(String code, String error) {
                    handler.sendEmptyMessage(1102);
                }
            });
        }
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.queryValueByDPCode(("motion_interval"), String.class);
    }
}
