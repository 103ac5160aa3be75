/*
 * Drives the station detection alarm settings list: a switch, an empty item, the alarm sound, the
 * volume and the alarm interval, shown in that order when supported. Toggle-style operations go by
 * id to the matching function. Seek operations are handled directly: an interval seek indexes into
 * the camera's interval range, and a volume seek sends the raw progress. Notifications are handled
 * only when they carry this instance's identity hash; switch, interval and volume results go to
 * `resultSuccess(1010)` when status is 1 and to `resultError(1011)` otherwise.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncEmptyItem;
import com.tuya.smart.ipc.panelmore.func.FuncStationDetectionAlarmInterval;
import com.tuya.smart.ipc.panelmore.func.FuncStationDetectionAlarmSound;
import com.tuya.smart.ipc.panelmore.func.FuncStationDetectionAlarmSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncStationDetectionAlarmVolume;

import java.util.ArrayList;
import java.util.List;

public class CameraStationDetectionAlarmModel extends BasePanelMoreModel implements ICameraStationDetectionAlarmModel {
    /**
     * 功能列表
     */
    private final List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * 展示的数据
     */
    private final List<IDisplayableItem> mData = new ArrayList<>();


    public CameraStationDetectionAlarmModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }
    /**
     * Add order is display order, and the empty item is placed between the switch and the sound
     * entries.
     */
    private void initAllFuncList() {
        //普通开关
        mFuncList.add(new FuncStationDetectionAlarmSwitch(mMQTTCamera, 1));
        //站内联动提示音
        mFuncList.add(new FuncEmptyItem());
        mFuncList.add(new FuncStationDetectionAlarmSound(1000, mMQTTCamera));
        //音量选择
        mFuncList.add(new FuncStationDetectionAlarmVolume(mMQTTCamera));
        //间隔选择
        mFuncList.add(new FuncStationDetectionAlarmInterval(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                // Support is re-checked on every refresh, so rows can appear or disappear as the
                // camera's state changes.
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }
    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // Drops events started by other model instances, after the base handler has already seen
        // them.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getAction()) {
            case STATION_SIREN_SWITCH:
            case STATION_SIREN_INTERVAL:
            case STATION_SIREN_VOLUME:
                // Status 1 counts as success; any other status is reported with the event's error
                // code and message.
                if (event.getStatus() == 1) {
                    resultSuccess(1010, event.getObj());
                } else {
                    resultError(1011, event.getErrorCode(), event.getErrorMsg());
                }
                break;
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
            if (func.getId().equals(action) || action.startsWith(func.getId())) {
                func.onOperate(action, type, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE type, int progress) {
        // Only SEEK is handled here; other operation types are ignored.
        if (type == ICameraFunc.OPERATE_TYPE.SEEK) {
            if (action.equals(FuncStationDetectionAlarmInterval.TAG)) {
                if (mMQTTCamera != null) {
                    List<String> range = mMQTTCamera.getStationDetectionAlarmIntervalRange();
                    if (range != null) {
                        // Works as a bounds check: with a four-entry range, progress 2 sends
                        // `range.get(2)`, while a negative progress or one of 4 or more sends
                        // nothing.
                        for (int i = 0; i < range.size(); i++) {
                            if (progress == i) {
                                mMQTTCamera.setStationDetectionAlarmInterval(range.get(progress));
                                break;
                            }
                        }
                    }
                }
            } else if (action.equals(FuncStationDetectionAlarmVolume.TAG)) {
                if (mMQTTCamera != null) {
                    // Volume progress is sent as is, with no range lookup.
                    mMQTTCamera.setStationDetectionAlarmVolume(progress);
                }
            }
        }
    }

}
