/*
 * Adds BLE handling to the data-point add-alarm flow. initModel swaps in a BLE setting model.
 * Message 0 closes the loading toast and asks the user to reconnect, and messages 18 and 19 close
 * it and show a timeout or unknown-error toast. Every message is then passed to the parent's
 * handleMessage.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.alarm.model.BleAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.BleReconnectDialog;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class BleAddAlarmPresenter extends NewDpAddAlarmPresenter {
    /**
     * Bound to the wrapper bean's device id and built after super returns, so it does not exist
     * while the parent's constructor runs.
     */
    private final BleReconnectDialog mBleReconnectDialog;
    private static final String TAG = BleAddAlarmPresenter.class.getSimpleName();
    
    public BleAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean bean, String taskName) {
        super(activity, view, bean, taskName);
        mBleReconnectDialog = new BleReconnectDialog(activity, bean.getDevId());
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Code 0 is the disconnected case, where the reconnect prompt replaces the loading
                // toast.
                mLoadingDialog.dismiss();
                mBleReconnectDialog.showReconnectDialog();
                break;
            case 18:
            case 19:
                mLoadingDialog.dismiss();
                String errorCode = ((Result) msg.obj).getErrorCode();
                L.d(TAG, ((Result) msg.obj).getErrorCode() + ", " + ((Result) msg.obj).getError());
                // The error code is compared as a string; null or non-numeric codes get the
                // unknown-error toast. 205112 gets the timeout toast.
                if ("205112".equals(errorCode)) {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_alarm_ble_alarm_error_timeout));
                } else {
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_alarm_ble_alarm_error_unknow));
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
    
    @Override
    protected void initModel() {
        // Built from the inherited handler and task name only; unlike the list-side BLE model, no
        // device or group id is passed.
        mModel = new BleAlarmSettingModel(mActivity, mHandler, mTaskName);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
