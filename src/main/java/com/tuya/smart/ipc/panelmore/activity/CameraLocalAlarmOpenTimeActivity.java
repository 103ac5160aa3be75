/*
 * Builds a motion alarm schedule form in code: a hidden all-day checkbox, start and end text
 * fields and a save button. CameraLocalAlarmOpenTimePresenter drives the form through the
 * ILocalAlarmOpenTimeView callbacks: it fills the two fields and can reveal the checkbox. User
 * actions go back to the presenter: toggling the checkbox sends the all-day choice, and save sends
 * both field texts as typed. The presenter is released in onDestroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraLocalAlarmOpenTimePresenter;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

/**
 * When the motion alarm is on: all day, or from a start to an end time (HH:mm).
 */
public class CameraLocalAlarmOpenTimeActivity extends BaseCameraActivity implements ILocalAlarmOpenTimeView {

    private CameraLocalAlarmOpenTimePresenter mPresenter;
    private CheckBox mAllDay;
    private EditText mStart;
    private EditText mEnd;

    public static Intent gotoCameraLocalAlarmOpenTimeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraLocalAlarmOpenTimeActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ipc_alarm_timer_settings);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mAllDay = new CheckBox(this);
        // The checkbox stays hidden until the presenter calls showAllPanelView, so the all-day
        // option appears only when the presenter asks for it.
        mAllDay.setVisibility(View.GONE);
        mStart = new EditText(this);
        mEnd = new EditText(this);
        Button save = new Button(this);
        save.setText(R.string.save);
        root.addView(mAllDay);
        root.addView(mStart);
        root.addView(mEnd);
        root.addView(save);
        setContentView(root);
        // The presenter is built after super.onCreate has run and before the listeners below,
        // because both listener lambdas call it.
        mPresenter = new CameraLocalAlarmOpenTimePresenter(this, this, mDevId);
        mAllDay.setOnCheckedChangeListener((v, checked) -> mPresenter.setMotionAlarmModelAll(checked));
        // Both texts are read when save is clicked and passed on unparsed; checking their format
        // is left to the presenter.
        save.setOnClickListener(v -> mPresenter.setMotionMonitorTimePiece(mStart.getText().toString(), mEnd.getText().toString()));
    }

    @Override
    public void setMitionTimePiece(String[] times) {
        // The array must have at least two entries, start first and end second. A shorter array
        // throws ArrayIndexOutOfBoundsException, and any extra entries are ignored.
        mStart.setText(times[0]);
        mEnd.setText(times[1]);
    }

    @Override
    public void showAllPanelView(boolean isAllTime) {
        mAllDay.setVisibility(View.VISIBLE);
        // The change listener is already attached, so a setChecked that changes the box's state
        // also calls setMotionAlarmModelAll with the new value.
        mAllDay.setChecked(isAllTime);
    }

    @Override
    public void showErrorDialog() {
        // Failure is shown as a short toast that reuses the screen's title string.
        Toast.makeText(this, R.string.ipc_alarm_timer_settings, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
