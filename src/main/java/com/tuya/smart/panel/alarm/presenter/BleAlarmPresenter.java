/*
 * Runs the alarm list for a BLE device. It builds a BLE model from the device id, task name and
 * group id, syncs alarms at startup, and turns failure messages into toasts. Setup stores its own
 * fields, creates the reconnect dialog and looks up the cached DeviceBean before handing off to
 * the parent's baseConstructor with the device id in both id slots. The device bean gates syncing
 * and the add screen, and an offline device gets the reconnect dialog instead.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.BleAlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.BleAlarmModel;
import com.tuya.smart.panel.alarm.view.BleReconnectDialog;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class BleAlarmPresenter extends NewDpAlarmPresenter implements IAlarmPresenter {
    private static final String TAG = BleAlarmPresenter.class.getSimpleName();
    
    private BleReconnectDialog mBleReconnectDialog;
    // 任务名称，为空时属于定时，非空为dp的闹钟
    private String mTaskName = "";
    private String mDevId = "";
    
    /**
     * Cached device record looked up once during setup. It may be null, which stops syncData but
     * not the add screen.
     */
    private DeviceBean mDeviceBean;
    private long mGroupId;
    
    /**
     * Read again from the intent each time the add screen opens.
     */
    private int mRepeatMode = 0;

  public BleAlarmPresenter(Activity activity, IAlarmListView view, String devId, String taskName, long groupId, List<AlarmDpBean> list) {
        // syncData needs mDeviceBean and the model, so it runs after baseConstructor has set both.
        baseConstructor(activity, view, devId, taskName, groupId, list);
        
        syncData();
    }
    
    protected void baseConstructor(Activity activity, IAlarmListView view, String devId, String taskName, long groupId, List<AlarmDpBean> list) {
        // These fields are set before the parent's baseConstructor, so they are in place if that
        // call builds the model through initModel, which reads all three.
        mTaskName = taskName;
        mGroupId = groupId;
        mDevId = devId;
        mView = view;
        mBleReconnectDialog = new BleReconnectDialog(activity, mDevId);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // The device id fills both the gateway and device slots.
        super.baseConstructor(activity, view, devId, devId, list);
    }
    
    @Override
    protected void initModel() {
        mModel = new BleAlarmModel(mActivity, mHandler, mTaskName, mDevId, mGroupId);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 means the device is unreachable, so the reconnect prompt follows the closed
            // loading toast.
            case 0:
                dismissLoadingDialog();
                mBleReconnectDialog.showReconnectDialog();
                break;
            // Code 92 only closes the loading toast here before the parent handles the message.
            case 92:
                dismissLoadingDialog();
                break;
            case 93:
                dismissLoadingDialog();
                
                String modifyErrorCode = ((Result) msg.obj).getErrorCode();
                // The code is compared as a string; 205112 maps to the timeout message. The switch
                // is then reset from the failed Result's bean.
                if ("205112".equals(modifyErrorCode)) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_alarm_ble_alarm_error_timeout));
                } else {
                    L.d(TAG, ((Result) msg.obj).getErrorCode() + ", " + ((Result) msg.obj).getError());
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_alarm_ble_alarm_error_unknow));
                }
                
                Result result = (Result) msg.obj;
                AlarmTimerBean alarmTimerBean = (AlarmTimerBean) result.obj;
                mView.updateListSwitchButton(alarmTimerBean);
                break;
            case 94:
                dismissLoadingDialog();
                
                // A delete failure uses the same code mapping as 93 but leaves the list unchanged.
                String deleteErrorCode = ((Result) msg.obj).getErrorCode();
                if ("205112".equals(deleteErrorCode)) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_alarm_ble_alarm_error_timeout));
                } else {
                    L.d(TAG, ((Result) msg.obj).getErrorCode() + ", " + ((Result) msg.obj).getError());
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_alarm_ble_alarm_error_unknow));
                }
                break;
            default:
                break;
        }
        
        return super.handleMessage(msg);
    }
    
    @Override
    public void syncData() {
        // Without a cached device record, nothing is synced and no loading toast appears.
        if (null == mDeviceBean) {
            L.d(TAG, "deviceBean is null");
            return;
        }
        
        // A cloud-online device gets a plain toast and a local-only one a syncing tip; if the
        // device is neither, the sync still runs with no toast.
        if (mDeviceBean.isCloudOnline()) {
            showLoadingDialog();
        } else if (mDeviceBean.getIsLocalOnline()) {
            showLoadingDialog(R.string.ty_alarm_ble_alarm_syncing);
        }
        
        mModel.syncData();
    }
    
    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        // A null device bean skips this check and opens the screen anyway.
        if (null != mDeviceBean && (!mDeviceBean.getIsOnline())) {
            mBleReconnectDialog.showReconnectDialog();
            return;
        }
        
        // Read fresh on each call, so the forwarded extra matches the current intent.
        mRepeatMode = mActivity.getIntent().getIntExtra("extra_repeat_mode", 0);
        Intent intent = new Intent(mActivity, BleAlarmSettingActivity.class);
        AlarmTimerWrapperBean wrapperBean = getAlarmTimerWrapperBean(alarmTimerBean);
        intent.putExtra("GWTIMER", wrapperBean);
        intent.putExtra("extra_repeat_mode", mRepeatMode);
        
        intent.putExtra("extra_title_background_color", mView.getTitleColorSegment());
        if (!TextUtils.isEmpty(mTaskName)) {
            intent.putExtra("extro_task_name", mTaskName);
        }
        
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
    
    @Override
    public void gotoAddAlarmActivity() {
        // The no-argument path runs the same online check before deferring to the parent's
        // version.
        if (null != mDeviceBean && (!mDeviceBean.getIsOnline())) {
            mBleReconnectDialog.showReconnectDialog();
            return;
        }
        super.gotoAddAlarmActivity();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }
}
