/*
 * Offers a calibration row that, when clicked, only posts a message to the caller's handler; the
 * row carries no value of its own. Support comes from isSupportCalibration on the inherited camera
 * manager. The row's id is derived from its name resource, so getId and getNameResId must stay in
 * step.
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
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 校准
 */
public class FuncCalibrate extends DpFunc {
    public FuncCalibrate(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        // The id is the decimal text of the ipc_basic_calibration resource id, so the id changes
        // whenever that resource id changes.
        return String.valueOf(getNameResId());
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_calibration;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportCalibration();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Only CLICK posts message 2093; any other operate type is ignored, and so is the status
        // flag.
        if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(2093);
        }
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    /**
     * Returns an empty string, since the row displays no current value.
     */
    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSettingBasic_calibrationItem";
    }
}
