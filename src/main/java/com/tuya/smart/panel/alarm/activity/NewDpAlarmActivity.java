/*
 * Alarm list page: onCreate reads the intent extras, builds the RecyclerView and its adapter, then
 * creates the presenter through initPresenter, which subclasses override. The presenter pushes
 * rows in through update, delete and updateListSwitchButton. As the adapter's
 * OnModifyTimerListener, it receives taps, long presses and switch changes.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.alarm.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.NewDpAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's (or group's) DP alarms: the list, each alarm's switch, and adding one. The panel
 * opens it with the device, the task name and the DPs an alarm sets (extra_dp, a JSON array of
 * AlarmDpBean).
 */
public class NewDpAlarmActivity extends BaseActivity implements IAlarmListView {

    /**
     * Shared with subclasses, which assign their own presenter type in initPresenter.
     */
    protected AlarmPresenter mAlarmPresenter;
    protected String mGwId;
    protected String mDevId;
    protected String mTaskName;
    /**
     * Stays an empty list unless extra_dp holds a JSON array.
     */
    protected List<AlarmDpBean> mAlarmDpBeanList = new ArrayList<>();
    private int mTitleColor;
    private AlarmListAdapter mAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_alarm_title);
        mGwId = getIntent().getStringExtra("extra_gwid");
        mDevId = getIntent().getStringExtra("extra_devid");
        mTaskName = getIntent().getStringExtra("extra_task_name");
        // 0 means no colour was given; the toolbar is then left unchanged, and
        // getTitleColorSegment reports 0.
        mTitleColor = getIntent().getIntExtra("extra_title_background_color", 0);
        String dps = getIntent().getStringExtra("extra_dp");
        // Parsed only when the text starts with "[" after trimming, so a missing or non-array
        // value leaves the DP list empty.
        if (!TextUtils.isEmpty(dps) && dps.trim().startsWith("[")) {
            mAlarmDpBeanList = JSON.parseArray(dps, AlarmDpBean.class);
        }
        if (mTitleColor != 0) {
            setToolBarColor(mTitleColor);
        }
        mEmpty = findViewById(R.id.tv_alarm_empty);
        RecyclerView list = findViewById(R.id.rv_alarm_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlarmListAdapter(this);
        list.setAdapter(mAdapter);
        // The lambda reads mAlarmPresenter when tapped, so the presenter can be created a few
        // lines later.
        findViewById(R.id.btn_alarm_add).setOnClickListener(v -> mAlarmPresenter.gotoAddAlarmActivity());
        // Must follow the extras reads, because subclasses build their presenters from mGwId,
        // mDevId, mTaskName and mAlarmDpBeanList.
        initPresenter();
        // Needs the presenter created above; it is the only listener the adapter reports row
        // actions to.
        mAdapter.setOnModifyTimerListener(mAlarmPresenter);
    }

    protected void initPresenter() {
        // A missing group id reads as 0.
        long groupId = getIntent().getLongExtra("extra_group_id", 0L);
        mAlarmPresenter = new NewDpAlarmPresenter(this, this, mDevId, mTaskName, groupId, mAlarmDpBeanList);
    }

    @Override
    public void update(List<AlarmTimerBean> alarms) {
        mAdapter.setData(alarms);
        // The empty view shows exactly when the list has no rows, both after a full reload and
        // after a removal.
        mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void delete(AlarmTimerBean alarm) {
        // An alarm that is not in the list is ignored.
        mAdapter.remove(alarm);
        mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean alarm) {
        mAdapter.update(alarm);
    }

    @Override
    public int getTitleColorSegment() {
        return mTitleColor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlarmPresenter != null) {
            mAlarmPresenter.onDestroy();
        }
    }
}
