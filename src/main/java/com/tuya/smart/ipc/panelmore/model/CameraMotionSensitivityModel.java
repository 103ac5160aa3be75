/*
 * Shows and changes motion detection sensitivity through a single func. The rows are rebuilt on
 * each call when that func is supported, and actions are routed by id or id prefix. Any
 * MOTION_MONITOR event, with no instance hash check, asks the handler to refresh through
 * MSG_UPDATE_LIST.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionMonitorSensitivity;

import java.util.ArrayList;
import java.util.List;

public class CameraMotionSensitivityModel extends BasePanelMoreModel implements ICameraMotionSensitivityModel {
    private List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();
    private List<ICameraFunc> mFuncList = new ArrayList<ICameraFunc>();

    public CameraMotionSensitivityModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    private void initList() {
        mData.clear();
        // The first func gates the list; the list is empty when it is unsupported.
        ICameraFunc movmentCheckSwitch = mFuncList.get(0);
        if (!movmentCheckSwitch.isSupport()) {
            return;
        }
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    private void initAllFuncList() {
        FuncChangeMotionMonitorSensitivity item = new FuncChangeMotionMonitorSensitivity(mMQTTCamera);
        mFuncList.add(item);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case MOTION_MONITOR: {
                mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
                break;
            }
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, status, mHandler);
                break;
            }
        }
    }
}
