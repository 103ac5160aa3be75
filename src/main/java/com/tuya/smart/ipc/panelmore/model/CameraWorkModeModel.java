/*
 * Backs the camera work mode screen: a spacer plus the items of a single work mode chooser func.
 * Item operations go to the chooser. chooseWorkMode publishes the picked mode to the device and
 * answers on the caller's handler rather than the model's.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.FuncCameraWorkModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraWorkModeModel extends BasePanelMoreModel implements ICameraWorkModeModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraWorkModeModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncCameraWorkModeChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // The spacer always comes first, so the list has at least one item even when the chooser
        // is unsupported.
        mData.add(new SpaceItem());
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }


    @Override
    public void onOperate(String funcId, ICameraFunc.OPERATE_TYPE type, boolean needConfirm) {
        for (ICameraFunc item : mFuncList) {
            // Exact or prefix match on the func id; the first matching func takes the operation
            // and the loop stops.
            if (item.getId().equals(funcId) || funcId.startsWith(item.getId())) {
                item.onOperate(funcId, type, needConfirm, mHandler);
                break;
            }
        }
    }

    @Override
    public void chooseWorkMode(final CameraWorkMode cameraWorkMode, final Handler handler) {
        if (mMQTTCamera != null) {
            // Writes the mode's dp value to the "ipc_work_mode" data point. On success 1101 is
            // sent to the given handler and on failure 1102, without the error code or message.
            // With no camera nothing is published and the handler gets no message at all.
            mMQTTCamera.publishDP("ipc_work_mode", cameraWorkMode.getDpValue(),
                    new IPublishDpsCallback() {
                        @Override
                        public void onPublishDpsSuccess() {
                            handler.sendEmptyMessage(1101);
                        }

                        @Override
                        public void onPublishDpsFail(String errorCode, String errorMsg) {
                            handler.sendEmptyMessage(1102);
                        }
                    });
        }
    }
}
