/*
 * Reads and writes the motion alarm schedule, either as time pieces or as an all-time-on flag,
 * each guarded by the camera manager's support checks. Setters only send the command. Results come
 * back as MOTION_MONITOR events for this instance: a time-piece result posts the success or
 * failure code, and any other sub-action asks the list to refresh.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Camera model to control alarm time piece or all time.
 */
public class CameraLocalAlarmOpenTimeModel extends BasePanelMoreModel implements ICameraAlarmOpenTimeModel {

    /**
     * Handler codes for the time-piece result only; all-time results arrive as MSG_UPDATE_LIST.
     */
    public static final int MSG_SET_TIME_PIECE_SUC = 10001;
    public static final int MSG_SET_TIME_PIECE_FAIL = 10002;

    public CameraLocalAlarmOpenTimeModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
    }

    @Override
    public boolean isMotionAllTimeOpen() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorAllTimeOpen()) {
            return mMQTTCamera.isMotionMonitorAllTimeOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportDp114() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.isSupportMotionMonitorTimePiece();
        }
        return false;
    }

    @Override
    public boolean isSupportDp135() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.isSupportMotionMonitorAllTimeOpen();
        }
        return false;
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        if (mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorTimePiece()) {
            return mMQTTCamera.getMotionMonitorTimePieceValue();
        }
        return null;
    }

    @Override
    public void setMotionAlarmModelAll(boolean isAll) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorAllTimeOpen()) {
            mMQTTCamera.setMotionMonitorAllTime(isAll);
        }
    }

    @Override
    public void setMotionMonitorTimePieceValue(String times) {
        if (mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorTimePiece()) {
            mMQTTCamera.setMotionMonitorTimePiece(times);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getAction()) {
            case MOTION_MONITOR: {
                // Status 1 is success and any other status is failure.
                if (CameraNotifyModel.SUB_ACTION.TIME_PIECE == event.getSubAction()) {
                    if (event.getStatus() == 1) {
                        mHandler.sendEmptyMessage(MSG_SET_TIME_PIECE_SUC);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SET_TIME_PIECE_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(ICameraSettingModel.MSG_UPDATE_LIST);
                }
                break;
            }
            default:
                break;
        }
    }
}
