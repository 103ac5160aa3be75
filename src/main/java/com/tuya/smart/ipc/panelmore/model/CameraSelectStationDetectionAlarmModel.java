/*
 * Backs the screen for picking the station's detection alarm sound. One sound-selection function
 * is built in the constructor; each `getListShowData` call rebuilds the shared row list from it,
 * keeping only what it currently reports as supported. `onOperate` sends UI actions to that
 * function by id. `choiceRingSongs` writes the chosen sound to the camera. `STATION_SIREN_SOUND`
 * notifications are passed on through `resultSuccess` with code 10009.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectStationSirenSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectStationDetectionAlarmModel extends BasePanelMoreModel implements ICameraSelectStationDetectionAlarmModel {

    /**
     * Filled once in the constructor and never changed, so later calls only re-check support, not
     * which functions exist.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * The same list instance is cleared and refilled on every `getListShowData` call, so callers
     * always hold this one object.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();


    public CameraSelectStationDetectionAlarmModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }
    private void initAllFuncList() {
        mFuncList.add(new FuncSelectStationSirenSounds(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            // Unsupported functions add no rows, so the list is empty if the single function is
            // unsupported.
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base class sees every event first; only the sound action is handled here, and the
        // rest fall to the empty default.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case STATION_SIREN_SOUND:
                resultSuccess(10009,event.getObj());
                break;
            default:
        }
    }
    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        for (ICameraFunc func : mFuncList) {
            // Matches an exact id or any action that begins with the id, so sub-item actions reach
            // their parent function; only the first match runs. The action must not be null.
            if (func.getId().equals(action) || action.startsWith(func.getId())) {
                func.onOperate(action, type, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void choiceRingSongs(String soundsName) {
        // The check uses `contains`, not `startsWith`, so "3" becomes "item_3" while "item_3" or
        // "x_item_3" go to the camera unchanged.
        String SIREN_SOUND_DP_VALUE_PRE = "item_";
        if (!soundsName.contains(SIREN_SOUND_DP_VALUE_PRE)){
            soundsName = SIREN_SOUND_DP_VALUE_PRE + soundsName;
        }
        mMQTTCamera.setStationDetectionAlarmAudio(soundsName);
    }
}
