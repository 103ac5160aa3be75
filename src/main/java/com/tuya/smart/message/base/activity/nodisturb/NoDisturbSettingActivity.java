/*
 * Edits one period, held as start and end "HH:mm" strings, a seven-character repeat string and a
 * set of device ids, and lists these as four rows that showRows rebuilds after every change. Times
 * are picked in place. Repeat days and devices are chosen on screens opened by
 * NoDisturbSettingPresenter; activity results go to the presenter, and new values arrive through
 * setRepeateTime and setSelectedDevice. Save sends the values as an edit when a rule came in the
 * intent, otherwise as a new period, and saveAlarmSuccess closes the screen.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.tuya.smart.message.base.presenter.nodisturb.NodisturbListPresenter;
import com.tuya.smart.message.base.view.INoDisturbSettingView;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Adds or edits one do-not-disturb period: its start and end times, repeat days and devices (none
 * chosen: all devices); saving closes the screen with RESULT_OK.
 */
public class NoDisturbSettingActivity extends BaseActivity implements INoDisturbSettingView {

    private NoDisturbSettingPresenter mPresenter;
    private MenuList2Adapter mAdapter;
    /**
     * The rule being edited, or null when adding; only this field decides between edit and new on
     * save.
     */
    private DeviceAlarmNotDisturbVO mRule;
    /**
     * Defaults for a new period are 22:00 to 07:00 every day; "1111111" has one character a day,
     * Sunday first, as NoDisturbTimerOptionActivity reads it.
     */
    private String mStartTime = "22:00";
    private String mEndTime = "07:00";
    private String mLoops = "1111111";
    /**
     * Insertion order is kept, so the joined id string follows the order in which ids were added;
     * an empty set is shown as all devices.
     */
    private final Set<String> mDevices = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The edit flag only picks the title; save checks mRule instead.
        boolean edit = getIntent().getBooleanExtra(NodisturbListPresenter.EXTRA_DEVICE_ALARM_NODISTURB_EDIT, false);
        mRule = (DeviceAlarmNotDisturbVO) getIntent().getSerializableExtra(NodisturbListPresenter.EXTRA_DEVICE_ALARM_NODISTURB);
        setTitle(edit ? R.string.ty_alarm_edit : R.string.ty_alarm_add);
        if (mRule != null) {
            mStartTime = mRule.getStartTime();
            mEndTime = mRule.getEndTime();
            mLoops = mRule.getLoops();
            // When the nodisturb_select_all preference is true or the rule has no ids, the set
            // stays empty and the row shows all devices; otherwise "a,b" gives two ids.
            if (!PreferencesUtil.getBoolean("nodisturb_select_all", false) && !TextUtils.isEmpty(mRule.getDevIds())) {
                mDevices.addAll(Arrays.asList(mRule.getDevIds().split(",")));
            }
        }
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MenuList2Adapter(this);
        list.setAdapter(mAdapter);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                switch (menuBean.getTag()) {
                    case "start":
                    case "end":
                        // Both time rows share one picker; the tag decides which value it reads
                        // and writes.
                        pickTime("start".equals(menuBean.getTag()));
                        break;
                    case "repeat":
                        mPresenter.gotoSetRepeatPeriod(mLoops);
                        break;
                    default:
                        // The default branch serves the "devices" row, the only other tag that
                        // showRows creates.
                        mPresenter.gotoSelectDevice(mDevices.toArray(new String[0]));
                        break;
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
            }
        });
        Button save = findViewById(R.id.btn_personal_action);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator stays up until saveAlarmSuccess hides it.
                showLoading(true);
                // The ids are comma-joined, e.g. {"a","b"} gives "a,b", and an empty set gives "".
                String devIds = TextUtils.join(",", mDevices);
                if (mRule != null) {
                    mPresenter.editNodisturbAlarm(mRule.getId(), mStartTime, mEndTime, devIds, mLoops);
                } else {
                    mPresenter.saveNodisturbAlarm(mStartTime, mEndTime, devIds, mLoops);
                }
            }
        });
        // Created before showRows; the listeners use it only after onCreate returns.
        mPresenter = new NoDisturbSettingPresenter(this, this);
        showRows();
    }

    private void pickTime(final boolean start) {
        // Expects "HH:mm"; e.g. "22:00" opens the dialog at hour 22, minute 0.
        String[] time = (start ? mStartTime : mEndTime).split(":");
        // The final argument true gives a 24-hour picker, matching the 0 to 23 hours kept in the
        // strings.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Locale.US keeps the digits ASCII, and the padding turns 7 and 5 into "07:05",
                // the form that is split again above.
                String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                if (start) {
                    mStartTime = value;
                } else {
                    mEndTime = value;
                }
                showRows();
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    /**
     * The whole list is rebuilt from the fields each time, so the rows always show the current
     * values.
     */
    private void showRows() {
        List<MenuBean> rows = new ArrayList<>();
        rows.add(row("start", getString(R.string.message_dnd_start), mStartTime));
        rows.add(row("end", getString(R.string.message_dnd_end), mEndTime));
        rows.add(row("repeat", getString(R.string.repeat), NoDisturbTimerOptionActivity.describe(this, mLoops)));
        // A plural count when some ids are chosen, e.g. 3 chosen gives the plural form for 3.
        rows.add(row("devices", getString(R.string.message_dnd_devices), mDevices.isEmpty()
                ? getString(R.string.message_dnd_all_devices)
                : getResources().getQuantityString(R.plurals.message_dnd_device_count, mDevices.size(), mDevices.size())));
        mAdapter.setData(rows);
    }

    private static MenuBean row(String tag, String title, String value) {
        MenuBean row = new MenuBean();
        row.setTag(tag);
        row.setTitle(title);
        row.setSubTitle(value);
        return row;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void saveAlarmSuccess() {
        showLoading(false);
        // RESULT_OK tells the opener that a period was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setRepeateTime(String option) {
        // The new repeat string replaces the old one whole.
        mLoops = option;
        showRows();
    }

    @Override
    public void setSelectedDevice(Set<String> deviceIds) {
        // Cleared first so that the new choice replaces the previous set instead of merging with
        // it.
        mDevices.clear();
        mDevices.addAll(deviceIds);
        showRows();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
