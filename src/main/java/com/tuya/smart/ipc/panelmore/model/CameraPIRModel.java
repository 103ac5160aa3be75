/*
 * Builds the PIR mode choice screen and sends the chosen mode to the camera. A single
 * FuncPIRChoose on the inherited camera object supplies the rows and handles row events through
 * onOperate. choosePIRMode publishes the mode's value to the "pir_switch" data point and reports
 * 1101 on success or 1102 on failure to the Handler passed in.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.FuncPIRChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机PIR模式选择model获取
 */

public class CameraPIRModel extends BasePanelMoreModel implements ICameraPIRModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraPIRModel(Context ctx, SafeHandler handler, String devID) {
        super(ctx, devID, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        // Made in the constructor after super, since it needs mMQTTCamera.
        mFuncList.add(new FuncPIRChoose(mMQTTCamera));
    }

    private void initList() {
        // Cleared so that repeated calls rebuild the rows instead of appending to them; the same
        // list object is returned each time.
        mData.clear();
        // The leading spacer is always present, so the result has one item even if PIR choice is
        // unsupported.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void choosePIRMode(final PIRMode mode, final Handler handler) {
        // A null camera object means no publish and no reply message.
        if (mMQTTCamera != null) {
            // The value sent comes from the mode itself, so adding a PIRMode changes what the
            // device receives without touching this code.
            mMQTTCamera.publishDP("pir_switch", mode.getDpValue(), new IPublishDpsCallback() {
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

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, final ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // Events go to the first function whose id equals, or is a prefix of, the event id.
            // For example, id "p" matches "p" and "p_2". The break stops after that one call.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }
}
