/*
 * Handles the add/edit alarm screen through the parent AddAlarmPresenter, changing only the model,
 * which becomes a NewDpAlarmSettingModel built from the activity, handler and task name.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * 新版dp闹钟添加/编辑
 */
public class NewDpAddAlarmPresenter extends AddAlarmPresenter {

    public NewDpAddAlarmPresenter(Activity activity, IAddAlarmView iAddAlarmView, AlarmTimerWrapperBean bean, String taskName) {
        super(activity, iAddAlarmView, bean, taskName);
    }

    @Override
    protected void initModel() {
        // Assigns mModel directly and does not call super.initModel(), so the parent's own model
        // is never built here.
        mModel = new NewDpAlarmSettingModel(mActivity, mHandler, mTaskName);
    }

}
