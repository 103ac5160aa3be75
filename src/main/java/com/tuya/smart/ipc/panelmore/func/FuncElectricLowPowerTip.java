/*
 * Shows the low-battery warning threshold as a row whose value reads as a percentage. Support and
 * the threshold are read from the camera manager, and a null manager is treated as unsupported.
 * Operations do nothing here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectricLowPowerTip extends DpFunc {

    public FuncElectricLowPowerTip(ITuyaMqttCameraDeviceManager mISyteNoCamera) {
        super(mISyteNoCamera);
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_electric_lowpower_level;
    }

    @Override
    public boolean isSupport() {
        // A null manager yields false, which keeps the row out; the other methods assume a
        // non-null one.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportElectricLowPowerTip();
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getElectricLowPowerTipValue();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        // The threshold is joined to "%" by string concatenation, so 20 gives "20%" and a null
        // value would show "null%".
        IDisplayableItem privacyTipItem = DelegateUtil.generateCheckClickItem(FuncElectricLowPowerTip.this.getId(), getDescribe(context),mISyteNoCamera.getElectricLowPowerTipValue() +"%", NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, true);
        mData.add(privacyTipItem);
        return mData;
    }

    /**
     * Ignores every operation type and the extra flag.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, Handler handler) {

    }

}
