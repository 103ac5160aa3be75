/*
 * Wires the audio alarm page to CameraAudioPresenter. onCreate splits the media URL from its key,
 * builds the presenter and hooks up the buttons, and lifecycle calls are forwarded to the
 * presenter. The presenter calls back to update the play button and the seek bar, and to close the
 * page after a deletion. The presenter must exist before onResume, which is why it is created in
 * onCreate.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.presenter.CameraAudioPresenter;
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Collections;
import java.util.Map;

/**
 * A camera's audio alarm from the message centre ("url@key" in message_media_url, the camera's id
 * in extra_camera_uuid): it plays once the camera's player is ready; play / pause, a seek bar over
 * the played position, and deletion of the alarm once confirmed.
 */
public class CameraAudioActivity extends BaseCameraActivity implements ICameraAudioView {

    private CameraAudioPresenter mPresenter;
    /**
     * Both start empty, so the presenter and the play button always get non-null strings.
     */
    private String mUrl = "";
    private String mKey = "";
    private TextView mPlay;
    private SeekBar mProgress;

    /** The audio is the message's; an alarm without its camera's id still plays. */
    @Override
    protected void checkDevId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_audio);
        CameraPhotoActivity.MediaPageHeader.bind(this);
        String url = getIntent().getStringExtra("message_media_url");
        if (url != null && url.contains("@")) {
            // Split at the last '@', so "a@b@k" gives URL "a@b" and key "k". A URL without '@'
            // keeps an empty key, and a missing extra leaves both empty.
            mUrl = url.substring(0, url.lastIndexOf('@'));
            mKey = url.substring(url.lastIndexOf('@') + 1);
        } else if (url != null) {
            mUrl = url;
        }
        // mDevId may be null because checkDevId lets the page open without it, so an empty id is
        // passed instead.
        mPresenter = new CameraAudioPresenter(this, mDevId == null ? "" : mDevId, this, mUrl, mKey);
        mPlay = findViewById(R.id.tv_audio_play);
        mPlay.setOnClickListener(v -> mPresenter.playPauseAudio(mUrl, mKey));
        mProgress = findViewById(R.id.sb_audio_progress);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends rather than on every progress change, so the
                // player gets one seek per gesture.
                mPresenter.seekTo(seekBar.getProgress());
            }
        });
        final String id = getIntent().getStringExtra("message_media_id");
        View delete = findViewById(R.id.album_delete);
        // Without a message id there is nothing to delete, so the button is hidden.
        delete.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ipc_album_delete_hint), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The presenter takes a list, so the single id is wrapped.
                        mPresenter.deleteMessage(Collections.singletonList(id));
                    }
                }));
        // The page starts in the paused look until the presenter reports playback.
        showAudioPause();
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
    public void updatePlayProgress(Map<String, Long> progress) {
        Long duration = progress.get("duration");
        Long played = progress.get("progress");
        // Updates only when both duration and progress are present; the values are cut to int for
        // the SeekBar.
        if (duration != null && played != null) {
            mProgress.setMax(duration.intValue());
            mProgress.setProgress(played.intValue());
        }
    }

    @Override
    public void showAudioPlaying() {
        mPlay.setText(R.string.ipc_audio_pause);
        mPlay.setSelected(true);
    }

    @Override
    public void showAudioPause() {
        mPlay.setText(R.string.ipc_audio_play);
        mPlay.setSelected(false);
    }

    /** The alarm was deleted: its id goes back to the caller under "id". */
    @Override
    public void finishActivity() {
        CameraPhotoActivity.MediaPageHeader.finishDeleted(this);
    }
}
