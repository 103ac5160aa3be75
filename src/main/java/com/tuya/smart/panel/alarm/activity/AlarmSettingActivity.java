/*
 * Edits one alarm: onCreate fills the time picker, repeat text, remark and notify switch from the
 * AlarmTimerWrapperBean in "GWTIMER", and user actions go to an AddAlarmPresenter that subclasses
 * replace through initPresenter. The presenter calls back through IAddAlarmView (update,
 * updateTimeMode, onGetIsSupportNotifition) and gets the picked time through getHour and
 * getMinute. Results from the pickers it opens come back through onActivityResult.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.alarm.R;
import com.tuya.smart.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm editor: the time, the repeat days, a remark, the DP value the alarm sets and whether
 * it notifies; saving adds the alarm or changes it. The list hands it the alarm in "GWTIMER".
 */
public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {

    /**
     * Short day names indexed like the loops string, from position 0 for Sunday to 6 for Saturday.
     */
    private static final String[] WEEK_DAYS_SHORT = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    protected AddAlarmPresenter mAddAlarmPresenter;
    protected AlarmTimerWrapperBean mAlarmTimerWrapperBean;
    private TimePicker mTimePicker;
    private AdaptiveItemView mRepeat;
    private AdaptiveItemView mRemark;
    private AdaptiveItemView mDpName;
    private CompoundButton mNotify;
    /**
     * Starts empty and is replaced by update; only its first entry is shown and edited.
     */
    private List<AlarmDpBean> mAlarmDpBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_alarm_edit);
        int color = getTitleSegmentColor();
        if (color != 0) {
            setToolBarColor(color);
        }
        // Must be read before initPresenter, because every presenter takes this bean and the NewDp
        // subclass checks its group id there.
        mAlarmTimerWrapperBean = getIntent().getParcelableExtra("GWTIMER");
        mTimePicker = findViewById(R.id.tp_alarm_time);
        mRepeat = findViewById(R.id.av_alarm_repeat);
        mRemark = findViewById(R.id.av_alarm_remark);
        mDpName = findViewById(R.id.tv_dpName);
        mNotify = findViewById(R.id.sw_alarm_notify);
        mRepeat.setTitle(getString(R.string.ty_alarm_repeat));
        mRemark.setTitle(getString(R.string.ty_alarm_remark));
        // Called after the views are bound, because the presenter is used right after it for the
        // remark and the notify state.
        initPresenter();
        // The stored time has the form "HH:mm"; "07:30" gives the picker hour 7 and minute 30.
        String[] time = mAlarmTimerWrapperBean.getAlarmTimerBean().getTime().split(":");
        mTimePicker.setHour(Integer.parseInt(time[0]));
        mTimePicker.setMinute(Integer.parseInt(time[1]));
        setRepeatShowTime(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
        mRemark.setSubtitle(mAddAlarmPresenter.getRemark());
        mNotify.setChecked(mAddAlarmPresenter.getSwitchStatus());
        // The listener is attached after setChecked, so the initial state is not reported to the
        // presenter as a change.
        mNotify.setOnCheckedChangeListener((button, checked) -> mAddAlarmPresenter.setSwitchStatus(checked));
        // Passes the bean's current loops, so the day picker opens on the days already set.
        mRepeat.setOnClickListener(v -> mAddAlarmPresenter.gotoRepeateActivity(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops()));
        mRemark.setOnClickListener(v -> mAddAlarmPresenter.showSetRemarkDialog(mRemark));
        mDpName.setOnClickListener(v -> {
            AlarmDpBean dp = mAlarmDpBeans.get(0);
            // Opens the DP value picker with a copy of the first DP's range values and its
            // selected index as text, for example "1" for the second value.
            mAddAlarmPresenter.gotoRepeatActivity(new ArrayList<>(dp.getRangeValues()), String.valueOf(dp.getRealSelected()));
        });
        findViewById(R.id.btn_alarm_save).setOnClickListener(v -> mAddAlarmPresenter.saveData());
    }

    protected void initPresenter() {
        mAddAlarmPresenter = new AddAlarmPresenter(this, this, mAlarmTimerWrapperBean, getIntent().getStringExtra("extro_task_name"));
    }

    @Override
    public void update(List<AlarmDpBean> alarmDpBeans) {
        // A null list is treated as empty, which hides the DP row.
        mAlarmDpBeans = alarmDpBeans == null ? new ArrayList<>() : alarmDpBeans;
        if (mAlarmDpBeans.isEmpty()) {
            mDpName.setVisibility(View.GONE);
            return;
        }
        AlarmDpBean dp = mAlarmDpBeans.get(0);
        mDpName.setVisibility(View.VISIBLE);
        mDpName.setTitle(dp.getDpName());
        List<String> values = dp.getRangeValues();
        // The subtitle is set only for an index inside the range list: with values ["on","off"], 1
        // shows "off", while -1 or 2 leave the old subtitle.
        if (values != null && dp.getRealSelected() >= 0 && dp.getRealSelected() < values.size()) {
            mDpName.setSubtitle(values.get(dp.getRealSelected()));
        }
    }

    @Override
    public void onGetIsSupportNotifition(Boolean support) {
        // A null answer counts as unsupported and hides the switch.
        mNotify.setVisibility(Boolean.TRUE.equals(support) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateTimeMode(TIME_MODE mode) {
        // Any mode other than MODE_24 shows the 12-hour picker.
        mTimePicker.setIs24HourView(mode == TIME_MODE.MODE_24);
    }

    @Override
    public int getTitleSegmentColor() {
        // Read from the intent on each call; 0 means no colour was given, and onCreate then leaves
        // the toolbar as it is.
        return getIntent().getIntExtra("extra_title_background_color", 0);
    }

    @Override
    public int getHour() {
        return mTimePicker.getHour();
    }

    @Override
    public int getMinute() {
        return mTimePicker.getMinute();
    }

    @Override
    public void setRepeatShowTime(String loops) {
        // Builds the short-day text: "1000001" gives "Sun Sat"; null, empty or all zeros give the
        // once text; characters after the seventh are ignored.
        StringBuilder days = new StringBuilder();
        for (int i = 0; loops != null && i < loops.length() && i < WEEK_DAYS_SHORT.length; i++) {
            if (loops.charAt(i) == '1') {
                days.append(days.length() == 0 ? "" : " ").append(WEEK_DAYS_SHORT[i]);
            }
        }
        mRepeat.setSubtitle(days.length() == 0 ? getString(R.string.ty_alarm_once) : days);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on to the presenter.
        mAddAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate did not reach initPresenter.
        if (mAddAlarmPresenter != null) {
            mAddAlarmPresenter.onDestroy();
        }
    }
}
