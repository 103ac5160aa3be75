/*
 * Drives a screen that plays, pauses, downloads, shares and deletes one cloud video message. The
 * model is created with this presenter's handler, and handleMessage turns each reply the model
 * posts into view changes such as starting playback, progress, play state, download dialogs or
 * closing the screen. Public play, stop, resume and pause calls each pair a video action with the
 * matching voice action on the model.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.model.CameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract;

public class CameraVideoPlayerPresenter extends BasePresenter {
    private static final String TAG = "CameraVideoPlayerPresenter";
    private ICameraVideoPlayView playView;
    private ICameraVideoPlayModel playModel;

    public CameraVideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView mView) {
        super(context);
        this.playView = mView;
        // Passing mHandler routes the model's asynchronous results back into handleMessage.
        this.playModel = new CameraVideoPlayModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraMJEPGContract.Model.MSG_CLOUD_MEDIA_DEVICE:
                if (msg.arg1 == 0) {
                    playView.startPlay();
                }
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_INFO:
                // Unchecked cast: msg.obj is expected to hold a Map of String to Long, handed to
                // the view unchanged.
                Map<String, Long> rate = (Map<String, Long>) msg.obj;
                playView.updatePlayProgress(rate);
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_PLAY:
                // Unlike the pause and resume replies, this case does not check arg1; it resumes
                // the model and marks the view as playing.
                playModel.resumeVideo();
                playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_PAUSE:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_RESUME:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                }
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_STOP:
                if (msg.arg1 == 0) {
                    playView.finishPlay();
                }
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD:
                if (msg.arg1 != 0) {
                    L.e(TAG, "download video msg err: " + msg.obj);
                    playView.showToast(R.string.fail);
                } else {
                    playView.showDownloadDialog();
                }
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS:
                // download video loading
                L.d(TAG, "download video msg progress " + msg.obj);
                playView.showDownloadProgress((Integer) msg.obj);
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH:
                // download video fail & success
                playView.hideDownloadDialog();
                // Only arg1 equal to 1 shows the failure toast; any other value just closes the
                // dialog.
                if (msg.arg1 == 1) {
                    playView.showToast(R.string.fail);
                }
                break;
            case CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_STOP:
                playView.hideDownloadDialog();
                break;
            case CameraMJEPGContract.Model.MSG_DELETE_MESSAGE:
                // The screen closes whenever a delete reply arrives, without checking arg1.
                playView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    public void generateMonitor(IRegistorIOTCListener monitor) {
        playModel.generateMonitor(monitor);
    }

    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    public boolean isPlayEnd() {
        // True only for the completed state; a paused or stopped video counts as not ended.
        return playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    public void videoPlay(String playUrl, int playDuration, String encrptKey) {
        playModel.playVideo(playUrl, playDuration, encrptKey);
        // Video playback is started before its audio; stop and pause below stop the audio after
        // the video.
        playModel.playVideoVoice();
    }

    public void videoStop() {
        playModel.stopVideo();
        playModel.stopVideoVoice();
    }

    public void videoResume() {
        playModel.resumeVideo();
        playModel.playVideoVoice();
    }

    public void videoPause() {
        playModel.pauseVideo();
        playModel.stopVideoVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playModel.onDestroy();
    }

    public void shareVideo(String playUrl, String encrptKey) {
        playModel.shareVideo(playUrl, encrptKey);
    }

    public void deleteMessage(String messageId) {
        List<String> messageIds = new ArrayList<>();
        messageIds.add(messageId);
        // The model deletes by list, so the single id is wrapped in a one-element list.
        playModel.deleteMessage(messageIds);
    }

    public int getSdkProvider() {
        return 2;
    }

    public void onResume() {
        playModel.onResume();
    }

    public void onPause() {
        // A download still running when the screen pauses is cancelled; playback itself is not
        // paused here.
        if( playModel.isDownloading()){
            playModel.cancelDownload();
        }
    }

    public void cancelDownload() {
        playModel.cancelDownload();
    }
    // download video
    public void downloadVideo(final String playUrl, String encrptKey) {
        playModel.downloadVideo(playUrl, encrptKey);
    }
}
