/*
 * Shows a switch for the car_inspection dp and publishes the new switch state to the device when
 * it is toggled. isSupport and the switch state both read car_inspection through the camera
 * manager. onOperate reports to the caller's handler in order: first the mMsgClick message, then a
 * success or failure message from the publish callback.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 汽车检测
 */
public class FuncCarInspection extends DevFunc {
    private static final String TAG = FuncCarInspection.class.getSimpleName();
    /**
     * Camera manager; when it is null, isSupport returns false and onOperate does nothing.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncCarInspection(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }


    @Override
    public int getNameResId() {
        return R.string.ipc_vehicle_inspection;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.querySupportByDPCode("car_inspection");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // A null result shows the switch off, the same as false.
        Boolean tf = mTuyaCamera.queryValueByDPCode("car_inspection", Boolean.class);
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, tf!=null&&tf);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        if (mTuyaCamera != null) {
            // Posted before publishing, so on this handler it is queued ahead of either callback's
            // message.
            handler.sendEmptyMessage(mMsgClick);
                // status is the new switch state and is published as-is; success posts
                // MSG_UPDATE_SUC, failure posts MSG_UPDATE_FAIL, and the error code and text are
                // dropped.
                mTuyaCamera.publishDP("car_inspection", status, new IPublishDpsCallback() {
                    @Override
                    public void onPublishDpsSuccess() {
                        handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_SUC);
                    }

                    @Override
                    public void onPublishDpsFail(String errorCode, String error) {
                        handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_FAIL);
                    }
                });
        }
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_carInspection";
    }

}
