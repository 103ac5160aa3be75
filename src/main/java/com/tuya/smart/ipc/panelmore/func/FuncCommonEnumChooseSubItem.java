/*
 * Generic chooser for one enum data point. It lists the values in the dp schema's range that have
 * a label in the supplied map, checks the one equal to the current value, and publishes the chosen
 * value back. Row ids are TAG plus the raw enum value, and onOperate recovers the value by
 * stripping that prefix, so the two methods must stay in step. Publish results reach the handler
 * as the ICameraSettingModel update success or failure message.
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
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuncCommonEnumChooseSubItem extends DpFunc {

    private static final String TAG = FuncCommonEnumChooseSubItem.class.getSimpleName();

    /**
     * Hides the inherited field of the same name; every use in this class reads this copy.
     */
    private final ITuyaMqttCameraDeviceManager mISyteNoCamera;
    /**
     * Maps an enum value to its display label. A value missing from the map gets no row, and row
     * order follows the schema range, not the map.
     */
    private final HashMap<String, String> map;
    private final String dpCode;

    public FuncCommonEnumChooseSubItem(ITuyaMqttCameraDeviceManager iSyteNoCamera, final String dpCode, HashMap<String, String> map) {
        super(iSyteNoCamera);
        this.mISyteNoCamera = iSyteNoCamera;
        this.dpCode = dpCode;
        this.map = map;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public String getId() {
        // Every instance uses the same class-name prefix, so row ids differ only by the enum value
        // appended to it.
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A spacer is always the first row, above the options.
        SpaceItem spaceItem = new SpaceItem();
        dataList.add(spaceItem);
        EnumSchemaExBean bean = mISyteNoCamera.querySchemaPropertyByDPCode(dpCode, EnumSchemaExBean.class);
        String currentValue = mISyteNoCamera.queryValueByDPCode(dpCode, String.class);
        // If no enum schema is found for dpCode, only the spacer is returned.
        if (bean != null) {
            List<String> listModes = bean.getRange();
            for (String key : listModes) {
                // Example: range ["0","1","2"], map {"0":"Low","2":"High"} and current value "2"
                // give "Low" unchecked and "High" checked, while "1" is skipped.
                if (map.containsKey(key)) {
                    IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + key, map.get(key),
                            NormaItem.LOCATE.MIDDLE, key.equals(currentValue));
                    dataList.add(item);
                }
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // With no manager, a tap does nothing and no message is sent to the handler.
        if (mISyteNoCamera != null) {
            // For example, id TAG + "1" leaves "1", which is published as a string value.
            String value = id.substring(getId().length());
            mISyteNoCamera.publishDP(dpCode, value, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_SUC);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_FAIL);
                }
            });
        }
    }
}
