/*
 * Shows the battery level as a read-only row. The level is read from the camera manager. Zero is
 * shown as a charging label, and any other value as a percentage, either raw or passed through
 * Constants.displayElectircValue, depending on the device's report capability. Operations have no
 * effect.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectric extends DpFunc {

    public FuncElectric(ITuyaMqttCameraDeviceManager mISyteNoCamera) {
        super(mISyteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ELECTRIC.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_electric_percentage;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportElectric();
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getElectricValue();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        IDisplayableItem electricItem;
        // The manager's value is cast to int, so it must be a non-null Integer.
        int evalue = (int) mISyteNoCamera.getElectricValue();
        if (evalue == 0) {
            //充电中
            electricItem = DelegateUtil.generateCheckClickItem(FuncElectric.this.getId(), getDescribe(context), context.getString(R.string.ipc_electric_power_charging), NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false);
        } else {
            // Stays 0 unless the device supports the report capability and returns an Integer for
            // it; any other type keeps 0 and takes the converted path.
            int cap = 0;
            if (mISyteNoCamera.isSupportElectricReportCap()) {
                Object electricObject = mISyteNoCamera.getElectricReportCap();
                if (electricObject instanceof Integer) {
                    cap = (int) mISyteNoCamera.getElectricReportCap();
                }
            }
            // Only a capability of exactly 1 shows the raw value. Example: a level of 57 with cap
            // 1 displays "57%"; with cap 0 the number shown is whatever displayElectircValue(57)
            // returns.
            evalue = cap == 1 ? evalue : Constants.displayElectircValue(evalue);
            electricItem = DelegateUtil.generateCheckClickItem(FuncElectric.this.getId(), getDescribe(context), evalue + "%", NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false);
        }
        mData.add(electricItem);
        return mData;
    }

    /**
     * Ignores every operation, so tapping the row does nothing here.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, Handler handler) {

    }

}
