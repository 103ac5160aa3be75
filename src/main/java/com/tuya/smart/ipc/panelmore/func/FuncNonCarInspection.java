/*
 * Provides the on/off switch for non-motor-vehicle detection, backed by the "non_car_inspection"
 * dp of the camera manager. The switch state is read from the dp's current boolean value. A toggle
 * first reports the click and then publishes the new value. The publish outcome is reported as the
 * setting model's update-success or update-fail message.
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
 * 非机动车检测开关
 */
public class FuncNonCarInspection extends DevFunc {
    private final static String TAG = FuncNonCarInspection.class.getSimpleName();
    /**
     * The camera manager is kept here because DevFunc, unlike DpFunc, takes only the click message
     * code.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncNonCarInspection(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.non_motor_vehicle_inspection;
    }

    @Override
    public boolean isSupport() {
        // Support needs both a camera and the dp.
        return mTuyaCamera != null && mTuyaCamera.querySupportByDPCode("non_car_inspection");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<IDisplayableItem>();
        // The value may be null. `tf != null && tf` then shows the switch off.
        Boolean tf = mTuyaCamera.queryValueByDPCode("non_car_inspection", Boolean.class);
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(),
                context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE,
                tf != null && tf);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(final String id, ICameraFunc.OPERATE_TYPE type, boolean status, final Handler handler) {
        if (mTuyaCamera != null) {
            // The click message is sent before the publish result arrives, so the handler sees
            // mMsgClick first and then success or fail.
            handler.sendEmptyMessage(mMsgClick);
            // The IPublishDpsCallback methods report through the fixed MSG_UPDATE_SUC and
            // MSG_UPDATE_FAIL codes of ICameraSettingModel, not through codes passed in.
            mTuyaCamera.publishDP("non_car_inspection", status, new IPublishDpsCallback() {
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

    @Override
    public String dynamicTypeName() {
        // The fixed key returned here is this item's dynamic type name.
        return "cameraSetting_nonCarInspection";
    }
}
