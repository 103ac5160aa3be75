/*
 * Drives the camera's SD-card playback panel by turning view actions and device events into model
 * requests, then translating each asynchronous result into view updates. On resume it checks, in
 * order, whether the device is online, asleep and what the SD-card state is. From that it either
 * connects first or loads the current day's time pieces and plays one. Frame timestamps then
 * advance playback piece by piece until the day runs out. Flags for being in the foreground,
 * reconnecting and a busy device are shared by the connect, reconnect and teardown paths.
 */
package com.tuya.smart.camera.panelimpl.playback.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.data.Result;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.panelimpl.base.panelbase.BaseCameraPresenter;
import com.tuya.smart.camera.panelimpl.playback.model.PlayBackPanelModel;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.panel.api.basemvp.livedata.LiveDataObserver;
import com.tuya.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.tuya.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.tuya.smart.ipc.panel.api.playback.contract.IModelListener;
import com.tuya.smart.ipc.panel.api.playback.contract.IPlayBackModel;
import com.tuya.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.tuya.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Implements the model listener as well as the presenter contract; onStart registers this object
 * with the model, and the format, format-percent and sleep callbacks below are IModelListener
 * methods.
 */
public class PlayBackPanelPresenter extends BaseCameraPresenter<IPlayBackModel, IPlayBackView> implements IPlayBackPresenter, IModelListener {

    private final static String TAG = PlayBackPanelPresenter.class.getSimpleName();
    /**
     * True only between onResume and onPause; frame handling and mute results are dropped while it
     * is false.
     */
    private boolean isFront = false;
    /**
     * Set by initStartTime; when true, onPause also disconnects the device instead of only
     * stopping playback.
     */
    private boolean destroyCamera;
    /**
     * Raised by interceptReConnect to swallow repeated reconnect requests, and lowered when a
     * connect result arrives or a fresh connect starts.
     */
    private boolean isReconnect;
    /**
     * Read once in onStart and passed with every frame timestamp to the view, so a later change to
     * the data point is not picked up.
     */
    private boolean showOsd;
    /**
     * 设备是否在忙
     */
    private boolean isInBusy;

    public PlayBackPanelPresenter(String devId) {
        super(devId);
    }

    @Override
    public IPlayBackModel getModel() {
        // Builds a new model bound to this presenter's device id on every call.
        return new PlayBackPanelModel(devId);
    }

    @Override
    public void onStart() {
        // Registering first lets model callbacks such as format progress and sleep changes reach
        // this presenter.
        mIModel.setListener(this);
        showOsd = mIModel.isDPSupportByCode("ipc_float_osd");
    }

    @Override
    public String initStartTime(int startTime, boolean destroyCamera) {
        L.i(TAG, "initStartTime: " + startTime + " destroyCamera=" + destroyCamera);
        this.destroyCamera = destroyCamera;
        if (startTime > 0) {
            String currentStartPlayDay = DateUtils.parseDateToString(((long) startTime * 1000), "yyyyMMdd");
            String showStartDay = DateUtils.parseDateToString(((long) startTime * 1000), "yyyy-MM-dd");
            mIModel.setCurrentPlayDay(currentStartPlayDay, startTime);
            return showStartDay;
        }
        return "";
    }

    @Override
    public boolean inOnline() {
        return mIModel.inOnline();
    }

    @Override
    public void deleteCurrentDayData() {
        // Does nothing until a play day has been chosen.
        if (!TextUtils.isEmpty(mIModel.getCurrentPlayDay())) {
            mIModel.deleteByDay(mIModel.getCurrentPlayDay()).finish(new Observer<Boolean>() {
                @Override
                public void push(Boolean success) {
                    if (success) {
                        // Playback is stopped only after a successful delete, so a failed delete
                        // leaves the current stream running.
                        stopPlayBack();
                    }
                    // The view decides what follows. A non-empty return is taken as the day to
                    // start, with the current stream stopped first.
                    String type = mIView.onDeleteDataResult(success);
                    if (!TextUtils.isEmpty(type)) {
                        startPlayBack(type, true);
                    }
                }
            });
        }
    }

    @Override
    public void switchPlayBackSpeed() {
        // The model picks the next speed; whatever it returns is shown as is.
        mIModel.switchPlayBackSpeed().finish(new Observer<PlayVideoSpeed>() {
            @Override
            public void push(PlayVideoSpeed speed) {
                L.i(TAG, "switchPlayBackSpeed: " + speed);
                mIView.onPlayBackSpeed(speed);
            }
        });
    }

    @Override
    public List<PlayVideoSpeed.Speed> getSupportSpeed() {
        return mIModel.getSupportSpeed();
    }

    @Override
    public void startDownload(long start, long end) {
        // Each status the model pushes for this range, possibly several per download, is forwarded
        // to the view.
        mIModel.startPlayBackDownload(start, end).finish(new Observer<PlayBackDownLoadStatus>() {
            @Override
            public void push(PlayBackDownLoadStatus downLoadStatus) {
                L.i(TAG, "startDownload: " + downLoadStatus);
                mIView.onDownLoadResult(downLoadStatus);
            }
        });
    }

    @Override
    public void recordClick(Context context) {
        // Acts as a toggle. A new recording goes under the device's record path, named with the
        // current time in milliseconds, and only the application context is handed down.
        if (mIModel.isRecording()) {
            stopRecordVideo(true);
        } else {
            String videoPath = IPCCameraUtils.recordPath(mIModel.getDevId());
            startVideoRecord(context.getApplicationContext(), videoPath, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void requestSDFormatPercent() {
        mIModel.requestSDFormatPercent();
    }

    @Override
    public void playBackPauseOrResume(boolean isPause) {
        L.i(TAG, "playBackPause: " + isPause);
        // A PAUSE result goes straight to the view. Any other status passes through handlePlay,
        // which acts only on PLAY, so other statuses are silently dropped.
        mIModel.playBackPauseOrResume(isPause).finish(new Observer<VideoPlayStatus>() {
            @Override
            public void push(VideoPlayStatus videoPlayStatus) {
                L.i(TAG, "playBackPause: " + videoPlayStatus);
                if(videoPlayStatus.getStatus() == VideoPlayStatus.PlayStatus.PAUSE){
                    mIView.onPlayVideoStatus(videoPlayStatus);
                }else {
                    handlePlay(videoPlayStatus);
                }
            }
        });
    }

    @Override
    public VideoPlayStatus.PlayStatus checkPlayStatus() {
        L.i(TAG, "checkPlayStatus: PlayStatus=" + mIModel.getPlayStatus());
        VideoPlayStatus.PlayStatus oldStatus = mIModel.getPlayStatus();
        if(mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY){
            playBackPauseOrResume(true);
        }else if(mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE){
            playBackPauseOrResume(false);
        }
        return oldStatus;
    }

    @Override
    public VideoPlayStatus.PlayStatus getPlayStatus() {
        return mIModel.getPlayStatus();
    }

    @Override
    public boolean isRecording() {
        return mIModel.isRecording();
    }

    @Override
    public void getPlayBackCalendarDataFromMonth(boolean showCalendar, int curYear, int curMonth) {
        L.i(TAG, "getPlayBackCalendarDataFromMonth: " + curYear + " " + curMonth + " showCalendar=" + showCalendar);
        // A null month bean is ignored. Otherwise the day list is always sent, and the day map
        // only when showCalendar is true.
        mIModel.getPlayBackCalendarDataFromMonth(curYear, curMonth).finish(new Observer<PlayBackMonthDataBean>() {
            @Override
            public void push(PlayBackMonthDataBean playBackMonthDataBean) {
                L.i(TAG, "getPlayBackCalendarDataFromMonth: " + playBackMonthDataBean);
                if (playBackMonthDataBean != null) {
                    if (showCalendar) {
                        mIView.onPlayBackCalendarDataFromMonth(playBackMonthDataBean.getMonthDayMap());
                    }
                    mIView.onPlayBackDateList(playBackMonthDataBean.getDayList());
                }
            }
        });
    }

    @Override
    public void snapshotClick(Context context) {
        String videoPath = IPCCameraUtils.recordSnapshotPath(mIModel.getDevId());
        // The success flag and failure message of the result are passed to the view unchanged.
        mIModel.snapShoot(context.getApplicationContext(), videoPath).finish(new Observer<Result<Boolean, String>>() {
            @Override
            public void push(Result<Boolean, String> booleanStringResult) {
                mIView.onSnapShootResult(booleanStringResult.success, booleanStringResult.failure);
            }
        });
    }

    @Override
    public void onObserver() {
        super.onObserver();
        // Adds two keys on top of the base subscriptions; both are handled in onObserverChanged.
        observer("sdcard_status_change", Integer.class);
        observer("connect_try", Boolean.class);
    }

    @Override
    public void videoFrameInfo(long timeStamp) {
        super.videoFrameInfo(timeStamp);
        if (!isFront) {
            return;
        }
        TimePieceBean timePieceBean = mIModel.getCurrentTimePieceBean();
        if (timePieceBean != null && timeStamp >= timePieceBean.getEndTime()) {
            if(mIModel.getPlayStatus() != VideoPlayStatus.PlayStatus.PAUSE){
                playNextPiece(timePieceBean.getEndTime());
            }else{
                L.i(TAG,"videoFrameInfo playNextPiece fail ,playback state is pause");
            }
        } else if (timePieceBean != null) {
            timePieceBean.setPlayTime((int) timeStamp);
        }
        mIView.onRecVideoFrameInfo(showOsd, timeStamp);
    }

    @Override
    public void onObserverChanged(String key, Object object, LiveDataObserver observer) {
        super.onObserverChanged(key, object, observer);
        switch (key) {
            // Only states 4 and 5 are handled here. They drop the current piece before re-running
            // the state handling; other values are ignored.
            case "sdcard_status_change":
                // The cast relies on the payload being the Integer type registered in onObserver.
                int changeStatus = (int) object;
                if (4 == changeStatus || 5 == changeStatus) {
                    mIModel.deleteCurrentTimePieceBean();
                    handSdCardState(changeStatus);
                }
                break;
            case "connect_try":
                // Any payload under this key triggers a retry.
                retryPlay();
                break;
        }
    }

    @Override
    public void retryPlay() {
        if (mIModel.isDeviceSleep()) {
            if (!mIModel.isShare()) {
                mIView.onWakeUpDev(true);
                mIModel.wakeUpDevice(false);
            } else {
                mIView.onWakeUpDev(false);
            }
        } else {
            L.i(TAG, "retryPlay");
            onResume();
        }
    }

    @Override
    public void formatSdCard() {
        mIModel.formatSDCard();
    }

    @Override
    public boolean isDownloading() {
        return mIModel.isDownloading();
    }

    @Override
    public DeviceBean getDeviceBean() {
        return mIModel.getDeviceBean();
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
        if (inOnline()) {
            if (mIModel.isDeviceSleep()) {
                mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.SLEEP);
            } else {
                handSdCardState(mIModel.stateSDCard());
            }
        } else {
            mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.OFFLINE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
        //停止录制视频
        stopRecordVideo(false);
        //停止播放
        stopPlayBack();
        //断开连接
        if (destroyCamera) {
            disConnectDevice();
        }
        //停止下载
        if (mIModel.isDownloading()) {
            stopDownLoad();
        }
    }

    @Override
    public void stopDownLoad() {
        L.i(TAG, "stopDownLoad isDownloading=" + mIModel.isDownloading());
        if (mIModel.isDownloading()) {
            mIModel.stopPlayBackDownload().finish(new Observer<PlayBackDownLoadStatus>() {
                @Override
                public void push(PlayBackDownLoadStatus downLoadStatus) {
                    L.i(TAG, "stopDownLoad: " + downLoadStatus);
                    mIView.onDownLoadResult(downLoadStatus);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isSupportPlaySpeed() {
        return mIModel.isSupportPlaySpeed();
    }

    @Override
    public int getSdkProvider() {
        return mIModel.getSdkProvider();
    }

    @Override
    public boolean isSupportDownload() {
        return mIModel.isSupportDownload();
    }

    @Override
    public boolean isSupportDeleteByDay() {
        return mIModel.isSupportDeleteByDay();
    }

    @Override
    public boolean isSupportScaleButton() {
        return mIModel.isSupportScaleButton();
    }

    @Override
    public boolean isPortrait() {
        // Returns the orientation flag held by the base presenter.
        return isPortrait;
    }

    @Override
    public void switchMute() {
        // Requests the opposite of the current mute state. The result is shown only if the panel
        // is still in the foreground when it arrives; its failure slot carries the mute state, as
        // the log shows.
        boolean isMute = mIModel.isMuting();
        mIModel.setMute(!isMute).finish(new Observer<Result<Boolean, Boolean>>() {
            @Override
            public void push(Result<Boolean, Boolean> booleanBooleanResult) {
                L.i(TAG, "switchMute: isFront=" + isFront + " success=" + String.valueOf(booleanBooleanResult.success)
                        + " ismute=" + String.valueOf(booleanBooleanResult.failure));
                if (isFront) {
                    mIView.onMuteStatus(booleanBooleanResult.success, booleanBooleanResult.failure);
                }
            }
        });
    }

    @Override
    public void stopPlayBack() {
        // The speed reset is requested even when nothing is playing. NONE and OVER return before
        // the model is asked to stop, and the stop result is only logged.
        L.i(TAG, "stopPlayBack " + mIModel.getPlayStatus().name());
        resetPlayBackSpeed(false);
        if (mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.NONE || mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER) {
            return;
        }
        mIModel.stopPlayback().finish(new Observer<Result<Boolean, Integer>>() {
            @Override
            public void push(Result<Boolean, Integer> booleanIntegerResult) {
                L.i(TAG, "stopPlayBack: finish" + String.valueOf(booleanIntegerResult.success) + " " + String.valueOf(booleanIntegerResult.failure));
            }
        });
    }

    @Override
    public void startPlayBack(String currentStartPlayDay, boolean stopPlayBack) {
        L.i(TAG, "startPlayBack: " + currentStartPlayDay + " byChoose=" + stopPlayBack);
        if (stopPlayBack) {
            if (!mIModel.isMuting()) {
                mIModel.setMutePause(true);
            }
            stopPlayBack();
        }

        mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.LOADING_STREAM, false));

        mIModel.getPlaybackDataByDay(currentStartPlayDay, stopPlayBack).finish(new Observer<PlayBackDataQueryResult<TimePieceBean>>() {
            @Override
            public void push(PlayBackDataQueryResult<TimePieceBean> result) {
                L.i(TAG, "getPlaybackDataByDay : " + result);
                if (!result.isSuccess()) {
                    mIView.onPlayVideoStatus(new VideoPlayStatus(false, mIModel.isRecording(), VideoPlayStatus.PlayStatus.RECORD_LOADING));
                    return;
                }
                if (!result.isEmpty()) {
                    TimePieceBean timePieceBean = result.getData();
                    if (timePieceBean != null) {
                        // A result taken from the current data while the model reports OVER first
                        // sends the OVER view state, then starts the piece anyway.
                        if (result.isFromCurrentData() && mIModel.getPlayStatus() == VideoPlayStatus.PlayStatus.OVER) {
                            handlePlayOver(timePieceBean, false);
                        }
                        mIModel.setMutePause(false);
                        List<TimePieceBean> timeList = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                        PlayBackBean playBackBean = new PlayBackBean(timeList, timePieceBean);
                        mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.PREVIEW_PLAY, playBackBean));
                        startPlayVideo(timePieceBean);
                    } else {
                        L.e(TAG, "startPlayback: not found timePieceBean");
                    }
                } else {
                    L.e(TAG, "getPlaybackDataByDay: result is empty");
                    mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.RECORD_EMPTY));
                }
            }
        });
    }

    public void handSdCardState(int sdcardState) {
        // States 1 and 3 count as playable. When connected, the scale factor is sent and the
        // current day starts without stopping the stream; otherwise CONNECTING is shown and a
        // fresh connect begins. State 4 shows SDCARD_FORMAT, and state 5 drops the current piece
        // and shows NO_SDCARD with success true. Any other state, for example 2, shows NO_SDCARD
        // with success false.
        L.i(TAG, "handSdCardState: sdcardStatus=" + sdcardState);
        if (1 == sdcardState || 3 == sdcardState) {
            if (mIModel.isConnect()) {
                if (mIModel.isSupportScaleButton()) {
                    mIView.onMaxScaleFactor(mIModel.getMaxScaleFactor());
                }
                startPlayBack(mIModel.getCurrentPlayDay(), false);
            } else {
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, mIModel.isRecording(), VideoPlayStatus.PlayStatus.CONNECTING));
                connectDevice(false);
            }
        } else {
            if (4 == sdcardState) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.SDCARD_FORMAT));
            } else if (5 == sdcardState) {
                mIModel.deleteCurrentTimePieceBean();
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.NO_SDCARD));
            } else {
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, mIModel.isRecording(), VideoPlayStatus.PlayStatus.NO_SDCARD));
            }
        }
    }

    @Override
    public void deviceOnlineUpdate(boolean isOnline) {
        super.deviceOnlineUpdate(isOnline);
    }

    @Override
    public void seekPlayVideo(TimePieceBean timePiece) {
        L.i(TAG, "seekPlayVideo: timePieceBean=" + timePiece + " isConnect=" + mIModel.isConnect());
        // When disconnected, this only shows CONNECTING and does not start a connection itself.
        if (!mIModel.isConnect()) {
            mIView.onPlayVideoStatus(new VideoPlayStatus(false, mIModel.isRecording(), VideoPlayStatus.PlayStatus.CONNECTING));
        } else {
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.LOADING_STREAM, true));
            startPlayVideo(timePiece);
        }

    }

    public void startPlayVideo(TimePieceBean timePiece) {
        L.i(TAG, "startPlayVideo: timePieceBean=" + timePiece);
        // PLAY goes to handlePlay and OVER ends the day for this piece. FRAME_OVER carries an
        // Integer end time and advances only if it matches the current piece's end, so stale ends
        // are dropped. For example, with a current piece ending at 3600, a FRAME_OVER of 1800
        // returns without playing on. Other statuses are ignored.
        mIModel.startPlayback(timePiece).finish(new Observer<VideoPlayStatus>() {
            @Override
            public void push(VideoPlayStatus videoPlayStatus) {
                switch (videoPlayStatus.getStatus()) {
                    case PLAY:
                        handlePlay(videoPlayStatus);
                        break;
                    case FRAME_OVER:
                        if (videoPlayStatus.getObject() != null) {
                            int endTime = (int) videoPlayStatus.getObject();
                            if (mIModel.getCurrentTimePieceBean() == null || endTime != mIModel.getCurrentTimePieceBean().getEndTime()) {
                                return;
                            }
                            playNextPiece(endTime);
                        }
                        break;
                    case OVER:
                        handlePlayOver(timePiece, false);
                        break;
                }
            }
        });
    }

    private void playNextPiece(int endTime) {
        // The next piece arrives in the result's failure slot. A false success does nothing; a
        // null piece means the day is finished and reports OVER from the next-piece path.
        mIModel.getNextTimePiece(endTime).finish(new Observer<Result<Boolean, TimePieceBean>>() {
            @Override
            public void push(Result<Boolean, TimePieceBean> booleanBooleanResult) {
                if (booleanBooleanResult.success) {
                    L.i(TAG, "getNextTimePrice: " + booleanBooleanResult.failure);
                    if (booleanBooleanResult.failure != null) {
                        startPlayVideo(booleanBooleanResult.failure);
                    } else {
                        handlePlayOver(mIModel.getCurrentTimePieceBean(), true);
                    }
                }
            }

        });
    }

    /**
     * handle play back over
     */
    private void handlePlayOver(TimePieceBean timePiece, boolean fromNext) {
        // The next-piece path sends OVER with a null bean. The other path returns silently when
        // the SD state is 5; otherwise it stops recording and sends OVER with the cached day list
        // and the given piece.
        L.i(TAG, "handlePlayOver: " + timePiece + " isFromNext=" + fromNext);
        if (fromNext) {
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.OVER, null));
        } else {
            if (mIModel.stateSDCard() == 5) {
                L.i(TAG, "handleVideoPlaybackOver fail, no sd card");
                return;
            }
            stopRecordVideo(false);
            List<TimePieceBean> timeList = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
            PlayBackBean playBackBean = new PlayBackBean(timeList, timePiece);
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.OVER, playBackBean));
        }
    }

    /**
     * Only PLAY is handled. On success, the cached day list and the current piece go to the view.
     * On failure, playback and recording are stopped before PLAY is reported with success false.
     */
    private void handlePlay(VideoPlayStatus videoPlayStatus) {
        L.i(TAG, "handlePlay: " + videoPlayStatus);
        if (videoPlayStatus.getStatus() == VideoPlayStatus.PlayStatus.PLAY) {
            if (videoPlayStatus.isSuccess()) {
                List<TimePieceBean> timeList = mIModel.getPlaybackDataByDayFromCache(mIModel.getCurrentPlayDay());
                TimePieceBean currentTimePiece = mIModel.getCurrentTimePieceBean();
                PlayBackBean playBackBean = new PlayBackBean(timeList, currentTimePiece);
                mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.PLAY, playBackBean));
            } else {
                stopPlayBack();
                stopRecordVideo(false);
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, mIModel.isRecording(), VideoPlayStatus.PlayStatus.PLAY));
            }
        }
    }

    @Override
    public void stopRecordVideo(boolean state) {
        L.i(TAG, "stopRecordVideo: isRecording=" + mIModel.isRecording());
        // Only acts while recording. The first flag of the status is false, marking a stop,
        // alongside the stop result and the current play status.
        if (mIModel.isRecording()) {
            mIModel.stopVideoRecord().finish(new Observer<Result<Boolean, String>>() {
                @Override
                public void push(Result<Boolean, String> booleanStringResult) {
                    L.i(TAG, "stopRecordVideo: " + String.valueOf(booleanStringResult.success));
                    mIView.onRecordStatus(new PlayBackRecordStatus(false, booleanStringResult.success, mIModel.getPlayStatus(), booleanStringResult.failure));
                }
            });
        }
    }

    @Override
    public void startVideoRecord(final Context applicationContext, final String videoPath, String fileName) {
        // The first flag of the status is true, marking a start attempt, whatever the outcome.
        mIModel.startVideoRecord(applicationContext, videoPath, fileName).finish(new Observer<Result<Boolean, String>>() {
            @Override
            public void push(Result<Boolean, String> booleanStringResult) {
                mIView.onRecordStatus(new PlayBackRecordStatus(true, booleanStringResult.success, mIModel.getPlayStatus(), booleanStringResult.failure));
            }
        });
    }

    private void disConnectDevice() {
        // The result is only logged; callers do not wait for it.
        mIModel.disConnectDevice().finish(new Observer<Result<Boolean, Integer>>() {
            @Override

            public void push(Result<Boolean, Integer> booleanIntegerResult) {
                L.i(TAG, "disConnectDevice: " + String.valueOf(booleanIntegerResult.success));
            }
        });
    }

    private void connectDevice(boolean state) {
        // A false state means a fresh connect and clears the busy and reconnect flags; the true
        // passed by interceptReConnect leaves them as set. When already connected, nothing beyond
        // the speed reset happens and handleConnect is not called.
        if (!state) {
            isInBusy = false;
            isReconnect = false;
        }
        resetPlayBackSpeed(true);
        if (!mIModel.isConnect()) {
            mIView.onPlayVideoStatus(new VideoPlayStatus(true, mIModel.isRecording(), VideoPlayStatus.PlayStatus.CONNECTING));
            mIModel.connectDevice().finish(new Observer<Result<Boolean, Integer>>() {
                @Override
                public void push(Result<Boolean, Integer> booleanIntegerResult) {
                    // Cleared before branching, so both the busy outcome and the normal outcome
                    // allow a later reconnect. For example, failure -104 goes to dealBusy, while
                    // failure -1 goes to handleConnect(false).
                    isReconnect = false;
                    // these error codes mean the device is busy with another session
                    if (!booleanIntegerResult.success && (booleanIntegerResult.failure == -23
                            || booleanIntegerResult.failure == -104
                            || booleanIntegerResult.failure == -113)) {
                        dealBusy();
                        return;
                    }
                    handleConnect(booleanIntegerResult.success);
                }
            });
        }
    }

    @Override
    public boolean isInBusy() {
        return isInBusy;
    }

    @Override
    public boolean isReconnect() {
        return isReconnect;
    }


    private void dealBusy() {
        // The flag is raised before the BUS status is sent, so the view can query isInBusy() while
        // handling it. Then the device is disconnected if connected, and playback is stopped.
        isInBusy = true;
        mIView.onDeviceOnlineStatus(CameraDevOnlineStatus.BUS);
        if (mIModel.isConnect()) {
            disConnectDevice();
        }
        stopPlayBack();
    }

    private void resetPlayBackSpeed(boolean change) {
        L.i(TAG, "resetPlayBackSpeed: isOnlyUI=" + change);
        // The speed the model settles on is pushed to the view.
        mIModel.resetPlayBackSpeed(true).finish(new Observer<PlayVideoSpeed>() {
            @Override
            public void push(PlayVideoSpeed playVideoSpeed) {
                L.i(TAG, "resetPlayBackSpeed: " + playVideoSpeed);
                mIView.onPlayBackSpeed(playVideoSpeed);
            }
        });
    }

    private void handleConnect(boolean success) {
        // Decides by the model's current connection state rather than by the success argument.
        // When connected, it re-runs the SD-card handling, which can start playback, and then
        // sends the scale factor. When the connect failed, CONNECTING with success false is shown
        // only if the device is not asleep.
        isReconnect = false;
        isInBusy = false;
        if (mIModel.isConnect()) {
            L.d(TAG, "p2p connect success");
            handSdCardState(mIModel.stateSDCard());
            if (mIModel.isSupportScaleButton()) {
                mIView.onMaxScaleFactor(mIModel.getMaxScaleFactor());
            }
        } else {
            L.d(TAG, "p2p connect failure");
            if (!mIModel.isDeviceSleep()) {
                mIView.onPlayVideoStatus(new VideoPlayStatus(false, mIModel.isRecording(), VideoPlayStatus.PlayStatus.CONNECTING));
            }
        }
    }

    @Override
    public boolean isCameraInit() {
        return mIModel.isInitCamera();
    }

    @Override
    public ITuyaSmartCameraP2P<Object> getP2PCamera() {
        return mIModel.getP2pCamera();
    }

    @Override
    public void generateMonitor(Object o) {
        mIModel.generateMonitor(o);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The super call runs first, and the view then receives the orientation flag as the base
        // left it.
        mIView.onScreenViewConfigurationChanged(isPortrait);
    }

    @Override
    public void devSessionChange(boolean isDevConnect) {
        // Any session change, connect or disconnect, stops a running recording.
        super.devSessionChange(isDevConnect);
        L.e(TAG, "onSessionChange: " + "devConnect " + " isFront =" + isFront);
        if (mIModel.isRecording()) {
            stopRecordVideo(false);
        }
    }

    @Override
    public void videoFrameInfoChange(boolean isVideoChange) {
        super.videoFrameInfoChange(isVideoChange);
        // When the video changes during a recording, a failed start status with code -1 is sent
        // before the recording is stopped.
        if (isVideoChange && isRecording()) {
            mIView.onRecordStatus(new PlayBackRecordStatus(true, false, mIModel.getPlayStatus(), -1));
            stopRecordVideo(true);
        }
    }

    @Override
    public void onSdcardFormat(boolean success, String msg) {
        L.e(TAG, "onSdcardFormat: " + success + " " + msg);
        mIView.onSdcardFormat(success, msg);
    }

    @Override
    public void onSdcardFormatPercent(boolean success, Object msg) {
        L.e(TAG, "onSdcardFormatPercent: " + success + " " + msg);
        if (success) {
            int progress = Integer.parseInt(String.valueOf(msg));
            mIView.onSdcardFormatPercent(true, progress);
        } else {
            mIView.onSdcardFormatPercent(false, 0);
        }
    }

    @Override
    public void onDevSleep(boolean success, String message, String errMsg) {
        L.e(TAG, "onDevSleep: " + success);
        int sdcardState = mIModel.stateSDCard();
        if (1 == sdcardState && success) {
            boolean isSleepOpen = mIModel.isDeviceSleep();
            mIView.onDevSleepStatus(isSleepOpen);
            if (isSleepOpen) {
                disConnectDevice();
            } else {
                if (!mIModel.isConnect()) {
                    connectDevice(false);
                }
            }
        }
    }

    @Override
    public boolean interceptReConnect() {
        // Returns false while a reconnect is pending. Otherwise it raises the flag and posts a
        // keep-flags connect to the main looper, so the connect runs on the main thread after the
        // current work. The flag stays up until a connect result arrives or a fresh connect clears
        // it.
        if (isReconnect) {
            L.d(TAG, "no need reconnect");
            return false;
        }
        L.d(TAG, "start reconnect");
        isReconnect = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectDevice(true);
            }
        });
        return true;
    }

}
