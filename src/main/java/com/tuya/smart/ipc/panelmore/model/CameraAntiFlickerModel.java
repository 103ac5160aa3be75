/*
 * Model for the anti-flicker screen. Its list rows come from one function object built over the
 * MQTT camera, and row operations are forwarded to that function by id. A chosen mode is written
 * to the "basic_anti_flicker" data point, and success or failure reaches the caller's handler as
 * message 1101 or 1102.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlickerChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraAntiFlickerModel extends BasePanelMoreModel implements ICameraAntiFlickerModel {
    /**
     * Filled once in the constructor; mData is rebuilt from the functions that report support each
     * time rows are requested.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraAntiFlickerModel(Context mContext, SafeHandler mHandler, String mDevId) {
        super(mContext, mDevId, mHandler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        // This runs after super(...), so the function gets whatever camera the parent has set.
        mFuncList.add(new FuncAntiFlickerChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // A SpaceItem always leads the list, even when no function is supported.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void chooseAntiFlickerMode(AntiFlickerMode mode, final Handler handler) {
        // With no camera nothing is published, and the handler receives neither 1101 nor 1102.
        if (mMQTTCamera != null) {
            mMQTTCamera.publishDP("basic_anti_flicker", mode.getDpValue(), new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1101);
                }

                @Override
                public void onPublishDpsFail(String code, String error) {
                    handler.sendEmptyMessage(1102);
                }
            });
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The list is rebuilt on each call and the same list object is returned, so a reference
        // from an earlier call changes too.
        initList();
        return mData;
    }

    @Override
    public void onOperate(String subType, ICameraFunc.OPERATE_TYPE type, boolean isIpc) {
        for (ICameraFunc func : mFuncList) {
            // An exact id or a subType that begins with the id matches, e.g. id "x" catches
            // "x_on". Only the first match runs, and it reports to mHandler, not to a caller's
            // handler.
            if (func.getId().equals(subType) || subType.startsWith(func.getId())) {
                func.onOperate(subType,type,isIpc,mHandler);
                break;
            }
        }
    }
}
