/*
 * Provides the sound-detection settings list from a switch feature and a sensitivity feature.
 * getListShowData rebuilds mData through initList on each call: only a spacer when the switch is
 * unsupported, the switch rows alone when sound detection is off, and every supported feature's
 * rows when it is on. onOperate sends UI actions to a feature by id. A SOUND_SENSITIVITY
 * notification posts a list refresh and then a success or failure message.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSoundCheckSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSoundSensitivityMode;

import java.util.ArrayList;
import java.util.List;

public class SoundCheckModel extends BasePanelMoreModel implements ISoundCheckModel {

    private static final String TAG = "SoundCheckModel";
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();


    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;

    public SoundCheckModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();

    }

    /**
     * Order matters: initList reads index 0 as the switch feature.
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncSoundCheckSwitch(mMQTTCamera));
        mFuncList.add(new FuncSoundSensitivityMode(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        mData.add(new SpaceItem());
        // Depends on FuncSoundCheckSwitch having been added first in initAllFuncList.
        ICameraFunc soundCheckSwitchFunc =  mFuncList.get(0);
        if (soundCheckSwitchFunc.isSupport()) {
            // When detection is on, the loop also covers index 0, so the switch rows appear once,
            // ahead of the sensitivity rows.
            if (mMQTTCamera.isSoundCheckOpen()) {
                for (ICameraFunc func : mFuncList) {
                    if (func.isSupport()) {
                        mData.addAll(func.getDisplayableItemClassType(mContext));
                    }
                }
            } else {
                mData.addAll(soundCheckSwitchFunc.getDisplayableItemClassType(mContext));
            }
        }

    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn) {
        for (ICameraFunc func : mFuncList) {
            // A prefix match also counts, so an id that extends a feature's id reaches that
            // feature; only the first match is used.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, isOn, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Base handling runs before this model's own reaction.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case SOUND_SENSITIVITY:
                // The refresh is posted before the outcome for either status; status 1 means
                // success and any other value means failure.
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (cameraNotifyModel.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
        }
    }


    @Override
    public List<IDisplayableItem> getListShowData() {
        // The list is rebuilt on every call, so the returned mData always reflects the current
        // switch state.
        initList();
        return mData;
    }
}
