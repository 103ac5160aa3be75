/*
 * Settings switch for the anti-dismantle alarm, driven by the "ipc_anti_dismantle" data point. The
 * switch state is read from that point when items are built. Toggling publishes the new boolean to
 * the same point and reports success or failure to the handler as a toast message.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

import java.util.ArrayList;
import java.util.List;

public class FuncAntiDismantle extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncAntiDismantle(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_anti_dismantling_alarm;
    }

    @Override
    public boolean isSupport() {
        // The null check guards isSupport only. getDisplayableItemClassType has no such check and
        // relies on a non-null manager.
        return (mTuyaCamera != null && mTuyaCamera.querySupportByDPCode("ipc_anti_dismantle"));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Boolean.TRUE.equals maps a null or missing value to off rather than failing on unboxing.
        boolean isAntiDismantleOn  = Boolean.TRUE.equals(mTuyaCamera.queryValueByDPCode("ipc_anti_dismantle", Boolean.class));
        IDisplayableItem item = DelegateUtil.generateSwitchItem(
                getId(), context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, isAntiDismantleOn);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, final ICameraFunc.OPERATE_TYPE type, boolean isOpen, final Handler handler) {
        if (mTuyaCamera != null) {
            mTuyaCamera.publishDP("ipc_anti_dismantle", isOpen, new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // Sends MSG_TOAST with a string resource id built by MessageUtil. The fail
                    // branch does the same with R.string.fail and drops the error code and text.
                    handler.sendMessage(MessageUtil.getMessage(ICameraSettingModel.MSG_TOAST, R.string.success));
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    handler.sendMessage(MessageUtil.getMessage(ICameraSettingModel.MSG_TOAST, R.string.fail));
                }
            });
        }
    }

    @Override
    public String dynamicTypeName() {
        return "CameraSetting_antiDismantle";
    }
}
