/*
 * Backs the sound-detection sensitivity settings list. One sensitivity function is built in the
 * constructor; `getListShowData` refills the shared row list from it when it is supported, and
 * `onOperate` routes UI actions to it by id or id prefix. A `SOUND_SENSITIVITY` notification posts
 * `MSG_UPDATE_LIST` so the screen reloads the list.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;

import java.util.ArrayList;
import java.util.List;

public class CameraSoundSensitivityModel extends BasePanelMoreModel implements ICameraSoundSensitivityModel {
    /**
     * Reused and rebuilt in place on each `getListShowData` call.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();

    /**
     * Holds the single sensitivity function, added once in the constructor.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraSoundSensitivityModel(Context mContext, String devId, SafeHandler mHandler) {
        super(mContext, devId, mHandler);
        initAllFuncList();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            // An unsupported sensitivity function gives an empty list.
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncChangeSoundSensitivity(mMQTTCamera));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // The base handler runs first; other actions are ignored. This model does not filter
        // events by instance.
        switch (notifyModel.getAction()) {
            case SOUND_SENSITIVITY:
                mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
                break;
            default:
        }
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        for (ICameraFunc func : mFuncList) {
            // The first exact or prefix id match handles the action, then the loop stops.
            if (func.getId().equals(action) || action.startsWith(func.getId())) {
                func.onOperate(action, type, isChecked, mHandler);
                break;
            }
        }
    }
}
