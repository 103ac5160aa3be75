/*
 * Drives the doorbell chime settings list: chime type, ring setting, ring sound, chime duration,
 * volume and removal. Several functions take an `isRing()` snapshot when they are built, so
 * `initList` throws the whole function list away and rebuilds it on every `getListShowData` call.
 * That call also builds the list `onOperate` searches, so operations before the first call find
 * nothing. Seek changes are cached in `mProgress` for `getVolumeProgress`. Camera notifications
 * are turned into empty handler messages 10003, 10001 and 10008.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncBellChime;
import com.tuya.smart.ipc.panelmore.func.FuncChimeTime;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSetting;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingSounds;
import com.tuya.smart.ipc.panelmore.func.FuncDoorBellRingVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置铃声参数
 */
public class CameraSettingChimeModel extends BasePanelMoreModel implements ICameraSettingChime {


    /**
     * Empty until the first `getListShowData` call and replaced on each later one, so `onOperate`
     * always works on the most recent build.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Last value passed to `onOpreateProgressChanged`; it stays 0 until the first seek.
     */
    private int mProgress;

    public CameraSettingChimeModel(Context context, SafeHandler handler, String devId) {
        // Unlike the sibling models, nothing is built here; the function list is created lazily in
        // `initList`.
        super(context, devId, handler);
    }

    /**
     * Add order is display order. `isRing()` is evaluated again for each function, so every call
     * reads the camera's current ring status and chime mode.
     */
    private void initAllFuncList() {
        // 门铃铃声
        mFuncList.add(new FuncBellChime(mMQTTCamera, ICameraSettingModel.MSG_CLICK_CHIME));
        // 门铃设置
        mFuncList.add(new FuncDoorBellRingSetting(mMQTTCamera, 1221, isRing()));
        // 门铃声音
        mFuncList.add(new FuncDoorBellRingSounds(mMQTTCamera, 1222, isRing()));
        // 铃声时长
        mFuncList.add(new FuncChimeTime(mMQTTCamera, isRing()));

        // 音量
        mFuncList.add(new FuncDoorBellRingVolume(mMQTTCamera, isRing()));

        // 删除
        mFuncList.add(new FuncDoorBellRingRemove(mMQTTCamera, 10004, isRing()));
    }

    private void initList() {

        mData.clear();
        // Both lists must be cleared first, or each refresh would add a second copy of every
        // function and row.
        mFuncList.clear();
        initAllFuncList();
        // A leading spacer row is always added, even when no function is supported.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private boolean isRing() {
        // True only when the ring status is the string "1" and the chime value equals the digital
        // mode's DP value; any other status or mode gives false.
        String status = (String) mMQTTCamera.getDoorBellRingStatus();
        boolean isDigiatl = ChimeMode.DIGITAL.getDpValue().equals(mMQTTCamera.getChimeValue());
        return "1".equals(status) && isDigiatl;
    }

    @Override
    public int getVolumeProgress() {
        return mProgress;
    }

    @Override
    public void controlRingVolume(int progress) {
        // Does nothing if no camera object is present.
        if (null != mMQTTCamera) {
            mMQTTCamera.setDoorBellRingVolume(progress);
        }
    }

    /**
     * 获取铃声时间
     */
    @Override
    public int getRuntimeValue() {
        // Falls back to 5 when there is no camera or chime time is not supported.
        int value = 5;
        if (null != mMQTTCamera && mMQTTCamera.isSupportChimeTime()) {
            value = (int) mMQTTCamera.getChimeTimeValue();
        }
        return value;
    }

    /**
     * 设置铃声时间
     */
    @Override
    public void setRuntimeValue(int value) {
        // Silently ignored when chime time is unsupported, which keeps it in line with the
        // getter's fallback.
        if (null != mMQTTCamera && mMQTTCamera.isSupportChimeTime()) {
            mMQTTCamera.setChimeTimeValue(value);
        }
    }

    /**
     * 删除铃声
     */
    @Override
    public void removeRing(DoorBellRingMode mode) {
        mMQTTCamera.setDoorBellRingExistStatus(mode);
    }

    @Override
    public String getDevId() {
        // Returns null when the inherited device bean is absent.
        if (null != mDeviceBean) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        for (ICameraFunc func : mFuncList) {
            // Exact id or id prefix match; only the first matching function receives the
            // operation.
            if (func.getId().equals(action) || action.startsWith(func.getId())) {
                func.onOperate(action, type, isChecked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOpreateProgressChanged(String action, int progress) {
        for (ICameraFunc func : mFuncList) {
            // Exact match only, and the loop does not stop, so every function whose id equals the
            // action receives SEEK. `mProgress` is set before the dispatch, so `getVolumeProgress`
            // already returns the new value during it.
            if (func.getId().equals(action)) {
                mProgress = progress;
                func.onOperate(action, ICameraFunc.OPERATE_TYPE.SEEK, false, mHandler);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // The base handler runs first; each recognised action just posts an empty message code for
        // the handler's owner to refresh.
        switch (event.getAction()) {
            case DOOR_BELL_RING_VOLUME:
                mHandler.sendEmptyMessage(10003);
                break;
            case DOOE_BELL_RING_EXIST_STATUS:
                mHandler.sendEmptyMessage(10001);
                break;
            case CHIME_TIME_SIGNAL:
                mHandler.sendEmptyMessage(10008);
                break;
            default:
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }
}
