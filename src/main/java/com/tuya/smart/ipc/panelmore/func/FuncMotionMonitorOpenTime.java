/*
 * Builds one clickable row that leads to the motion detection time settings, and turns clicks and
 * checks on it into one of two actions. One action publishes the "motion_timer_switch" dp. The
 * other sends a message to the handler. Which one runs depends on whether the incoming id contains
 * the ALL_TIME sub-action name. Publish results go through genCommonCallBack, using the success
 * and failure messages given to DpFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动监测开启时间条目
 */
public class FuncMotionMonitorOpenTime extends DpFunc {

    /**
     * Starts empty and is sent as the payload of the time-screen message. While it is empty, a
     * checked custom-period row opens the time screen instead of publishing.
     */
    private String mCurTimePiece = "";
    /**
     * onClick publishes the negation of this flag. With its starting value false, a click on an
     * all-time id publishes true.
     */
    private boolean mIsCurrentAllTimeChecked = false;
    private int mMsgWhat2TimeActivity;
    /**
     * A visibility gate set by the caller and checked last in isSupport. setSupport changes it
     * after construction.
     */
    private boolean showItem;

    public FuncMotionMonitorOpenTime(int successMsg, int failureMsg, ITuyaMqttCameraDeviceManager object, int msgWhat, boolean show) {
        super(successMsg, failureMsg, object);
        mMsgWhat2TimeActivity = msgWhat;
        showItem = show;
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorOpenTime";
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // The row is supported only when the manager exists, "motion_timer_switch" is not
        // supported, either "motion_switch" or "decibel_switch" is supported, and showItem is
        // true. A null manager returns false before any query.
        return mISyteNoCamera != null
                && !mISyteNoCamera.querySupportByDPCode("motion_timer_switch")
                && (mISyteNoCamera.querySupportByDPCode("motion_switch") || mISyteNoCamera.querySupportByDPCode("decibel_switch"))
                && showItem;
    }

    public void setSupport(boolean show) {
        this.showItem = show;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The row's title is the getDescribe text, and its subtitle is empty.
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),
                getDescribe(context), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    private void onClick(String id, Handler handler) {

        // The match uses contains, not equals, so any id that carries the ALL_TIME name takes the
        // all-time branch.
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            // 全天开启
            setMotionMonitorAllTime(!mIsCurrentAllTimeChecked, handler);
        } else {
            // 配置时间段
            handler.sendMessage(MessageUtil.getMessage(mMsgWhat2TimeActivity, mCurTimePiece));
        }
    }

    private void onCheck(String id, boolean isChecked, Handler handler) {

        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            // 全天开启
            setMotionMonitorAllTime(!isChecked, handler);
        } else {
            // 自定义时间段 并且 没有配置过时间时候，跳转到侦测时间选择界面
            if (TextUtils.isEmpty(mCurTimePiece) && isChecked) {
                handler.sendEmptyMessage(mMsgWhat2TimeActivity);
            } else {
                setMotionMonitorAllTime(isChecked, handler);
            }
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state, Handler handler) {

        // Only CLICK and CHECK act, and state is used only by CHECK.
        switch (type) {
            case CLICK:
                onClick(id, handler);
                break;
            case CHECK:
                onCheck(id, state, handler);
                break;

            default:
                break;
        }

    }

    private void setMotionMonitorAllTime(boolean isAllTime, Handler handler) {
        // Publishes the boolean to the dp. The callback from genCommonCallBack reports the outcome
        // through the handler.
        mISyteNoCamera.publishDP("motion_timer_switch", isAllTime, genCommonCallBack(handler));
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_alarm_timer_settings);
    }

    @Override
    Object getCurrentValue() {
        // Returns an empty string, because this row has no single current value.
        return "";
    }


    @Override
    public String dynamicTypeName() {
        return "cameraSettingMonitor_monitorOpenTimeItem";
    }
}
