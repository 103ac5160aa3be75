/*
 * Acts as the passive view of CameraCloudPresenter. It forwards taps and lifecycle calls to the
 * presenter, and implements ICameraCloudView, which the presenter calls to fill the day strip,
 * time bar, event list, tip, status and controls. Time-bar moves, day taps and event taps all go
 * through checkRecordingAction: onStop switches playback, and onContinue leaves it alone. The
 * delete and download buttons enter a select mode held in mSelectMode, which the select bar's OK
 * button reads. Times in the beans are multiplied by 1000 for display, and the time bar's
 * selection is divided by 1000 for the presenter.
 */
package com.tuya.smart.ipc.cloud.panel.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.floatwindow.view.FloatMonitor;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.tuya.smart.camera.uiview.view.CameraCloudStorageVideoController;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.cloud.panel.presenter.CameraCloudPresenter;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;

import java.util.List;
import java.util.TimeZone;

/**
 * A camera's cloud storage (route "camera_cloud_disk", from its settings): the service state, the
 * days with stored video, the day's video on a time bar with its events, playback with pause,
 * sound and speed, snapshot and recording, and a chosen span deleted or downloaded.
 */
public class CameraCloudActivity extends BaseCameraActivity implements ICameraCloudView,
        CameraCloudStorageVideoController.OnChildClickListener {

    /**
     * With SELECT_NONE, the select bar's OK button does nothing.
     */
    private static final int SELECT_NONE = 0;
    private static final int SELECT_DELETE = 1;
    private static final int SELECT_DOWNLOAD = 2;

    private CameraCloudPresenter mPresenter;
    private TextView mStatus;
    private TextView mPlay;
    private TextView mMute;
    private TextView mSpeed;
    private View mTip;
    private TextView mTipText;
    private Button mTipAction;
    private TextView mProgress;
    private View mSelectBar;
    private LinearLayout mDays;
    private LinearLayout mEvents;
    private PlayBackTimebarView mTimebar;
    private CameraCloudStorageVideoController mController;
    private DecryptImageView mPreview;
    private View mPhoto;
    private int mSelectMode = SELECT_NONE;
    /**
     * Mirrors the last screenToolBarShow call and is reported back through
     * isScreenOperatorVisible.
     */
    private boolean mOperatorVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A camera screen: closed with the others when its camera is gone.
        ActivityUtils.attachActivity(this);
        // If the screen is already finishing, no layout or presenter is built.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.camera_activity_cloud_disk);
        setTitle(R.string.ipc_cloud_title);
        mStatus = findViewById(R.id.tv_cloud_status);
        mPlay = findViewById(R.id.tv_cloud_play);
        mMute = findViewById(R.id.tv_cloud_mute);
        mSpeed = findViewById(R.id.tv_cloud_speed);
        mTip = findViewById(R.id.ll_cloud_tip);
        mTipText = findViewById(R.id.tv_cloud_tip);
        mTipAction = findViewById(R.id.btn_cloud_tip_action);
        mProgress = findViewById(R.id.tv_cloud_progress);
        mSelectBar = findViewById(R.id.ll_cloud_select);
        mDays = findViewById(R.id.ll_cloud_days);
        mEvents = findViewById(R.id.ll_cloud_events);
        mTimebar = findViewById(R.id.cloud_timebar);
        mController = findViewById(R.id.cloud_controller);
        mPreview = findViewById(R.id.iv_cloud_preview);
        mPhoto = findViewById(R.id.ll_cloud_photo);
        // Playback starts at speed 1; showSpeedPlayView rewrites the label later.
        mSpeed.setText(getString(R.string.ipc_cloud_speed, 1));
        mController.setOnChildClickListener(this);
        // The bar uses the device's time zone, so its day boundaries match the camera's own.
        mTimebar.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        // This listener reads mPresenter only when the bar moves, so it can be set before the
        // presenter exists.
        mTimebar.setOnBarMoveListener(new PlayBackTimebarView.OnBarMoveListener() {
            @Override
            public void onBarMoveFinish(final long startTime, final long endTime, final long currentTime, final long type, final boolean isEvent) {
                // Every finished drag hides the thumbnail that onBarMove brought up.
                notShowPlayPreviewBubble();
                // All three values at -1 mean no clip lies under the bar, so the bar is only made
                // ready to query again.
                if (startTime == -1 && endTime == -1 && currentTime == -1) {
                    mTimebar.setCanQueryData();
                    return;
                }
                // If a recording is running, the presenter decides: onStop plays the clip under
                // the bar, and onContinue keeps the current playback. Both paths re-enable
                // querying.
                mPresenter.checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        // The long values are narrowed to int because the bean takes ints.
                        TimePieceBean piece = new TimePieceBean((int) startTime, (int) endTime, (int) type, isEvent);
                        piece.setPlayTime((int) currentTime);
                        mPresenter.playByTimePieceData(piece);
                        mTimebar.setCanQueryData();
                    }

                    @Override
                    public void onContinue() {
                        mTimebar.setCanQueryData();
                    }
                });
            }

            @Override
            public void onBarMove(long tLeft, long tRight, long tCenter) {
                // Asks the presenter for a preview of the time under the bar's centre while
                // dragging.
                mPresenter.findPlayPreview(tCenter);
            }

            @Override
            public void onBarActionDown() {
            }
        });
        // The presenter gets this activity both as its context and as its view.
        mPresenter = new CameraCloudPresenter(this, mDevId, this);
        mPresenter.generateMonitor((FloatMonitor) findViewById(R.id.cloud_monitor));
        mPlay.setOnClickListener(v -> mPresenter.pauseOrResumeVideo());
        mMute.setOnClickListener(v -> mPresenter.setMuteValue());
        mSpeed.setOnClickListener(v -> mPresenter.setPlayCloudDataSpeed());
        findViewById(R.id.tv_cloud_calendar).setOnClickListener(v ->
                mPresenter.calendarManagerShow(this, getResources().getDisplayMetrics().widthPixels));
        findViewById(R.id.fl_cloud_video).setOnClickListener(v -> mPresenter.videoViewClick());
        findViewById(R.id.btn_cloud_select_ok).setOnClickListener(v -> {
            // Integer division: a selection at 1,500,999 becomes 1500 before it reaches the
            // presenter.
            long start = mTimebar.getSelectStartTime() / 1000;
            long end = mTimebar.getSelectEndTime() / 1000;
            if (mSelectMode == SELECT_DELETE) {
                mPresenter.deleteSelect(start, end);
            } else if (mSelectMode == SELECT_DOWNLOAD) {
                mPresenter.downloadSelect(start, end);
            }
        });
        // Deletes the whole day. The button is visible only in delete mode (see select).
        findViewById(R.id.btn_cloud_select_all).setOnClickListener(v -> mPresenter.deleteToday());
        findViewById(R.id.btn_cloud_select_cancel).setOnClickListener(v -> showTimeBarSelectView(false));
        mDays.setContentDescription("tuya_ipc_cloud_date");
        // State 1 shows the streaming text until the presenter reports otherwise.
        showVideoLoading(1, R.string.ipc_status_stream);
        // Every control stays disabled until the presenter enables it.
        allControllerBtnEnableState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
        // mPresenter is null when onCreate stopped at the isFinishing check.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            // The presenter is told before the activity finishes.
            mPresenter.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCameraVideoControllerChildClick(int viewId) {
        if (viewId == R.id.iv_cloud_full_screen) {
            mPresenter.fakeConfigurationChanged(mPresenter.isPortrait());
        } else if (viewId == R.id.iv_cloud_snapshot) {
            mPresenter.snapshotClick();
        } else if (viewId == R.id.iv_cloud_record) {
            mPresenter.handleRecordClick();
        } else if (viewId == R.id.iv_cloud_delete) {
            select(SELECT_DELETE);
        } else if (viewId == R.id.iv_cloud_download) {
            select(SELECT_DOWNLOAD);
        }
    }

    /**
     * Enters delete or download mode. The mode only changes what OK does; both modes show the same
     * time-bar selection area.
     */
    private void select(int mode) {
        mSelectMode = mode;
        // The select-all button appears only in delete mode.
        findViewById(R.id.btn_cloud_select_all).setVisibility(mode == SELECT_DELETE ? View.VISIBLE : View.GONE);
        mSelectBar.setVisibility(View.VISIBLE);
        mTimebar.showSelectTimeArea(true);
    }

    @Override
    public void showVideoLoading(int state, int textResId) {
        // Only state 2 hides the status. Any other state, such as 1 (loading) or 5 (error), shows
        // textResId.
        mStatus.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        mStatus.setText(textResId);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        // Covers snapshot, record, delete and download on the controller, plus play, speed and
        // mute.
        mController.setChildEnabled(enable, R.id.iv_cloud_snapshot, R.id.iv_cloud_record,
                R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mPlay.setEnabled(enable);
        mSpeed.setEnabled(enable);
        mMute.setEnabled(enable);
    }

    @Override
    public void otherControllerBtnEableState(boolean enable) {
        // Unlike allControllerBtnEnableState, this leaves record, play and mute unchanged.
        mController.setChildEnabled(enable, R.id.iv_cloud_snapshot, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mSpeed.setEnabled(enable);
    }

    /**
     * 10003 has stored video, 10004 an expired service whose video can still be watched, 10002
     * and 10005 no stored video, 10006 a failed query; others mean no service was bought.
     */
    @Override
    public void showNoCloudDataView(int state) {
        // The tip and its button start visible; each case hides what it does not use.
        mTip.setVisibility(View.VISIBLE);
        mTipAction.setVisibility(View.VISIBLE);
        switch (state) {
            case 10003:
                // Stored video exists, so no tip is shown.
                mTip.setVisibility(View.GONE);
                return;
            case 10004:
                mTipText.setText(R.string.ipc_cloud_state_expired);
                mTipAction.setText(R.string.ipc_cloud_buy);
                mTipAction.setOnClickListener(v -> mPresenter.gotoHybridCloudActivity());
                mPresenter.dismissDelayedExpiredCloudTip();
                return;
            case 10002:
            case 10005:
                mTipText.setText(R.string.ipc_cloudstorage_no_data);
                // No stored video: the tip gets no button and the status shows the same text.
                mTipAction.setVisibility(View.GONE);
                showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                return;
            case 10006:
                mTipText.setText(R.string.ipc_cloud_state_failed);
                mTipAction.setText(R.string.ipc_cloud_retry);
                // The button reruns the query through the presenter.
                mTipAction.setOnClickListener(v -> mPresenter.retry());
                showVideoLoading(3, R.string.ipc_cloud_state_failed);
                return;
            default:
                mTipText.setText(R.string.ipc_cloud_state_none);
                mTipAction.setText(R.string.ipc_cloud_buy);
                mTipAction.setOnClickListener(v -> mPresenter.gotoHybridCloudActivity());
                showVideoLoading(4, R.string.ipc_cloud_state_none);
        }
    }

    @Override
    public void disMissCloudTip() {
        mTip.setVisibility(View.GONE);
    }

    @Override
    public void updateDayListView() {
        // The strip is rebuilt from scratch on each call, in the presenter's order.
        mDays.removeAllViews();
        List<CloudDayBean> days = mPresenter.getCloudDays();
        for (final CloudDayBean day : days) {
            TextView item = new TextView(this);
            // Example: month 3, day 7 is shown as "3/7".
            item.setText(day.getMonth() + "/" + day.getDay());
            item.setPadding(24, 0, 24, 0);
            item.setGravity(android.view.Gravity.CENTER);
            // Only the day whose status is SELECT is highlighted.
            boolean selected = day.getStatus() == CloudDayBean.STATUS.SELECT;
            item.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            item.setBackgroundColor(selected ? Color.rgb(0xFF, 0x59, 0x2A) : Color.TRANSPARENT);
            // While recording, the presenter may keep the current day: onContinue changes nothing.
            item.setOnClickListener(v -> mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    mPresenter.selectCloudDay(day);
                }

                @Override
                public void onContinue() {
                }
            }));
            mDays.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setSelectDayView(int index) {
        // An index outside the strip is ignored. The focus request goes up from the strip to its
        // parents.
        if (index >= 0 && index < mDays.getChildCount()) {
            View item = mDays.getChildAt(index);
            item.getParent().requestChildFocus(item, item);
        }
    }

    @Override
    public void updateSelectDayView(CloudDayBean day) {
        // The argument is not read. The rebuilt strip takes the selection from each day's status.
        updateDayListView();
    }

    @Override
    public void initCloudTimerBar(CloudDayBean day) {
        // The day's start is multiplied by 1000 for the bar, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000.
        mTimebar.setCurrentTimeConfig(day.getCurrentStartDayTime() * 1000L);
        // The previous day's clips and events are cleared until updateTimerRuler and
        // updateTimeRangeListView refill them.
        mTimebar.setRecordDataExistTimeClipsList(null, null);
        mEvents.removeAllViews();
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> pieces, long currentTimeInMillis) {
        // The first piece is marked current; a null or empty list marks none.
        TimePieceBean current = pieces == null || pieces.isEmpty() ? null : pieces.get(0);
        mTimebar.setRecordDataExistTimeClipsList(pieces, current);
        mTimebar.setQueryNewVideoData(false);
        // A time of 0 or less leaves the bar where it is.
        if (currentTimeInMillis > 0) {
            mTimebar.setCurrentTimeInMillisecond(currentTimeInMillis);
        }
    }

    @Override
    public void updateTimerRulerCurrentTime(long timeInMillis) {
        mTimebar.setCurrentTimeInMillisecond(timeInMillis);
    }

    @Override
    public void clearTimeViewPieceData() {
        mTimebar.setCanQueryData();
    }

    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> ranges, String encryptKey) {
        mEvents.removeAllViews();
        TimeZone zone = TimeZoneUtils.getTimeZone(this, mDevId);
        // An empty list leaves the event area blank; showTimeRangNull is the call that shows the
        // empty text.
        for (final TimeRangeBean range : ranges) {
            TextView item = new TextView(this);
            item.setPadding(24, 16, 24, 16);
            item.setTextColor(Color.DKGRAY);
            // Shown in the device's time zone. Example: a range from 3600 to 3660 in a UTC zone
            // reads "01:00:00 - 01:01:00".
            item.setText(DateUtils.parseDateToString(range.getStartTime() * 1000L, "HH:mm:ss", zone) + " - "
                    + DateUtils.parseDateToString(range.getEndTime() * 1000L, "HH:mm:ss", zone));
            item.setOnClickListener(v -> mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    // The start time is stored with the presenter before playback of the range
                    // begins.
                    mPresenter.setTimeRangeBeanStartTime(range.getStartTime());
                    mPresenter.playByTimeRangeData(range);
                }

                @Override
                public void onContinue() {
                }
            }));
            mEvents.addView(item);
        }
    }

    @Override
    public void showTimeRangNull() {
        mEvents.removeAllViews();
        TextView empty = new TextView(this);
        empty.setPadding(24, 16, 24, 16);
        empty.setText(R.string.ipc_cloud_no_events);
        mEvents.addView(empty);
    }

    @Override
    public void showTimeBarSelectView(boolean show) {
        showTimeBarSelectView(show, true);
    }

    @Override
    public void showTimeBarSelectView(boolean show, boolean resetTime) {
        // Hiding always leaves select mode. resetTime is not read.
        if (!show) {
            mSelectMode = SELECT_NONE;
        }
        mSelectBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The area is toggled only when its state differs, so repeated calls do not flip it back.
        if (mTimebar.isSelectTimeArea() != show) {
            mTimebar.showSelectTimeArea(show);
        }
    }

    @Override
    public void showPlayPreviewBubble(String version, String snapshotUrl, String encryptKey) {
        mPreview.setVisibility(View.VISIBLE);
        // The key's bytes come from String.getBytes in the default charset; a null key passes
        // null. version is not read.
        mPreview.setImageURI(snapshotUrl, encryptKey == null ? null : encryptKey.getBytes());
    }

    @Override
    public void notShowPlayPreviewBubble() {
        mPreview.setVisibility(View.GONE);
    }

    @Override
    public void videoOnPause() {
        mPlay.setText(R.string.ipc_cloud_play);
    }

    @Override
    public void videoOnResume() {
        mPlay.setText(R.string.ipc_cloud_pause);
    }

    @Override
    public void showPlayBtn(boolean show) {
        // true shows the "play" label, meaning playback is paused.
        mPlay.setText(show ? R.string.ipc_cloud_play : R.string.ipc_cloud_pause);
    }

    @Override
    public void errorCameraCloudLiveUI(int textResId) {
        // State 5 keeps the error text visible, and the play label returns to "play".
        showVideoLoading(5, textResId);
        mPlay.setText(R.string.ipc_cloud_play);
    }

    /** 1 is muted. */
    @Override
    public void muteView(int mute) {
        // Any value other than 1 shows the sound-on label.
        mMute.setText(mute == 1 ? R.string.ipc_cloud_sound_off : R.string.ipc_cloud_sound_on);
    }

    @Override
    public void showSpeedPlayView(int multiple) {
        // multiple fills the speed string, e.g. 2 for double speed.
        mSpeed.setText(getString(R.string.ipc_cloud_speed, multiple));
    }

    /** The video blinks as a shutter would; the saved picture follows in the photo tile. */
    @Override
    public void startSnapshot() {
        // The video fades from 20% to full opacity over 300 ms.
        AlphaAnimation blink = new AlphaAnimation(0.2f, 1f);
        blink.setDuration(300);
        findViewById(R.id.fl_cloud_video).startAnimation(blink);
    }

    /** A saved recording blinks the video too, before its tile shows. */
    @Override
    public void startVideoSnapshot() {
        startSnapshot();
    }

    @Override
    public void startRecordRefresh() {
        mController.recordState(true);
    }

    @Override
    public void stopRecordRefresh() {
        mController.recordState(false);
    }

    @Override
    public void showPhoto(String path, String tip) {
        mPhoto.setVisibility(View.VISIBLE);
        if (path != null) {
            ((DecryptImageView) findViewById(R.id.iv_cloud_photo)).setImageURI(Uri.fromFile(new java.io.File(path)));
        }
        ((TextView) findViewById(R.id.tv_cloud_photo_tip)).setText(tip);
        // Any pending dismiss is cancelled first, so the tile stays for 3000 ms after the latest
        // picture.
        mPresenter.dismissPhotoHandle();
        mPresenter.dismissPhotoDelay(3000);
    }

    @Override
    public void dismissPhoto() {
        mPhoto.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int textResId, int duration) {
        Toast.makeText(this, textResId, duration).show();
    }

    @Override
    public void showProgress(String text) {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setText(text);
        // A plain progress text drops the cancel listener left over from a download.
        mProgress.setOnClickListener(null);
    }

    @Override
    public void showDownloadStart() {
        // A download starts at 0 progress.
        showDownloadProgress(0);
    }

    /** A tap on the download's progress cancels it. */
    @Override
    public void showDownloadProgress(int progress) {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setText(getString(R.string.ipc_cloud_downloading, progress));
        // Each progress update sets the cancel listener again; showProgress clears it.
        mProgress.setOnClickListener(v -> mPresenter.cancelDownload());
    }

    @Override
    public void dismissProgress() {
        mProgress.setVisibility(View.GONE);
    }

    /** Landscape (or full screen) leaves only the video and the playback buttons. */
    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        int visibility = isPortrait ? View.VISIBLE : View.GONE;
        findViewById(R.id.hsv_cloud_days).setVisibility(visibility);
        findViewById(R.id.fl_cloud_timebar).setVisibility(visibility);
        mEvents.setVisibility(visibility);
        View video = findViewById(R.id.fl_cloud_video);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) video.getLayoutParams();
        // Portrait uses 220dp converted to pixels, e.g. 660px at density 3. Landscape sets the
        // height to 0 with weight 1, so the video fills the remaining space.
        lp.height = isPortrait ? (int) (220 * getResources().getDisplayMetrics().density) : 0;
        lp.weight = isPortrait ? 0 : 1;
        video.setLayoutParams(lp);
        // After a rotation, the toolbars are always shown again.
        screenToolBarShow(true);
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mOperatorVisible = show;
        int visibility = show ? View.VISIBLE : View.GONE;
        // The operate bar and the video controller are hidden or shown together.
        findViewById(R.id.ll_cloud_operate).setVisibility(visibility);
        mController.setVisibility(visibility);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mOperatorVisible;
    }
}
