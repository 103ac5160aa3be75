/*
 * Wraps the home SDK's do-not-disturb calls: reading and setting the master switch, listing
 * devices and timer periods, and adding, editing and removing periods. Each method starts one
 * asynchronous SDK request and, on success, reports its result through BaseModel's resultSuccess
 * with one of the WHAT_ codes. The presenter holding the SafeHandler can use those codes to tell
 * replies apart. Only editing and adding report failures, through resultError; the other requests
 * send nothing on error. onDestroy calls cancelAll on the SDK message instance.
 */
package com.tuya.smart.message.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class NodisturbModel extends BaseModel implements INoDisturbModel {

    /**
     * The codes are grouped by hundreds per operation, ending in 1 for success and 2 for failure.
     * For example, editing uses 601 and 602.
     */
    public static final int WHAT_GET_NODISTURB_STATUS_OK = 101;
    public static final int WHAT_GET_NODISTURB_DEVICES_OK = 201;
    public static final int WHAT_ADD_NODISTURB_ALARM_OK = 301;
    public static final int WHAT_ADD_NODISTURB_ALARM_FAIL = 302;
    public static final int WHAT_GET_NODISTURB_LIST_OK = 401;
    public static final int WHAT_REMOVE_NODISTURB_OK = 501;
    public static final int WHAT_UPDATE_NODISTURB_OK = 601;
    public static final int WHAT_UPDATE_NODISTURB_FAIL = 602;
    public static final int WHAT_SET_NODISTURB_STATUS_OK = 701;
    private Context context;

    /**
     * Gates the diagnostic toasts in every callback. While it is false, the callbacks only pass
     * results on.
     */
    private boolean TOAST_DEBUG = false;

    public NodisturbModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        this.context = ctx;
    }

    @Override
    public void onDestroy() {
        TuyaHomeSdk.getMessageInstance().cancelAll();
    }


    @Override
    public void getNodisturbList() {
        TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "refreshList onSuccess:");
                }
                // The list of periods is passed on unchanged. An error here produces at most a
                // toast, and only when TOAST_DEBUG is on.
                resultSuccess(WHAT_GET_NODISTURB_LIST_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "refreshList onFailure");
                }
            }
        });
    }

    @Override
    public void removeNodisturb(long id) {
        TuyaHomeSdk.getMessageInstance().removeDNDWithTimerId(id, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeNodisturbList onSuccess:");
                }
                // The SDK's Boolean is forwarded whatever its value, so a false result still
                // arrives as WHAT_REMOVE_NODISTURB_OK.
                resultSuccess(WHAT_REMOVE_NODISTURB_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "removeNodisturbList onFailure:");
                }
            }
        });
    }

    @Override
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops) {
        // Start time, end time, device ids and loops are handed to the SDK as given, without
        // parsing.
        TuyaHomeSdk.getMessageInstance().modifyDNDWithTimerId(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "editNodisturbAlarm onSuccess:");
                }
                resultSuccess(WHAT_UPDATE_NODISTURB_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "editNodisturbAlarm onFailure:");
                }
                // The failure carries the SDK's code and message so the caller can show or log
                // them.
                resultError(WHAT_UPDATE_NODISTURB_FAIL, errorCode, errorMessage);
            }
        });
    }


    @Override
    public void nodisturbSetting(final boolean open) {                                                                                                     //免打扰总开关
        TuyaHomeSdk.getMessageInstance().setDeviceDNDSetting(open, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                }
                // Only a true result is reported, and it carries the requested open value rather
                // than the SDK's Boolean. A false result or an error sends nothing.
                if (result) {
                    resultSuccess(WHAT_SET_NODISTURB_STATUS_OK, open);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbSetting onFailure");
                }
            }
        });
    }

    @Override
    public void getNoDisturbStatus() {                                                                                                                 //获得免打扰的开关状态
        TuyaHomeSdk.getMessageInstance().getDeviceDNDSetting(new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                }
                // Unlike nodisturbSetting, this reports the SDK's Boolean itself, true or false.
                resultSuccess(WHAT_GET_NODISTURB_STATUS_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbStatus onFailure");
                }
            }
        });
    }


    @Override
    public void getNoDisturbDeviceList() {                                                                                                          //获得免打扰设置列表
        TuyaHomeSdk.getMessageInstance().getDNDDeviceList(new ITuyaDataCallback<ArrayList<NodisturbDevicesBean>>() {
            @Override
            public void onSuccess(ArrayList<NodisturbDevicesBean> result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbDeviceList onSuccess");
                }
                resultSuccess(WHAT_GET_NODISTURB_DEVICES_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbDeviceList onFailure");
                }
            }
        });
    }


    @Override
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops) {
        // The SDK returns a Long for the new period, which is forwarded with
        // WHAT_ADD_NODISTURB_ALARM_OK. Failures go out as WHAT_ADD_NODISTURB_ALARM_FAIL with the
        // code and message.
        TuyaHomeSdk.getMessageInstance().addDNDWithStartTime(startTime, endTime, devIds, loops, new ITuyaDataCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbAddAlarm onSuccess");
                }
                resultSuccess(WHAT_ADD_NODISTURB_ALARM_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG) {
                    ToastUtil.shortToast(context, "noDisturbAddAlarm onFailure");
                }
                resultError(WHAT_ADD_NODISTURB_ALARM_FAIL, errorCode, errorMessage);
            }
        });
    }
}
