/*
 * Wires the video alarm page to CameraVideoPlayerPresenter. onCreate splits the URL from its key,
 * builds the presenter, hands it the monitor view and hooks up the play control and the download,
 * share and delete buttons. The presenter reports back through the view methods: playback state
 * and progress go to the VideoPlayerController, and download progress goes to a CloudProgressView
 * dialog. A finished deletion closes the page with the id as its result.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.floatwindow.view.FloatMonitor;
import com.tuya.smart.camera.uiview.view.CloudProgressView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.Map;

/**
 * A camera's video alarm from the message centre ("url@key" in message_media_url, the camera's id
 * in extra_camera_uuid): the video on its monitor, started once the camera's player is ready, with
 * play / pause, download, share and deletion of the alarm once confirmed.
 */
public class CameraVideoActivity extends BaseCameraActivity implements ICameraVideoPlayView {

    private CameraVideoPlayerPresenter mPresenter;
    private VideoPlayerController mController;
    private CloudProgressView mProgressView;
    private String mUrl = "";
    /**
     * Empty unless message_media_url is present, so play, download and share never receive null.
     */
    private String mKey = "";

    /** The video is the message's; an alarm without its camera's id still plays. */
    @Override
    protected void checkDevId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_video);
        CameraPhotoActivity.MediaPageHeader.bind(this);
        String url = getIntent().getStringExtra("message_media_url");
        if (url != null && url.contains("@")) {
            mUrl = url.substring(0, url.lastIndexOf('@'));
            // Same split as the audio page: the last '@' divides URL and key, so "a@b@k" gives
            // "a@b" and "k".
            mKey = url.substring(url.lastIndexOf('@') + 1);
        } else if (url != null) {
            mUrl = url;
        }
        mController = findViewById(R.id.vpc_controller);
        // mDevId may be null because checkDevId skips the check, so an empty id is passed instead.
        mPresenter = new CameraVideoPlayerPresenter(this, mDevId == null ? "" : mDevId, this);
        // The presenter gets the monitor here in onCreate, before onResume and before any play
        // request from the buttons.
        mPresenter.generateMonitor((FloatMonitor) findViewById(R.id.monitor));
        mController.setOnPlayClickListener(state -> {
            // PLAY is the state shown while playing, so a tap pauses. After the end, a tap starts
            // over through startPlay; otherwise it resumes where it paused.
            if (state == VideoPlayerController.VideoPlayState.PLAY) {
                mPresenter.videoPause();
            } else if (mPresenter.isPlayEnd()) {
                startPlay();
            } else {
                mPresenter.videoResume();
            }
        });
        findViewById(R.id.album_download).setOnClickListener(v -> mPresenter.downloadVideo(mUrl, mKey));
        findViewById(R.id.album_share).setOnClickListener(v -> mPresenter.shareVideo(mUrl, mKey));
        final String id = getIntent().getStringExtra("message_media_id");
        View delete = findViewById(R.id.album_delete);
        // The button is hidden without a message id, so deletion is only offered for a real
        // message.
        delete.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ipc_album_delete_hint), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.deleteMessage(id);
                    }
                }));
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
    public void startPlay() {
        // Plays the message's URL with its key; the play button also comes here once playback has
        // ended.
        mPresenter.videoPlay(mUrl, 0, mKey);
    }

    @Override
    public void updatePlayProgress(Map<String, Long> progress) {
        Long duration = progress.get("duration");
        Long played = progress.get("progress");
        // Both values must be present; the controller receives them as longs.
        if (duration != null && played != null) {
            mController.setProgress(played, duration);
        }
    }

    @Override
    public void updatePlayStateView(VideoPlayerController.VideoPlayState state) {
        mController.setPlayState(state);
    }

    @Override
    public void finishPlay() {
        // Shows the paused state, so the next tap goes through the ended check in the play
        // listener.
        mController.setPlayState(VideoPlayerController.VideoPlayState.PAUSE);
    }

    @Override
    public void showDownloadDialog() {
        // Reuses a dialog still open from an earlier download, and resets its cancel button and
        // listener each time.
        if (mProgressView == null) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(true);
        mProgressView.setCancelTxt(getString(R.string.action_cancel));
        // Cancel hands the stop to the presenter.
        mProgressView.setOnCancelListener(() -> mPresenter.cancelDownload());
        mProgressView.showDialog();
    }

    @Override
    public void showDownloadProgress(int progress) {
        // Progress that arrives while no dialog is shown is dropped.
        if (mProgressView != null) {
            mProgressView.setProgressTxt(progress, "");
        }
    }

    @Override
    public void hideDownloadDialog() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            // Set to null after destroy, so the next download builds a fresh dialog.
            mProgressView = null;
        }
    }

    /** The alarm was deleted: its id goes back to the caller under "id". */
    @Override
    public void finishActivity() {
        CameraPhotoActivity.MediaPageHeader.finishDeleted(this);
    }
}
