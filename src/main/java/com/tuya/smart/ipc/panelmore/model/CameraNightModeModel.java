/*
 * Builds the night mode choice screen and sends the chosen mode to the camera. The constructor
 * registers one FuncNightModeChoose against the camera object from BasePanelMoreModel.
 * getListShowData builds the rows from it, and onOperate routes row events back to it.
 * chooseNightMode publishes the "basic_nightvision" data point and reports the outcome to the
 * caller's Handler: message 1101 on success, 1102 on failure.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncNightModeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机夜间模式选择model获取
 */

public class CameraNightModeModel extends BasePanelMoreModel implements ICameraNightModeModel {

    /**
     * Filled once by initAllFuncList, which reads mMQTTCamera, so it must run after the superclass
     * constructor.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightModeModel(Context ctx, SafeHandler handler, String devID) {
        super(ctx, devID, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncNightModeChoose(mMQTTCamera));
    }

    private void initList() {
        // The list is cleared first so repeated calls do not stack rows. The same list instance is
        // returned every time, so a reference taken earlier changes as well.
        mData.clear();
        // A spacer always comes first, so the list holds at least one item even when no function
        // is supported.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void chooseNightMode(final NightStatusMode mode, final Handler handler) {
        // With no camera object nothing is published, and the handler never gets 1101 or 1102.
        if (mMQTTCamera != null) {
            mMQTTCamera.publishDP("basic_nightvision", mode.getDpValue(), new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    // The success message is sent before the sync check, so the caller is told
                    // either way; the reminder toast is only an extra step.
                    handler.sendEmptyMessage(1101);
                    //  此处去判断一下是否激活，如果没激活需要提示
                    if (mMQTTCamera.isNotDPSynchronized("basic_nightvision")) {
                        ToastUtil.showToast(AppUtils.getContext(),
                                AppUtils.getContext().getResources().getString(R.string.ipc_wake_up_reminder));
                    }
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
            // A function matches when its id equals the event id or is a prefix of it. For
            // example, a function with id "x" takes both "x" and "x_on". Only the first match is
            // called, then the loop stops.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }
}
