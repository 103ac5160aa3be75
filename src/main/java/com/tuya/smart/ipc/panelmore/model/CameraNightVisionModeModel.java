/*
 * Builds the night vision mode choice screen and sends the chosen mode to the camera. One
 * FuncNightVisionModeChoose, made in the constructor with the inherited camera object, supplies
 * the rows and handles row events. chooseNightMode publishes the "nightvision_mode" data point and
 * posts 1101 on success or 1102 on failure to the Handler that the caller passes in.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.FuncNightVisionModeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机夜视模式选择model获取
 */

public class CameraNightVisionModeModel extends BasePanelMoreModel implements ICameraNightVisionModeModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightVisionModeModel(Context ctx, SafeHandler handler, String devID) {
        super(ctx, devID, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        // This is the only function, so support for it alone decides whether any row besides the
        // spacer is shown.
        mFuncList.add(new FuncNightVisionModeChoose(mMQTTCamera));
    }

    private void initList() {
        // Clearing before refilling keeps the shared list from gaining duplicates on every call to
        // getListShowData.
        mData.clear();
        // The spacer is added whether or not the function is supported, so the list is never
        // empty.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void chooseNightMode(final NightVisionMode mode, final Handler handler) {
        // When the camera object is null the call does nothing, and the handler gets no message.
        if (mMQTTCamera != null) {
            mMQTTCamera.publishDP("nightvision_mode", mode.getDpValue(), new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // The reply goes to the handler argument, not to mHandler, so each caller
                    // picks where the result lands.
                    handler.sendEmptyMessage(1101);
                }

                @Override
                public void onPublishDpsFail(String code, String msg) {
                    handler.sendEmptyMessage(1102);
                }
            });
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, final ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // A function takes the event when its id equals the event id or begins it. The loop
            // breaks after the first hit, so at most one function runs.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }
}
