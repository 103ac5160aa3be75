/*
 * Plays back the doorbell's SD-card recordings through DoorBellCameraPlaybackPresenter. onCreate
 * binds the views and builds the presenter through createPresenter. It then hands over the monitor
 * and shows the device name and the presenter's current day. Only after the listeners are set does
 * it ask for a storage check. The presenter reports back through IDoorBellCameraPlaybackView with
 * the day, the list of pieces, load and end states, sound and layout. One status text serves
 * loading, failure and the end message, each replacing the last, and it is hidden once playback
 * starts.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPlaybackPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The doorbell's playback of its SD card (the panel's playback button; the camera as
 * "extra_camera_uuid"): the day, chosen on the calendar, and its recorded pieces, a tapped piece
 * played with its state, sound and full screen; a faulty card is offered a format.
 */
public class DoorBellCameraPlaybackActivity extends BaseActivity implements IDoorBellCameraPlaybackView {
    private DoorBellCameraPlaybackPresenter mPresenter;
    private YUVMonitorTextureView mMonitor;
    private TextView mStatus;
    private View mToolBar;
    private LinearLayout mPieces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_playback);
        mMonitor = findViewById(R.id.doorbell_playback_monitor);
        mStatus = findViewById(R.id.doorbell_playback_status);
        mToolBar = findViewById(R.id.doorbell_playback_toolbar);
        mPieces = findViewById(R.id.doorbell_playback_pieces);
        // Built through an overridable factory so a subclass can supply its own presenter; the id
        // is null when the extra is absent.
        mPresenter = createPresenter(getIntent().getStringExtra(UrlRouterUtils.EXTRA_CAMERA_UUID));
        mPresenter.generateMonitor(mMonitor);
        ((TextView) findViewById(R.id.doorbell_playback_title)).setText(mPresenter.getDeviceName());
        updateDayText(mPresenter.getCurrentDayString());

        // The day row opens the presenter's calendar, and updateDayText rewrites the same view.
        findViewById(R.id.doorbell_playback_day).setOnClickListener(v -> mPresenter.calendManagerShow());
        mMonitor.setOnClickListener(v -> mPresenter.videoViewClick());
        findViewById(R.id.doorbell_playback_mute).setOnClickListener(v -> mPresenter.mute());
        // A portrait screen asks for landscape and any other asks for portrait; the layout then
        // changes through onConfigurationChanged.
        findViewById(R.id.doorbell_playback_full_screen).setOnClickListener(v -> setRequestedOrientation(
                mPresenter.isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        // Runs last, so every view and listener exists before the presenter can answer.
        mPresenter.checkDeviceStorage();
    }

    protected DoorBellCameraPlaybackPresenter createPresenter(String devId) {
        return new DoorBellCameraPlaybackPresenter(this, devId, this);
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
        mPresenter.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void updateDayText(String day) {
        ((TextView) findViewById(R.id.doorbell_playback_day)).setText(day);
    }

    @Override
    public void startVideoLoading(int state, int textResId) {
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(textResId);
    }

    /** Each piece as its start and end time; a tap plays it. */
    @Override
    public void updatePlaybackTimeList(List pieces) {
        // Cleared before the null check, so a null list empties the day's pieces.
        mPieces.removeAllViews();
        if (pieces == null) {
            return;
        }
        // Uses the local time zone and a 24-hour clock, built anew on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (Object item : pieces) {
            // Items arrive in a raw List and are cast, so any other type throws
            // ClassCastException.
            TimePieceBean piece = (TimePieceBean) item;
            TextView row = new TextView(this);
            // Times are in seconds. The 1000L keeps the product long, so 3600 becomes 3,600,000
            // ms, whereas an int product would overflow for any value over 2,147,483.
            row.setText(format.format(new Date(piece.getStartTime() * 1000L)) + " - "
                    + format.format(new Date(piece.getEndTime() * 1000L)));
            // Opaque white, written as an ARGB literal.
            row.setTextColor(0xFFFFFFFF);
            row.setPadding(24, 24, 24, 24);
            // Each row keeps its own piece, so a tap plays exactly that span.
            row.setOnClickListener(v -> mPresenter.startPlayback(piece));
            mPieces.addView(row);
        }
    }

    @Override
    public void showPlaybackUI() {
        mStatus.setVisibility(View.GONE);
    }

    @Override
    public void showNoplaybackUI(String text, boolean retry) {
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(text);
    }

    @Override
    public void showFormatSDCardDialog() {
        // Confirm formats the card through the presenter; cancel only dismisses.
        new AlertDialog.Builder(this)
                .setMessage(R.string.ipc_errmsg_record_play_failed)
                .setPositiveButton(R.string.ipc_doorbell_format, (dialog, which) -> mPresenter.formatSDcard())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showPlaybackStart() {
        mStatus.setVisibility(View.GONE);
    }

    @Override
    public void showPlaybackOver() {
        // The status text becomes visible again with the end message.
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(R.string.ipc_doorbell_playback_over);
    }

    @Override
    public void setBtMuteStatus(int mode) {
        ((TextView) findViewById(R.id.doorbell_playback_mute)).setText(mode == 2 ? R.string.ipc_doorbell_sound_off : R.string.ipc_doorbell_sound_on);
    }

    @Override
    public void fullScreen() {
        // Also hides the piece list, leaving only the video; the toolbar is left to
        // screenToolBarShow.
        findViewById(R.id.doorbell_playback_portrait).setVisibility(View.GONE);
        findViewById(R.id.doorbell_playback_list).setVisibility(View.GONE);
        mMonitor.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        mMonitor.requestLayout();
    }

    @Override
    public void portraitScreen() {
        findViewById(R.id.doorbell_playback_portrait).setVisibility(View.VISIBLE);
        findViewById(R.id.doorbell_playback_list).setVisibility(View.VISIBLE);
        // Restored because screenToolBarShow may have hidden it during full screen.
        mToolBar.setVisibility(View.VISIBLE);
        // Uses the same monitor height dimension as the live panel.
        mMonitor.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.doorbell_panel_monitor_height);
        mMonitor.requestLayout();
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mToolBar.getVisibility() == View.VISIBLE;
    }
}
