/*
 * Model for the doorbell ring screen. It reads the ring's exist status from the MQTT camera as a
 * number and writes a chosen DoorBellRingMode back. Whenever a doorbell-ring exist-status
 * notification arrives, it posts message 10001 to the handler. List rows and check operations come
 * from the supported entries of mAllFuncList.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.List;

public class CameraDoorBellRingModel extends BasePanelMoreModel implements ICameraDoorBellRingModel {

    private List<IDisplayableItem> mShowData = new ArrayList<>();
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public CameraDoorBellRingModel(Context mContext, String mDevId, SafeHandler mHandler) {
        super(mContext, mDevId, mHandler);
    }

    @Override
    public int getRingExistStatus() {
        // Requires a non-null camera whose status is a numeric String. Any other value throws
        // ClassCastException, NumberFormatException or NullPointerException to the caller.
        return Integer.parseInt((String)mMQTTCamera.getDoorBellRingStatus());
    }

    private void showData(){
        mShowData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport()){
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        showData();
        return mShowData;
    }


    @Override
    public void addRing(DoorBellRingMode doorBellRingMode) {
        // Calls the camera directly, so mMQTTCamera must be non-null here.
        mMQTTCamera.setDoorBellRingExistStatus(doorBellRingMode);
    }

    @Override
    public void onOperateCheck(String subType, boolean isIpc) {
        // Unlike the other models, every matching function gets a CHECK, not just the first. isIpc
        // is not forwarded; false is always passed.
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(subType)||subType.startsWith(func.getId())) {
                func.onOperate(subType, ICameraFunc.OPERATE_TYPE.CHECK,false,mHandler);
            }
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // No identity-hash filter applies, so every exist-status notification reaching this method
        // posts 10001.
        if (CameraNotifyModel.ACTION.DOOE_BELL_RING_EXIST_STATUS == notifyModel.getAction()){
            mHandler.sendEmptyMessage(10001);
        }
    }
}
