/*
 * Sends add and edit requests for a group alarm through GroupAlarmModel, keyed by the wrapper
 * bean's group id, in place of the parent's versions. Both callbacks close the ProgressUtil
 * loading indicator. Success passes the saved bean to notifyAlarmList, and failure shows the
 * returned error code and message as a tip.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class GroupAddAlarmPresenter extends AddAlarmPresenter {
    private static final String TAG = GroupAddAlarmPresenter.class.getSimpleName();
    
    private GroupAlarmModel mGroupAlarmModel;
    
    public GroupAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean bean, String taskName) {
        super(activity, view, bean, taskName);
        // Created after the parent's constructor returns, so addTimer and editTimer can use it
        // only from then on.
        mGroupAlarmModel = new GroupAlarmModel();
    }
    
    @Override
    protected void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        mGroupAlarmModel.addGroupAlarm(alarmTimerWrapperBean.getGroupId(), alarmTimerWrapperBean.getAlarmTimerBean(), new ICreateGroupAlarmCallback() {
            @Override
            public void onSuccess(int gid) {
                ProgressUtil.hideLoading();
                notifyAlarmList(alarmTimerWrapperBean.getAlarmTimerBean());
            }
    
            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
                // s is passed as the error code and s1 as the message, in the same order
                // showErrorTip takes them.
                NetworkErrorHandler.showErrorTip(mActivity, s, s1);
            }
        });
    }
    
    @Override
    protected void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // Handles its callback the same way as addTimer; the update reports only success or
        // failure, with no new id.
        mGroupAlarmModel.updateGroupAlarm(alarmTimerWrapperBean.getGroupId(), alarmTimerWrapperBean.getAlarmTimerBean(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                notifyAlarmList(alarmTimerWrapperBean.getAlarmTimerBean());
            }
    
            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
                NetworkErrorHandler.showErrorTip(mActivity, s, s1);
            }
        });
    }
}
