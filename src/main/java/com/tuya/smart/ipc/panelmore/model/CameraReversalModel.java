/*
 * Builds the picture flip choice screen and sends the chosen flip mode to the camera. The
 * constructor registers one FuncReversalMode, built with the inherited camera object and the value
 * 1000. getListShowData turns it into rows behind a spacer, and onOperate routes row events to it.
 * chooseReversalMode publishes to the "ipc_flip" data point and posts 1101 on success or 1102 on
 * failure to the caller's Handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.FuncReversalMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机画面翻转选择model获取
 */

public class CameraReversalModel extends BasePanelMoreModel implements ICameraReversalModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();


    public CameraReversalModel(Context ctx, SafeHandler handler, String devID) {
        super(ctx, devID, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        // The only function in the list, so its support alone decides whether any flip rows
        // appear.
        mFuncList.add(new FuncReversalMode(mMQTTCamera, 1000));
    }

    private void initList() {
        // Rebuilt on every call into the same list object, so earlier references see the new
        // contents.
        mData.clear();
        // The spacer comes first, so the list is never empty.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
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
            // Matching uses equality or an id prefix, and the break means only the first matching
            // function is called.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }

    @Override
    public void chooseReversalMode(final CameraFlipMode mode, final Handler handler) {
        // If the camera object is null nothing is published, and the handler receives nothing.
        if (mMQTTCamera != null) {
            // The published value comes from the mode's getDpValue, not from its name or position.
            mMQTTCamera.publishDP("ipc_flip", mode.getDpValue(), new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1101);
                }

                @Override
                public void onPublishDpsFail(String code, String msg) {
                    handler.sendEmptyMessage(1102);
                }
            });
        }
    }
}
