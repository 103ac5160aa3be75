/*
 * Model for the motion message panel that pages alarm messages through the camera message SDK,
 * tracks which messages are selected for deletion, caches the days that have messages in each
 * month, and loads message categories. Each SDK callback updates the shared lists and then posts a
 * numeric code to the handler, with a second value of 0 on success or 1 on error. The presenter
 * then reads the results back through the getters. The camera message object is created only if
 * the SDK returns a message service. When it is null, queries do nothing or report failure, and
 * onDestroy releases it along with any subscription.
 */
package com.tuya.smart.ipc.messagecenter.model;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreMotionPanelModel extends BaseCameraModel implements IMoreMotionPanelModel {

    /**
     * Messages loaded so far for the current range. The list grows page by page and is returned
     * directly by getCameraMessageList.
     */
    protected List<CameraMessageBean> mCameraMessageList;
    /**
     * Messages marked for deletion. Each bean's delete flag mirrors whether it is in this list.
     */
    private List<CameraMessageBean> mWaitingDeleteCameraMessageList;
    /**
     * Keyed by the year string followed by a two-digit month, so month 5 is written as 05.
     */
    protected Map<String, List<String>> mBackDataMonthCache;
    private List<CameraMessageClassifyBean> cameraMessageClassifyList;
    private ITYCameraMessage cameraMessage;
    /**
     * Count of messages already fetched, used as the paging offset. Only queryOtherDayMessageList
     * resets it to 0.
     */
    private int offset = 0;
    private SelectModeEnum selectMode;
    private Disposable mDisposable;
    private static final String TAG = "MoreMotionPanelModel";
    private static final String COMMA = ",";

    public MoreMotionPanelModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        ITuyaIPCMsg iTuyaIPCMsg = TuyaIPCSdk.getMessage();
        if (iTuyaIPCMsg != null) {
            cameraMessage = iTuyaIPCMsg.createCameraMessage();
        }
        mBackDataMonthCache = new HashMap<>();
        mCameraMessageList = new ArrayList<>();
        mWaitingDeleteCameraMessageList = new ArrayList<>();
        cameraMessageClassifyList = new ArrayList<>();
    }


    @Override
    public void queryCameraMessageList(int startTime, int endTime, String types[]) {
        if (null != cameraMessage) {
            // Fetches up to 30 messages starting at offset. Each success appends the page and
            // advances offset by its size, so two full pages leave offset at 60.
            cameraMessage.getAlarmDetectionMessageList(getDevId(), startTime, endTime, types, offset, 30, new ITuyaResultCallback<List<CameraMessageBean>>() {
                @Override
                public void onSuccess(List<CameraMessageBean> cameraMessageBeans) {
                    if (null != cameraMessageBeans) {
                        mCameraMessageList.addAll(cameraMessageBeans);
                        offset += cameraMessageBeans.size();
                    }
                    // Code 2081 is sent with 0 even when the result list is null.
                    mHandler.sendMessage(MessageUtil.getMessage(2081, 0));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendMessage(MessageUtil.getMessage(2081, 1));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != cameraMessage) {
            cameraMessage.destroy();
        }
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }

    /**
     * 查询某天的消息
     */
    @Override
    public void queryOtherDayMessageList(int utcStart, int utcEnd, String types[]) {
        // Clearing the list and offset first makes the next page start at the beginning of the new
        // range.
        mCameraMessageList.clear();
        offset = 0;
        queryCameraMessageList(utcStart, utcEnd, types);
    }

    @Override
    public void addDeleteCameraMessage(CameraMessageBean bean) {
        // Toggles the selection: a bean already waiting is unmarked and removed, and any other
        // bean is marked and added. contains matches beans through their equals method.
        if (mWaitingDeleteCameraMessageList.contains(bean)) {
            bean.setDelete(false);
            mWaitingDeleteCameraMessageList.remove(bean);
        } else {
            bean.setDelete(true);
            mWaitingDeleteCameraMessageList.add(bean);
        }
        mHandler.sendEmptyMessage(2083);

    }

    @Override
    public void deleteCameraMessage() {
        // IDs are collected in selection order before the SDK check, so an empty selection still
        // sends an empty list.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mWaitingDeleteCameraMessageList.size(); i++) {
            ids.add(mWaitingDeleteCameraMessageList.get(i).getId());
        }
        if (null == cameraMessage) {
            mHandler.sendMessage(MessageUtil.getMessage(2085, 1));
            return;
        }
        cameraMessage.deleteMotionMessageList(ids, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The deleted beans leave the loaded list and the selection is emptied only after
                // success. On error, both stay as they were.
                mCameraMessageList.removeAll(mWaitingDeleteCameraMessageList);
                mWaitingDeleteCameraMessageList.clear();
                mHandler.sendMessage(MessageUtil.getMessage(2085, 0));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(2085, 1));
            }
        });
    }


    @Override
    public void queryDatesByMonth(int year, int month) {
        String yearMonthKey = String.valueOf(year);
        if (month < 10) {
            yearMonthKey += "0" + month;
        } else {
            yearMonthKey += String.valueOf(month);
        }
        final String queryMonth = yearMonthKey;
        // A cached month answers at once with 8000 and makes no call. Failures are not cached, so
        // a later call retries.
        if (mBackDataMonthCache.containsKey(queryMonth)) {
            mHandler.sendEmptyMessage(8000);
        } else if (null == cameraMessage) {
            mHandler.sendEmptyMessage(8001);
        } else {
            // The days are requested in the device's time zone as resolved by TimeZoneUtils.
            String timezone = TimeZoneUtils.getTimeZone(null, mDeviceBean.getDevId()).getID();
            cameraMessage.queryMotionDaysByMonth(mDeviceBean.getDevId(), year, month, timezone, new ITuyaResultCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> result) {
                    mBackDataMonthCache.put(queryMonth, result);
                    mHandler.sendEmptyMessage(8000);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendEmptyMessage(8001);
                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getDateMap() {
        return mBackDataMonthCache;
    }

    @Override
    public void queryCameraMessageClassify(String devId) {
        if (null != cameraMessage) {
            cameraMessage.queryAlarmDetectionClassify(devId, new ITuyaResultCallback<List<CameraMessageClassifyBean>>() {
                @Override
                public void onSuccess(List<CameraMessageClassifyBean> cameraMessageClassifyBeans) {
                    // The first category is preselected. An empty list still replaces the stored
                    // one and sends 8100, but a null result sends nothing.
                    if (null != cameraMessageClassifyBeans && cameraMessageClassifyBeans.size() > 0) {
                        cameraMessageClassifyBeans.get(0).setSelected(true);
                    }
                    if (null != cameraMessageClassifyBeans) {
                        cameraMessageClassifyList.clear();
                        cameraMessageClassifyList.addAll(cameraMessageClassifyBeans);
                        mHandler.sendEmptyMessage(8100);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendEmptyMessage(8101);
                }
            });
        }

    }

    @Override
    public List<CameraMessageClassifyBean> getCameraMessageClassify() {
        return cameraMessageClassifyList;
    }

    @Override
    public void onCheckVideoClick(CameraMessageBean bean) {
        UrlRouterUtils.gotoCameraMessageRouter(mContext, getDevId(), (int) bean.getTime(), true);
    }

    @Override
    public boolean getNotSupportOSDByDevice() {
        // Returns false when mMQTTCamera is null; otherwise it returns whether the device supports
        // the ipc_float_osd code.
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("ipc_float_osd");
    }

    @Override
    public boolean disableClickSeeMore() {
        return mMQTTCamera.querySupportByDPCode("ipc_shield_view_path");
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return mWaitingDeleteCameraMessageList.size();
    }

    @Override
    public void addAllDeleteMessageList() {
        // Replaces the selection with every loaded message and marks each one, so the waiting
        // count equals the loaded count.
        mWaitingDeleteCameraMessageList.clear();
        mWaitingDeleteCameraMessageList.addAll(mCameraMessageList);
        for (CameraMessageBean mCameraMessageBean : mCameraMessageList) {
            mCameraMessageBean.setDelete(true);
        }
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return mCameraMessageList;
    }

    @Override
    public void clearDeleteMessageList() {
        // Empties the selection and clears the delete flag on every loaded message.
        mWaitingDeleteCameraMessageList.clear();
        for (CameraMessageBean mCameraMessageBean : mCameraMessageList) {
            mCameraMessageBean.setDelete(false);
        }
    }

    @Override
    public void setSelectMode(SelectModeEnum mode) {
        this.selectMode = mode;
    }

    @Override
    public SelectModeEnum getSelectMode() {
        return selectMode;
    }

}
