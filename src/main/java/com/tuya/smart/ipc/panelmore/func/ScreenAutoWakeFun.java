/*
 * Shows the "screen_auto_awake" data point as an on/off switch row, present when the device
 * manager reports the code as supported. getDisplayableItemClassType reads the Boolean value and
 * builds one switch keyed by getId(). getCurrentValue returns the same raw Boolean without
 * converting it.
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

public class ScreenAutoWakeFun extends DpFunc {

    private String TAG = ScreenAutoWakeFun.class.getSimpleName();

    public ScreenAutoWakeFun(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "screen_auto_awake";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_screen_auto_awake;
    }

    @Override
    public boolean isSupport() {
        boolean support = mISyteNoCamera.querySupportByDPCode("screen_auto_awake");
        return support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> datas = new ArrayList<>();

        // The switch shows as off until the device has reported a value for this code.
        boolean isOpen = Boolean.TRUE.equals(mISyteNoCamera.queryValueByDPCode(getId(), Boolean.class));
        // A missing value does not hide the row, unlike the seek-bar functions. One switch item is
        // always returned, shown off when the value is null.
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isOpen);
        datas.add(item);
        return datas;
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
        // Unlike the display code, null is not turned into false here, so callers get null when
        // the device has not reported a value.
        Boolean aBoolean = mISyteNoCamera.queryValueByDPCode(getId(), Boolean.class);
        return aBoolean;
    }
}
