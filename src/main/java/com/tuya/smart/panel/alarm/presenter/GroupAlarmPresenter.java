/*
 * Lists and opens the alarms of one device group. The constructor runs the parent's
 * baseConstructor, stores the group id, creates a GroupAlarmModel and then loads the list at once.
 * Loading shows a progress dialog, asks the model for the group's alarms and hands them to the
 * view. Tapping an alarm wraps it, stamps the group id on the wrapper and passes it to
 * GroupAddAlarmActivity.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组闹钟特性
 */

public class GroupAlarmPresenter extends AlarmPresenter implements IAlarmPresenter {

    private final static String TAG = "GroupAlarmPresenter";

    private GroupAlarmModel mGroupAlarmModel;

    private long mGroupId;

    public GroupAlarmPresenter(Activity ctx, IAlarmListView view, String bindId, String devId, long groupId, List<AlarmDpBean> list) {
        baseConstructor(ctx, view, bindId, devId, list);
        mGroupId = groupId;
        mGroupAlarmModel = new GroupAlarmModel();
        // Runs last because refreshData reads mGroupAlarmModel and mGroupId. Calling it earlier
        // would use a null model and group id 0.
        refreshData();
    }


    @Override
    protected void initModel() {
        super.initModel();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mGroupAlarmModel) {
            mGroupAlarmModel.destory();
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        ProgressUtil.showLoading(mActivity,R.string.loading);
        mGroupAlarmModel.getGroupAlarmList(mGroupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> bizResult) {
                ProgressUtil.hideLoading();
                // The list from the callback goes straight to the view without filtering or
                // sorting.
                mView.update(bizResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error only the loading dialog is dismissed, so the view keeps its previous
                // list and the error code and message go unused.
                ProgressUtil.hideLoading();
            }
        });
    }


    @Override
    public AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean item) {
        AlarmTimerWrapperBean bean = super.getAlarmTimerWrapperBean(item);
        // Sets this presenter's group id on the parent-built wrapper, so the bean sent to the add
        // screen carries it.
        bean.setGroupId(mGroupId);
        return bean;
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean item) {
        Intent intent = new Intent(mActivity, GroupAddAlarmActivity.class);
        AlarmTimerWrapperBean bean = getAlarmTimerWrapperBean(item);
        // "GWTIMER" is the extra key for the wrapped timer bean.
        intent.putExtra("GWTIMER", bean);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

}
