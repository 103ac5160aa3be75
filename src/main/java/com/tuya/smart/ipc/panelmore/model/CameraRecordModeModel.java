/*
 * Builds the recording mode screen. The constructor registers one FuncChangeRecordModel, which,
 * unlike most other functions here, is also given the context. getListShowData builds rows only
 * when that first function is supported. onOperate passes row events to the matching function with
 * mHandler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.func.FuncChangeRecordModel;

import java.util.ArrayList;
import java.util.List;

public class CameraRecordModeModel extends BasePanelMoreModel implements ICameraRecordModeModel {

    /**
     * Public message codes for users of this model; no code in this class sends them.
     */
    public static final int MSG_CLICK_RECORD_MODE_TIMING_SETTING = 0x64;
    public static final int MSG_TITLE = -1;

    private List<IDisplayableItem> mData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();


    public CameraRecordModeModel(Context context, String devID, SafeHandler handler) {
        super(context, devID, handler);
        initAllFuncList();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    private void initList() {
        // The list is cleared and refilled in place, with no leading spacer.
        mData.clear();
        // The constructor adds exactly one function, so index 0 exists. If it is unsupported the
        // list stays empty, and any functions added later would be hidden with it.
        ICameraFunc movmentCheckSwitch = mFuncList.get(0);
        if (movmentCheckSwitch.isSupport()) {
            for (ICameraFunc func : mFuncList) {
                if (func.isSupport()) {
                    mData.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
        }
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncChangeRecordModel(mContext, mMQTTCamera));

    }

    @Override
    public void onOperate(String id, final ICameraFunc.OPERATE_TYPE type, boolean status) {
        for (ICameraFunc func : mFuncList) {
            // A function takes the event on an exact id or on an id that starts with its own. Only
            // the first match runs.
            if (!func.getId().equals(id) && !id.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(id, type, status, mHandler);
            break;
        }
    }
}
