/*
 * Turns the outcome of a BLE alarm operation into a Handler message and an optional
 * BleAlarmCallBack result. Callers keep the pending operation in a shared AtomicInteger set to one
 * of the ACTION_ constants. Each handler reads it to pick the message code, posts that message,
 * and resets it to ACTION_NULL so a later result is not tied to a finished operation. The refresh
 * handlers always post the list (99) or error (100) message, but they only complete and reset a
 * pending ACTION_SYNC. Callback fail codes 0 to 3 separate unconnected, cloud, device and timeout
 * failures.
 */
package com.tuya.smart.panel.alarm.manager;

import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.alarm.service.BleAlarmCallBack;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BleAlarmHandlerManager {

    /**
     * MSG_DISCONNECT is the code handlerUnConnect posts; the ACTION_ values are states of the
     * shared action counter, and ACTION_NULL means nothing is pending.
     */
    public static final int MSG_DISCONNECT = 0;
    public static final int ACTION_NULL = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_MODIFY = 3;
    public static final int ACTION_SYNC = 4;
    public static final int ACTION_ADD = 5;
    public static final int ACTION_EDIT = 6;

    public BleAlarmHandlerManager() {
    }

    /**
     * Posts MSG_DISCONNECT and reports fail code 0 with an empty text; unlike the other handlers
     * it leaves the action counter as it is.
     */
    public void handlerUnConnect(SafeHandler mHandler, BleAlarmCallBack callBack) {
        Message unconnect = MessageUtil.getMessage(MSG_DISCONNECT);
        mHandler.sendMessage(unconnect);
        if (callBack != null) {
            callBack.fail(0, "");
        }
    }

    public void handlerSuccessful(SafeHandler mHandler, BleAlarmCallBack callBack,
                                  AtomicInteger action, AlarmTimerBean alarmTimerBean,
                                  List<AlarmTimerBean> mAlarmTimerBeans) {
        // Stays a blank Message with what 0 and no payload when the action is ACTION_NULL or any
        // unlisted value; it is still posted below, and no callback fires.
        Message mGetResultMessage = new Message();
        switch (action.get()) {
            case ACTION_DELETE:
                mGetResultMessage = MessageUtil.getMessage(97, alarmTimerBean);
                if (callBack != null) {
                    callBack.successful(null);
                }
                break;
            case ACTION_MODIFY:
                mGetResultMessage = MessageUtil.getMessage(95, alarmTimerBean);
                if (callBack != null) {
                    callBack.successful(null);
                }
                break;
            // Only the sync case hands the callback the list; its message, code 92, has no
            // payload.
            case ACTION_SYNC:
                mGetResultMessage = MessageUtil.getMessage(92);
                if (callBack != null) {
                    callBack.successful(mAlarmTimerBeans);
                }
                break;
            case ACTION_ADD:
                mGetResultMessage = MessageUtil.getMessage(12, alarmTimerBean);
                if (callBack != null) {
                    callBack.successful(null);
                }
                break;
            case ACTION_EDIT:
                mGetResultMessage = MessageUtil.getMessage(14, alarmTimerBean);
                if (callBack != null) {
                    callBack.successful(null);
                }
                break;
        }
        // Resetting marks the operation finished, so a later result with no new action set takes
        // the blank-message path.
        action.set(ACTION_NULL);
        mHandler.sendMessage(mGetResultMessage);

    }

    public void handlerCloudFail(SafeHandler mHandler, BleAlarmCallBack callBack, AtomicInteger action,
                                 String errorCode, String errorMessage, AlarmTimerBean alarmTimerBean) {
        // Each failure code is one above its success code (97 to 98, 95 to 96, 12 to 13, 14 to
        // 15), while a failed sync posts the same 92 as a successful one; only the modify failure
        // carries the bean.
        Message mGetResultMessage = new Message();
        switch (action.get()) {
            case ACTION_DELETE:
                mGetResultMessage = MessageUtil.getCallFailMessage(98, errorCode, errorMessage);

                break;
            case ACTION_MODIFY:
                mGetResultMessage = MessageUtil.getCallFailMessage(96, errorCode, errorMessage, alarmTimerBean);
                break;
            case ACTION_SYNC:
                mGetResultMessage = MessageUtil.getMessage(92);
                break;
            case ACTION_ADD:
                mGetResultMessage = MessageUtil.getCallFailMessage(13, errorCode, errorMessage);
                break;
            case ACTION_EDIT:
                mGetResultMessage = MessageUtil.getCallFailMessage(15, errorCode, errorMessage);
                break;
        }
        action.set(ACTION_NULL);
        mHandler.sendMessage(mGetResultMessage);

        // The callback gets fail code 1 with the error text even when no action matched and a
        // blank message was posted.
        if (callBack != null) {
            callBack.fail(1, errorMessage);
        }
    }

    public void handlerDeviceFail(SafeHandler mHandler, BleAlarmCallBack callBack, AtomicInteger action,
                                  String errorCode, String errorMsg) {

        Message mGetResultMessage = new Message();
        // There is no sync case, so a device failure while syncing posts a blank message.
        switch (action.get()) {
            case ACTION_DELETE:
                mGetResultMessage = MessageUtil.getCallFailMessage(94, String.valueOf(errorCode), errorMsg);
                break;
            case ACTION_MODIFY:
                mGetResultMessage = MessageUtil.getCallFailMessage(93, String.valueOf(errorCode), errorMsg);
                break;
            case ACTION_ADD:
                mGetResultMessage = MessageUtil.getCallFailMessage(18, String.valueOf(errorCode), errorMsg);
                break;
            case ACTION_EDIT:
                mGetResultMessage = MessageUtil.getCallFailMessage(19, String.valueOf(errorCode), errorMsg);
                break;

        }
        action.set(ACTION_NULL);
        mHandler.sendMessage(mGetResultMessage);
        if (callBack != null) {
            // parseInt throws NumberFormatException on a non-numeric code, and by then the message
            // is already posted and the action reset; a code equal to REQUEST_TIME_OUT reports 3,
            // and any other code reports 2.
            if (Integer.parseInt(errorCode) == BleProtocolManager.REQUEST_TIME_OUT) {
                callBack.fail(3, errorMsg);
            } else {
                callBack.fail(2, errorMsg);
            }
        }

    }

    /**
     * Always posts code 99 with the list under key_refresh_data, the same shape
     * AlarmModel.refreshData posts; only while a sync is pending does it also post 92, pass the
     * list to the callback and clear the action.
     */
    public void handlerRefreshSuccessful(SafeHandler mHandler, BleAlarmCallBack callBack,
                                         AtomicInteger action, ArrayList<AlarmTimerBean> alarmTimerBeans) {
        Message mSendResult = new Message();
        mSendResult.what = 99;
        Bundle data = new Bundle();
        data.putParcelableArrayList("key_refresh_data", alarmTimerBeans);
        mSendResult.setData(data);
        mHandler.sendMessage(mSendResult);

        if (action.get() == ACTION_SYNC) {
            Message mGetResultMessage = MessageUtil.getMessage(92);
            mHandler.sendMessage(mGetResultMessage);
            if (callBack != null) {
                callBack.successful(alarmTimerBeans);
            }
            action.set(ACTION_NULL);
        }
    }


    /**
     * Posts code 100 with a Result holding the code and text, as AlarmModel does on a refresh
     * error; during a sync with a callback set, it parses the error code to an int, which throws
     * NumberFormatException on non-numeric codes before the action is cleared.
     */
    public void handlerRefreshFail(SafeHandler mHandler, BleAlarmCallBack callBack, AtomicInteger action,
                                   String errorCode, String errorMessage) {

        Result result = new Result();
        result.errorCode = errorCode;
        result.error = errorMessage;
        Message mSendResult = new Message();
        mSendResult.what = 100;
        mSendResult.obj = result;
        mHandler.sendMessage(mSendResult);

        if (action.get() == ACTION_SYNC) {
            Message mGetResultMessage = MessageUtil.getMessage(92);
            mHandler.sendMessage(mGetResultMessage);
            if (callBack != null) {
                int errorCodeNum = Integer.parseInt(errorCode);
                callBack.fail(errorCodeNum, errorMessage);
            }
            action.set(ACTION_NULL);
        }

    }
}
