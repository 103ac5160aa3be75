/*
 * Backs the screen for picking the station's doorbell ringtone, using the same interface and flow
 * as the station alarm sound picker. One ringtone function is built in the constructor; each
 * `getListShowData` call clears the shared row list and refills it if that function is supported.
 * `onOperate` routes UI actions to it by id or id prefix. `choiceRingSongs` sends the prefixed
 * ringtone value to the camera. `STATION_DOORBELL_RINGTONE` notifications become `resultSuccess`
 * with code 10009.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectStationDoorbellRing;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectStationDoorbellRingtoneModel extends BasePanelMoreModel implements ICameraSelectStationDetectionAlarmModel {

    /**
     * Built once in the constructor; its order sets the order of rows in the list.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * Reused across calls and rebuilt in place by `initList`, so the returned list changes
     * whenever `getListShowData` runs again.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();


    public CameraSelectStationDoorbellRingtoneModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }
    private void initAllFuncList() {
        mFuncList.add(new FuncSelectStationDoorbellRing(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            // A function that is not supported at call time adds no rows.
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // The base handler runs first for every event; other actions are ignored here.
        switch (event.getAction()) {
            case STATION_DOORBELL_RINGTONE:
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
            // Prefix matching lets actions such as "<id>_suffix" reach the function with id
            // "<id>"; the loop stops at the first match.
            if (func.getId().equals(action) || action.startsWith(func.getId())) {
                func.onOperate(action, type, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void choiceRingSongs(String soundsName) {
        String SIREN_SOUND_DP_VALUE_PRE = "item_";
        // Adds "item_" only when it appears nowhere in the name: "2" is sent as "item_2", "item_2"
        // stays as it is.
        if (!soundsName.contains(SIREN_SOUND_DP_VALUE_PRE)){
            soundsName = SIREN_SOUND_DP_VALUE_PRE + soundsName;
        }
        mMQTTCamera.setStationDoorbellRingtone(soundsName);
    }
}
