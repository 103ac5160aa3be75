/*
 * Lists the newer dp alarms of one device and opens them for editing. The constructor stores the
 * task name, device id and group id, then calls baseConstructor and refreshData. initModel builds
 * a NewDpAlarmModle from those three fields. Opening an alarm starts NewDpAlarmSettingActivity
 * with the group-stamped wrapper bean, plus the repeat mode, title colour and task name.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.NewDpAlarmModle;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

/**
 * 新版dp闹钟列表
 */
public class NewDpAlarmPresenter extends AlarmPresenter implements IAlarmPresenter {
    private static final String TAG = "GroupAlarmPresenter";

    private String mTaskName = "";

    private String mDevId = "";

    private int mRepeatMode = 0;

    private long mGroupId;

    /**
     * Leaves every field at its default (empty task name and device id, group id 0) and calls
     * neither baseConstructor nor refreshData.
     */
    public NewDpAlarmPresenter() {

    }

    public NewDpAlarmPresenter(Activity ctx, IAlarmListView view, String bindId, String taskName, long groupId, List<AlarmDpBean> list) {
        // These fields are set before baseConstructor because initModel reads all three. If the
        // model is built during that call, assigning them later would pass defaults.
        mTaskName = taskName;
        mDevId = bindId;
        mGroupId = groupId;
        // bindId is passed as both the bind id and the device id.
        baseConstructor(ctx, view, bindId, bindId, list);
        refreshData();
    }

    @Override
    protected void initModel() {
        mModel = new NewDpAlarmModle(mActivity, mHandler, mTaskName, mDevId, mGroupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean item) {
        // Read from the hosting activity's intent on every tap, defaulting to 0 when the extra is
        // absent, and forwarded unchanged.
        mRepeatMode = mActivity.getIntent().getIntExtra("extra_repeat_mode", 0);

        Intent intent = new Intent(mActivity, NewDpAlarmSettingActivity.class);
        AlarmTimerWrapperBean bean = getAlarmTimerWrapperBean(item);
        intent.putExtra("GWTIMER", bean);
        intent.putExtra("extra_repeat_mode", mRepeatMode);
        intent.putExtra("extra_title_background_color", mView.getTitleColorSegment());
        // TextUtils.isEmpty is true for both null and "", so the task-name extra is added only
        // when a real name exists.
        if (!TextUtils.isEmpty(mTaskName)) {
            intent.putExtra("extro_task_name", mTaskName);
        }
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    @Override
    public AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean item) {
        AlarmTimerWrapperBean bean = super.getAlarmTimerWrapperBean(item);
        bean.setGroupId(mGroupId);
        return bean;
    }
}
