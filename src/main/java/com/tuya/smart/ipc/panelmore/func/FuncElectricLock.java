/*
 * A battery-lock row that, when clicked, publishes false to the wireless_batterylock data point.
 * The outcome is reported asynchronously to the handler as the model's operate-success or
 * operate-failure message. Support comes from the camera manager, and the row's subtitle is empty.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraFuncModel;

import java.util.ArrayList;
import java.util.List;

public class FuncElectricLock extends DpFunc {

    public FuncElectricLock(ITuyaMqttCameraDeviceManager mISyteNoCamera) {
        super(mISyteNoCamera);
    }

    /**
     * Derived from the ELECTRIC_LOCK action name and returned by getId as the row id.
     */
    private static final String ID = CameraNotifyModel.ACTION.ELECTRIC_LOCK.name();

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_batterylock;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportElectricLock();
    }

    /**
     * Exposes the current lock state, although the row itself displays no value.
     */
    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isElectricLock();
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        IDisplayableItem lockItem = DelegateUtil.generateCheckClickItem(FuncElectricLock.this.getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        mData.add(lockItem);
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE op, boolean extraInfo, final Handler handler) {
        // Only CLICK triggers a publish; other operation types and extraInfo are ignored, and the
        // published value is false whatever the current lock state.
        if(op == ICameraFunc.OPERATE_TYPE.CLICK ){
          // handler is final so the anonymous callback can use it; the callback may run after this
          // method has returned.
          mISyteNoCamera.publishDP("wireless_batterylock", false, new IPublishDpsCallback() {
              @Override
              public void onPublishDpsSuccess() {
                handler.sendEmptyMessage(CameraFuncModel.MSG_NOTIFY_OPERATE_SUCC);
              }

              @Override
              public void onPublishDpsFail(String errorCode, String errorMsg) {
                // errorCode and errorMsg are dropped, so the receiver learns only that the publish
                // failed.
                handler.sendEmptyMessage(CameraFuncModel.MSG_NOTIFY_OPERATE_FAIL);
              }
          });
        }
    }
}
