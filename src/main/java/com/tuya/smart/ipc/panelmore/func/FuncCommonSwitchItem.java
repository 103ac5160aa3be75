/*
 * Generic on/off row for one boolean data point, labelled by a string resource the caller
 * supplies. Both support and the switch state come from querying dpCode. A toggle publishes the
 * new status with either a callback set by the caller or a default one that posts update success
 * or failure to the handler. Unlike the DpFunc-based items, it extends DevFunc directly and passes
 * 0 as its message code.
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
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;

import java.util.ArrayList;
import java.util.List;

public class FuncCommonSwitchItem extends DevFunc {

    private final ITuyaMqttCameraDeviceManager mTuyaCamera;
    private final int nameResId;
    private final String dpCode;
    private final String dynamicTypeName;
    /**
     * Optional receiver of publish results. Once it is set, this class sends no messages to the
     * handler passed to onOperate.
     */
    private IPublishDpsCallback publishDpsCallback;

    public FuncCommonSwitchItem(ITuyaMqttCameraDeviceManager iSyteNoCamera, int nameResId, String dpCode, String dynamicTypeName) {
        super(0);
        this.mTuyaCamera = iSyteNoCamera;
        this.nameResId = nameResId;
        this.dpCode = dpCode;
        this.dynamicTypeName = dynamicTypeName;
    }

    /**
     * onOperate reads the field at publish time, so the callback must be set before the toggle for
     * it to apply.
     */
    public void setPublishDpsCallback(IPublishDpsCallback callback) {
        this.publishDpsCallback = callback;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.querySupportByDPCode(dpCode);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        IDisplayableItem item = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()),
                NormaItem.LOCATE.MIDDLE, mTuyaCamera.queryValueByDPCode(dpCode, Boolean.class) == Boolean.TRUE);
        dataList.add(item);
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        if (mTuyaCamera != null) {
            // The default callback is created only when no callback has been set; otherwise the
            // set one receives the result.
            mTuyaCamera.publishDP(dpCode, status, publishDpsCallback == null ? new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_SUC);
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    handler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_FAIL);
                }
            } : publishDpsCallback);
        }
    }

    @Override
    public String dynamicTypeName() {
        return dynamicTypeName;
    }
}
