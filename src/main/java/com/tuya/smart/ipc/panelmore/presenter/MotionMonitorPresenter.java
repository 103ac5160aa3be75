/*
 * Runs the motion-monitoring settings screen for one device. The constructor creates a
 * MotionMonitorModel on the presenter's handler, registers it with the base class and draws the
 * list. Switch and check events go to the model's onOperate, while clicks go through the matching
 * ICameraFunc so it can intercept first. The model answers with messages that redraw the list,
 * show a success or failure toast, or ask for navigation. For navigation, handleMessage builds an
 * intent for the right activity or hands the device id to a router. The list is also redrawn on
 * every resume.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMultiScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOutOffBoundsActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRAlarmIntervalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordingTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.model.IMotionMonitorModel;
import com.tuya.smart.ipc.panelmore.model.MotionMonitorModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class MotionMonitorPresenter extends BasePanelMorePresenter {
    private Context mContext;
    private IMotionMonitorModel mModel;
    private IBaseListView mView;

    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new MotionMonitorModel(mContext, mHandler, devId);
        setmModel(mModel);
        mView.updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is hidden up front, so every case, including the navigation ones, ends loading
        // before it acts.
        mView.hideLoading();
        switch (msg.what) {

            case MotionMonitorModel.MSG_MOTION_SCREEN_SETTING_SUCC:
                // This success message can open the snapshot-area screen instead of only
                // redrawing; see handleMsgMotionScreenSetting.
                handleMsgMotionScreenSetting(msg);
                break;
            case MotionMonitorModel.MSG_UPDATE_LIST:
                mView.updateSettingList(mModel.getListShowData());
                break;
            case MotionMonitorModel.MSG_OPERATE_SUCC:
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case MotionMonitorModel.MSG_OPERATE_FAIL:
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;

            case MotionMonitorModel.MSG_GOTO_TIME_PIECE_CONFIG:
                mView.hideLoading();
                // Builds one alarm parameter per supported detection feature, each with its open
                // and close labels and its current state as 1 for open or 0 for closed.
                List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();
                if (mModel.isSupportMotionMonitor()) {
                    // The dp id is passed as the literal string "134" for motion detection, and
                    // "139" for sound detection below.
                    AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("134", mContext.getResources().getString(R.string.ipc_motion_detected_switch_settings), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isMotionMonitorOpen() ? 1 : 0);
                    alarmDpBeanList.add(alarmDpBean);
                }
                if (mModel.isSupportSoundCheck()) {
                    AlarmDpBean alarmDpBean = PanelMoreUtils.alarmParam("139", mContext.getResources().getString(R.string.ipc_sound_detected_switch_settings), mContext.getResources().getString(R.string.open), mContext.getResources().getString(R.string.close), mModel.isSoundOpen() ? 1 : 0);
                    alarmDpBeanList.add(alarmDpBean);
                }
                // If neither feature is supported, the list stays empty and an empty JSON array is
                // still passed to the alarm screen.
                String json = JSONArray.toJSONString(alarmDpBeanList);
                // The parameters go to PanelMoreUtils.startAlarmActivity with the device id and
                // the fixed tag "movement".
                PanelMoreUtils.startAlarmActivity(mContext, mModel.getDevId(), json, "movement");
                break;
            case MotionMonitorModel.MSG_GOTO_SENSITIVITY:
                // The sensitivity screen is reached through UrlRouterUtils by the route name, not
                // through an intent built here.
                UrlRouterUtils.gotoActivityWithDevId(mContext, mModel.getDevId(), "camera_motion_sensitivity");
                break;
            case MotionMonitorModel.MSG_DESIGNATED_SCREEN_SETTING:
                gotoScreenNapShotActivity();
                break;

            case MotionMonitorModel.MSG_GOTO_LOCAL_OPEN_TIME:
                mView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mModel.getDevId(), mContext));
                break;
            case MotionMonitorModel.MSG_GOTO_ALARM_INTERVAL:
                mView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mModel.getDevId(), mContext));
                break;

            case MotionMonitorModel.MSG_RECORDING_TIME_CLICK:
                mView.gotoActivity(CameraRecordingTimeActivity.Companion.getActivityIntent(mModel.getDevId(),mContext));
                break;
            case MotionMonitorModel.MSG_ALARM_INTERVAL:
                mView.gotoActivity(CameraPIRAlarmIntervalActivity.Companion.getActivityIntent(mModel.getDevId(),mContext));
                break;
            case MotionMonitorModel.MSG_OUT_OFF_BOUNDS_CLICK:
                mView.gotoActivity(CameraOutOffBoundsActivity.getCameraOutOffBoundsActivityIntent(mModel.getDevId(),mContext));
                break;
            // These UPDATE variants differ from MSG_OPERATE_SUCC and MSG_OPERATE_FAIL only in also
            // redrawing the list before the toast.
            case MotionMonitorModel.MSG_OPERATE_SUCC_UPDATE:
                mView.updateSettingList(mModel.getListShowData());
                ToastUtil.shortToast(mContext, R.string.success);
                mView.hideLoading();
                break;
            case MotionMonitorModel.MSG_OPERATE_FAIL_UPDATE:
                mView.updateSettingList(mModel.getListShowData());
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.fail);
                break;
            // Message 1218 opens CameraSoundSensitivityActivity for this device.
            case 1218:
                mView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mModel.getDevId(),mContext));
                break;
            default:
                break;
        }

        // Every code, handled or not, also goes to the base class.
        return super.handleMessage(msg);
    }

    /**
     * The snapshot screen opens only when motion screen is supported, switched on and
     * getScreenNapShot returns false; every other combination just redraws the list.
     */
    private void handleMsgMotionScreenSetting(Message msg) {
        if (mModel.isSupportMotionScreen()) {
            if (mModel.isMotionScreenOpen()) {
                if (!mModel.getScreenNapShot()) {
                    gotoScreenNapShotActivity();
                } else {
                    mView.updateSettingList(mModel.getListShowData());
                }
            } else {
                mView.updateSettingList(mModel.getListShowData());
            }
        } else {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    /**
     * When polygon detection areas are supported, the multi-area snapshot screen is used;
     * otherwise the single-area one.
     */
    private void gotoScreenNapShotActivity() {
        if (mModel.isSupportDetectionPolygonArea()) {
            mView.gotoActivity(CameraMultiScreenNapShotActivity.Companion.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
        } else {
            mView.gotoActivity(CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mModel.getDevId(), mContext));
        }
    }


    /**
     * Redraws on every resume, so coming back from any screen opened here shows the model's
     * current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            mView.updateSettingList(mModel.getListShowData());
        }
    }

    /**
     * Clicks go to the function object rather than the model: beforeOperate may hold the action
     * back, and loading and the operation start only when it calls onContinue. An id with no
     * matching function does nothing.
     */
    public void onClick(final String id) {
        final ICameraFunc func = mModel.getFuncById(id);
        if (func != null) {
            func.beforeOperate(new ITuyaCameraSettingInterceptCallback() {
                @Override
                public void onContinue() {
                    mView.showLoading();
                    func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                }
            });
        }
    }

    public void onSwitched(String id, boolean isOpen) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    public void onChecked(String id, boolean isChecked) {
        mView.showLoading();
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }

}
