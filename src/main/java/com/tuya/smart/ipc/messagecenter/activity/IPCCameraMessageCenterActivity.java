/*
 * Shows one camera's alarms for one day and lets the user step through days, pick an alarm kind
 * and check alarms for deletion. onCreate fixes the camera's time zone and the day, then builds
 * the presenter with this page as its view. After that, showDay asks for the day's list and
 * showCalendar asks for the month's marked days. The presenter answers through the IMoreMotionView
 * methods, and those methods share the editing flag and the last list drawn, so toggling edit mode
 * redraws the same rows with check marks.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.presenter.CameraMoreMotionPresenter;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.WidgetUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A camera's alarms (route "camera_message_panel": the camera as "extra_camera_uuid", the day of
 * "extra_message_time" in seconds, else today): the day's alarms of the picked kind, the days of
 * the month with alarms, a day before or after; a tapped alarm opens its media's player, or in
 * edit mode is checked for deletion.
 */
public class IPCCameraMessageCenterActivity extends BaseActivity implements IMoreMotionView {
    protected CameraMoreMotionPresenter mPresenter;
    /**
     * The camera's zone: every day boundary and every formatted time uses it, so a day means the
     * camera's day rather than the phone's.
     */
    private TimeZone timeZone;
    /**
     * The day shown; only its date matters, and moveDay shifts it in place.
     */
    private Calendar day;
    private boolean editing;
    /**
     * The last list drawn, kept so that an edit toggle can redraw it; null before the first list
     * and after deleteAllView.
     */
    private List<CameraMessageBean> currentList;
    private TextView mDay;
    private TextView mDays;
    private TextView mEmpty;
    private TextView mEdit;
    private TextView mDelete;
    private LinearLayout mKinds;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_activity_camera_alarm_list);
        String devId = getIntent().getStringExtra("extra_camera_uuid");
        timeZone = TimeZoneUtils.getTimeZone(this, devId);
        day = Calendar.getInstance(timeZone);
        int time = getIntent().getIntExtra("extra_message_time", 0);
        if (time > 0) {
            // Seconds become milliseconds in long arithmetic: 1700000000 * 1000 would overflow an
            // int, while with 1000L it gives 1700000000000. A missing, zero or negative extra
            // keeps the current time.
            day.setTimeInMillis(time * 1000L);
        }
        // An unknown device leaves the title empty instead of failing.
        DeviceBean device = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        ((TextView) findViewById(R.id.camera_alarm_title)).setText(device == null ? "" : device.getName());
        mDay = findViewById(R.id.camera_alarm_day);
        mDays = findViewById(R.id.camera_alarm_days);
        mEmpty = findViewById(R.id.camera_alarm_empty);
        mEdit = findViewById(R.id.camera_alarm_edit);
        mDelete = findViewById(R.id.camera_alarm_delete);
        mKinds = findViewById(R.id.camera_alarm_kinds);
        mList = findViewById(R.id.camera_alarm_list);
        mPresenter = new CameraMoreMotionPresenter(this, devId, this);
        findViewById(R.id.camera_alarm_prev).setOnClickListener(v -> moveDay(-1));
        findViewById(R.id.camera_alarm_next).setOnClickListener(v -> moveDay(1));
        // UN_EDIT leaves edit mode and SELECT_NONE (state 3, above 0) enters it with nothing
        // checked. The page's own flag changes only when the presenter calls
        // changeMotionRecycleView back.
        mEdit.setOnClickListener(v -> mPresenter.setSelectMode(editing
                ? IMoreMotionPanelModel.SelectModeEnum.UN_EDIT : IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE));
        mDelete.setOnClickListener(v -> mPresenter.deleteMessage());
        showDay();
        mPresenter.showCalendar();
    }

    private void moveDay(int days) {
        // Calendar.add carries over month and year ends, so 2024-03-01 minus one day is
        // 2024-02-29. Both the list and the month's days are reloaded because the month may have
        // changed.
        day.add(Calendar.DAY_OF_MONTH, days);
        showDay();
        mPresenter.showCalendar();
    }

    private String format(String pattern, long millis) {
        // A new formatter is made per call. Locale.US keeps the digits ASCII, and the camera's
        // zone decides which date an instant falls on.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(millis);
    }

    private void showDay() {
        mDay.setText(format("yyyy-MM-dd", day.getTimeInMillis()));
        // The same instant is shown as "2024-03-05" and queried as "20240305".
        mPresenter.getCameraMotionList(format("yyyyMMdd", day.getTimeInMillis()));
    }

    @Override
    public void updateCalendarData(Map<String, List<String>> dayMap) {
        // Only the shown month's entry is read, keyed like "202403". A missing or empty entry
        // clears the text; otherwise the days are joined as "05, 12".
        List<String> days = dayMap.get(format("yyyyMM", day.getTimeInMillis()));
        mDays.setText(days == null || days.isEmpty() ? "" : getString(R.string.ipc_alarm_list_days, TextUtils.join(", ", days)));
    }

    @Override
    public void queryCalendarData() {
        // Calendar.MONTH counts from 0, so March is passed as 3.
        mPresenter.queryCalendarData(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void changeMotionRecycleView(boolean edit) {
        editing = edit;
        mEdit.setText(edit ? R.string.ipc_alarm_list_done : R.string.ipc_alarm_list_edit);
        mDelete.setVisibility(edit ? View.VISIBLE : View.GONE);
        // Redraws the last list so that check marks appear or vanish with the mode.
        updateMotionView(currentList);
    }

    @Override
    public void updateDeleteMessageCount(int count) {
        mDelete.setText(getString(R.string.ipc_alarm_list_delete, count));
        mDelete.setEnabled(count > 0);
    }

    @Override
    public void updateMotionView(List<CameraMessageBean> list) {
        currentList = list;
        mList.removeAllViews();
        // Null and empty lists both show the empty text; the old rows are removed first in every
        // case.
        mEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list == null) {
            return;
        }
        for (CameraMessageBean bean : list) {
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            // getTime is in seconds and is a long, so multiplying by 1000 stays in range. A
            // checked alarm in edit mode reads like "[x] 08:15:02  title"; outside edit mode the
            // row has no box.
            row.setText((editing ? (bean.isDelete() ? "[x] " : "[ ] ") : "")
                    + format("HH:mm:ss", bean.getTime() * 1000) + "  " + (bean.getMsgTitle() == null ? "" : bean.getMsgTitle()));
            row.setOnClickListener(v -> {
                // editing is read at tap time. In edit mode the tap goes to cameraMessageClick;
                // otherwise it goes to onMediaClick.
                if (editing) {
                    mPresenter.cameraMessageClick(bean);
                } else {
                    mPresenter.onMediaClick(bean);
                }
            });
            mList.addView(row);
        }
    }

    @Override
    public void deleteAllView() {
        updateMotionView(null);
    }

    @Override
    public void updateClassifyData(List<CameraMessageClassifyBean> list) {
        // The list is iterated, so it must not be null. A tap marks only the tapped kind as
        // selected, redraws the chips from the same list, then tells the presenter.
        mKinds.removeAllViews();
        for (CameraMessageClassifyBean kind : list) {
            TextView chip = new TextView(this);
            chip.setPadding(24, 16, 24, 16);
            chip.setText(kind.getDescribe());
            chip.setSelected(kind.isSelected());
            chip.setTextColor(getResources().getColor(kind.isSelected() ? R.color.ipc_alarm_list_kind_on : R.color.ipc_alarm_list_kind_off));
            chip.setOnClickListener(v -> {
                for (CameraMessageClassifyBean other : list) {
                    // The comparison is by identity, so exactly the tapped bean ends up selected
                    // even if two kinds share a name.
                    other.setSelected(other == kind);
                }
                updateClassifyData(list);
                mPresenter.setSelectClassify(kind);
            });
            mKinds.addView(chip);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Anything that is not landscape, including an undefined orientation, takes the portrait
        // path.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchToLandscape();
        } else {
            switchToPortrait();
        }
    }

    /** The page's content area in this orientation: the screen's width. */
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isLandscape) {
        return new RelativeLayout.LayoutParams(getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /** Whether turning the page changes the window's full-screen flag; the phone page keeps it. */
    protected boolean operateWindowFullScreenFlag() {
        return false;
    }

    /** The phone page keeps its one layout when turned. */
    protected void switchToLandscape() {
    }

    protected void switchToPortrait() {
    }

    protected int getScreenWidth() {
        return WidgetUtils.getScreenWidth(this);
    }

    protected int getScreenHeight() {
        return WidgetUtils.getScreenHeight(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set late in onCreate, so it can still be null if the page is torn down
        // before that point.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
