/*
 * Runs the cloud-storage playback screen: it turns view actions (day and calendar choice, timeline
 * seeks, pause, snapshot, recording, speed, download, delete) into calls on a CameraCloudModel and
 * reacts to the model's results, which come back as Message codes dispatched in handleMessage. The
 * startup chain is retry asking for the storage state, handleCloudStorageState asking for the day
 * list, then handleCloudDayList choosing a day and getSelectDayCloudTimes requesting its timeline
 * and motion ranges, whose replies update the ruler and range list. State shared across the steps
 * lives in the model (current day bean, current play timestamp, play state) and in the fields
 * multiple, servedDataStatus and dayMap. The lifecycle methods onResume, onPause and onDestroy
 * must be forwarded by the screen.
 */
package com.tuya.smart.ipc.cloud.panel.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.event.TYCameraPanelEventReportManager;
import com.tuya.smart.camera.base.pad.FakeConfigurator;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.ObjectUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.cloud.panel.model.CameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.model.ICameraCloudModel;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter between ICameraCloudView and the model; as a FakeConfigurator it also accepts a
 * full-screen flag and maps it onto the same path as a real orientation change.
 */
public class CameraCloudPresenter extends BasePresenter implements FakeConfigurator {

    private final ICameraCloudView mView;
    private final ICameraCloudModel mModel;
    private final Context mContext;
    private final String mDevId;
    private boolean isDefaultStatus = false;
    /**
     * Set only by onConfigurationChanged; videoViewClick uses it to choose between toggling the
     * landscape toolbar and pausing.
     */
    private boolean isPortrait = true;
    /**
     * Both dialogs are kept in fields so that onPause can dismiss whichever is still open.
     */
    private Dialog downloadDialog;
    private Dialog deleteDialog;
    /**
     * Playback speed factor; setPlayCloudDataSpeed flips it between 1 and 3, handleSpeedPlay
     * overwrites it with the model's last value, and handleCloudPlay reapplies it to each new
     * stream.
     */
    private int multiple = 1;
    /**
     * Built lazily by initCalendar on the first calendarManagerShow call.
     */
    private CalendarManager calendarManager;
    /**
     * Year-month key to list of day strings with cloud data, built once from getCloudDays and fed
     * to the calendar as usable days.
     */
    private Map<String, List<String>> dayMap;
    /**
     * The storage state accepted by handleCloudStorageState, stored so handleDelete can request
     * the day list again with the same value.
     */
    private int servedDataStatus;

    /**
     * The tracking timer is started before the model exists; the model receives mHandler, the
     * handler whose messages handleMessage dispatches.
     */
    public CameraCloudPresenter(Context context, String devId, ICameraCloudView iPanelCameraView) {
        super(context);
        TYCameraPanelEventReportManager.INSTANCE.setTrackEventTime("cloud Preview outflow time");
        mView = iPanelCameraView;
        mContext = context;
        mDevId = devId;
        mModel = new CameraCloudModel(context, mDevId, mHandler);
    }

    /**
     * Restarts the whole load chain from the storage-state request; its reply arrives as code
     * 2100.
     */
    public void retry() {
        mModel.getCloudStorageState();
    }

    /**
     * Plays a motion range with both its start and end time; this is the only caller that passes
     * true as the third argument.
     */
    public void playByTimeRangeData(final TimeRangeBean timeRangeBean) {
        TYCameraPanelEventReportManager.INSTANCE.setTrackEventTime("cloud motion select Preview outflow time");
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        mModel.playCloudDataWithStartTime(timeRangeBean.getStartTime(), timeRangeBean.getEndTime(), true);
    }

    public void playByTimePieceData(final TimePieceBean timePieceBean) {
        // A null piece means "resume where we were": seek to the model's current timestamp when it
        // is positive and inside the selected day, otherwise reload the whole selected day.
        if (timePieceBean == null) {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            int seekTime = (int) (mModel.getCurrentPlayTimestamp());
            if (seekTime > 0 && isBelongSelectDay(seekTime)) {
                mModel.playCloudDataWithStartTime(seekTime, 0, false);
            } else {
                getSelectDayCloudTimes(mModel.getCurrentCloudBean());
            }
            return;

        }
        int seekTime;
        // A play time of 0 falls back to the piece's start, so a piece tapped at its beginning
        // starts there rather than at zero.
        if (timePieceBean.getPlayTime() == 0) {
            seekTime = timePieceBean.getStartTime();
        } else {
            seekTime = timePieceBean.getPlayTime();
        }
        if (isBelongSelectDay(seekTime)) {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            mModel.playCloudDataWithStartTime(seekTime, timePieceBean.getEndTime(), false);
        } else {
            // Outside the selected day nothing plays; the ruler is moved back to the current
            // timestamp, converted from seconds to milliseconds.
            mView.clearTimeViewPieceData();
            mView.updateTimerRulerCurrentTime(
                    mModel.getCurrentPlayTimestamp() * 1000L);
        }
    }

    /**
     * 判断时间戳是否属于当前时间
     */
    private boolean isBelongSelectDay(int timeStamp) {
        // Both bounds are inclusive, and with no current day bean every timestamp is rejected.
        CloudDayBean selectDayBean = mModel.getCurrentCloudBean();
        if (selectDayBean != null) {
            if (timeStamp >= selectDayBean.getCurrentStartDayTime() &&
                    timeStamp <= selectDayBean.getCurrentDayEndTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the model is not recording, onStop runs at once; otherwise the user is asked first.
     * Confirming stops the local recording before onStop, cancelling clears the piece selection
     * before onContinue, and the dismiss listener calls onContinue whenever the dialog is
     * dismissed.
     */
    public void checkRecordingAction(final RecordCallback callback) {
        if (mModel.isRecording()) {
            final Dialog mPointDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm),
                    mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {

                        @Override
                        public boolean onConfirm(Object data) {
                            mModel.stopCloudRecordLocalMP4();
                            callback.onStop();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            mView.clearTimeViewPieceData();
                            callback.onContinue();
                            return true;
                        }
                    });
            mPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onContinue();
                }
            });
            mPointDialog.show();
        } else {
            callback.onStop();
        }
    }

    public boolean isRecording() {
        // Guarded against a null model, unlike the other accessors.
        return mModel != null && mModel.isRecording();
    }

    public void onBackPressed() {
        // Leaving the screen ends any local recording so the clip is finalized.
        if (mModel.isRecording()) mModel.stopCloudRecordLocalMP4();
    }

    public void setMuteValue() {
        mModel.setMuteValue();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void pauseOrResumeVideo() {
        // State 3 pauses with true, while pauseVideo pauses with false; resumeVideo and onResume
        // only auto-resume when the model's isClickPause is false.
        if (mModel.getPlayState() == 3) {
            mModel.pausePlayCloudVideo(true);
        } else {
            mModel.resumePlayCloudVideo();
        }

    }

    public void resumeVideo() {
        // Resumes only when there is a waiting piece, the pause was not clicked, and the play
        // state is not 5; the same check appears in onResume.
        if (!mModel.isClickPause() && null != mModel.getWaitingTimePiece() && 5 != mModel.getPlayState()) {
            mModel.resumePlayCloudVideo();
        }
    }

    public void pauseVideo() {
        // Skipped for play states 4 and 5; otherwise pauses without the click flag and mutes,
        // matching handleCloudResume which restores the mute setting.
        if (mModel.getPlayState() != 4 && mModel.getPlayState() != 5) {
            mModel.pausePlayCloudVideo(false);
            mModel.setPauseMute();
        }
    }

    public void generateMonitor(Object monitorId) {
        mModel.generateMonitor(monitorId);
    }

    public List<CloudDayBean> getCloudDays() {
        return mModel.getCloudStorageDays();
    }

    public void snapshotClick() {
        // Nothing happens until the storage permission is granted (request code 10); the result of
        // the snapshot arrives as code 2017.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mModel.snapshot();
            mView.startSnapshot();
        }
    }

    public void handleRecordClick() {
        // Toggles recording, also gated on the storage permission; start, failure and end come
        // back as codes 2019, 2018 and 2020.
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopCloudRecordLocalMP4();
            } else {
                mModel.startCloudRecordLocalMP4();
            }
        }
    }


    public void onResume() {
        // The "return" timer label is set only if the initial preview label is no longer the
        // active track type, so the first resume does not overwrite the startup measurement.
        if (!TYCameraPanelEventReportManager.INSTANCE.getTrackEventType().equals("cloud Preview outflow time")) {
            TYCameraPanelEventReportManager.INSTANCE.setTrackEventTime("return cloud Preview outflow time");
        }
        // The model is resumed before the auto-resume check so that its play state is current.
        mModel.onResume();
        if (!mModel.isClickPause() && null != mModel.getWaitingTimePiece() && 5 != mModel.getPlayState()) {
            mModel.resumePlayCloudVideo();
        }

    }

    /**
     * Order matters: recording is stopped and dialogs dismissed first; then an active download is
     * cancelled (its reply resets the selection bar), otherwise the bar and progress are reset
     * directly.
     */
    public void onPause() {
        mModel.onPause();
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (mModel.isDownloading()) {
            cancelDownload();
        } else {
            mView.showTimeBarSelectView(false, false);
            mView.dismissProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the model is torn down, and the handler is emptied so delayed
        // messages such as 7105 and 2096 cannot reach a destroyed view.
        mModel.stopPlayCloudVideo();
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each result code is routed to its handler; 2029, 7105 and 2111 are handled inline,
        // unknown codes are ignored, and every message is still passed to the base class
        // afterwards.
        switch (msg.what) {
            case 2076:
                handleCloudPlay(msg);
                break;

            case 2077:
                handleCloudPause(msg);
                break;

            case 2078:
                handleCloudResume(msg);
                break;

            case 2079:
                handleCloudPlayStop(msg);
                break;

            case 2080:
                handleCloudVideoInfo(msg);
                break;

            case 2075:
                handleConfig();
                break;

            case 2073:
                handleCloudTimeRangList(msg);
                break;

            case 2074:
                handleCloudTimeLineList(msg);
                break;

            case 2072:
                handleCloudDayList(msg);
                break;

            case 2017:
                handleMsgSnapShot(msg);
                break;

            case 2024:
                handleMute(msg);
                break;

            case 2029:
                mView.showToast(R.string.ipc_para_change_rec_break, Toast.LENGTH_LONG);
                break;

            case 2020:
                handleRecordOver(msg);
                break;

            case 2019:
                handleRecordBegin();
                break;

            case 2018:
                handleRecordFail();
                break;

            case 2092:
                handleGotoHybrid(msg);
                break;

            case 2096:
                handleDismissPhoto();
                break;

            case 2200:
                handleDownload(msg);
                break;

            case 2201:
                handleDownloadProgress(msg);
                break;

            case 2202:
                handleDownloadFinished(msg);
                break;

            case 2203:
                handleCancelDownload(msg);
                break;

            case 2210:
                handleDelete(msg);
                break;
            case 2211:
                handleSpeedPlay(msg);
                break;

            case 7105:
                mView.disMissCloudTip();
                break;

            case 2100:
                handleCloudStorageState(msg);
                break;

            case 2111:
                TYCameraPanelEventReportManager.INSTANCE.setTrackEventTimingEnd();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleCloudStorageState(Message msg) {
        // Only states 10010 and 10011 continue to the day-list request (reply code 2072); any
        // other value is shown by the view as its no-data state.
        int state = (int) msg.obj;
        if (state == 10010 || state == 10011) {
            servedDataStatus = state;
            mModel.getCloudStorageDayList(state);
        } else {
            mView.showNoCloudDataView(state);
        }
    }

    private void handleCloudDayList(Message msg) {
        int state = (int) msg.obj;
        // The state is forwarded to the view before the days are read, so an empty list still
        // updates the no-data view.
        mView.showNoCloudDataView(state);
        List<CloudDayBean> dayBeans = getCloudDays();
        if (null != dayBeans && dayBeans.size() > 0) {
            int daySize = dayBeans.size();
            // Defaults to the last day. Example: with three days and a current timestamp whose
            // formatted date equals day 1's upload day, index 1 is chosen; with no timestamp or no
            // match, index 2 is used.
            int selectIndex = daySize - 1;
            long seekTime = mModel.getCurrentPlayTimestamp();
            if (seekTime > 0) {
                // The timestamp is in seconds, so it is scaled to milliseconds and formatted in
                // the device's time zone to compare with the day strings.
                String date = DateUtils.parseDateToString(seekTime * 1000, "yyyy-MM-dd",
                        TimeZoneUtils.getTimeZone(mContext, mDevId));
                for (int i = 0; i < daySize; i++) {
                    if (dayBeans.get(i).getUploadDay().equals(date)) {
                        selectIndex = i;
                        break;
                    }
                }
            }
            mModel.setCurrentCloudBean(dayBeans.get(selectIndex));
            mView.updateDayListView();
            mView.setSelectDayView(selectIndex);
            // The cloud camera is initialized before the first timeline request for the chosen
            // day.
            initCloudCamera();
            getSelectDayCloudTimes(dayBeans.get(selectIndex));
        }
    }

    private void initCloudCamera() {
        mModel.initCloudCamera();
    }

    public void getSelectDayCloudTimes(CloudDayBean selectDay) {
        // A null day is ignored; otherwise any recording is stopped, the view enters loading with
        // controls disabled, and the day becomes the model's current day before both requests are
        // sent.
        if (selectDay == null) {
            return;
        }
        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
        mView.showVideoLoading(1, R.string.ipc_status_stream);
        mView.allControllerBtnEnableState(false);
        mView.initCloudTimerBar(selectDay);
        mModel.setCurrentCloudBean(selectDay);
        // The timeline request ends one second before the day end while the motion request uses
        // the full end; replies arrive as codes 2074 and 2073.
        getTimeLineInfo(selectDay.getCurrentStartDayTime(), selectDay.getCurrentDayEndTime() - 1);
        getMotionDetectByRange(selectDay.getCurrentStartDayTime(), selectDay.getCurrentDayEndTime());
        mView.updateDayListView();
    }

    private void getTimeLineInfo(long startTime, long endTime) {
        mModel.getTimeLineInfo(startTime, endTime);
    }

    private void handleCloudTimeLineList(Message msg) {
        // arg1 0 is success: a null piece shows the no-data loading state (4) with an empty start,
        // otherwise the ruler is drawn and positioned at the piece's start in milliseconds.
        if (msg.arg1 == 0) {
            TimePieceBean bean = (TimePieceBean) msg.obj;
            if (null == bean) {
                mView.showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                mView.allControllerBtnEnableState(false);
                mView.updateTimerRuler(mModel.getmTimePieceList(), 0);
            } else {
                mView.updateTimerRuler(mModel.getmTimePieceList(), bean.getStartTimeInMillisecond());
            }
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    private void getMotionDetectByRange(long startTime, long endTime) {
        mModel.getMotionDetectByRange(startTime, endTime);
    }

    private void handleCloudTimeRangList(Message msg) {
        // Three outcomes: 0 fills the range list using the encryption key, 1 shows the stream
        // failure, any other value shows the empty-range view; the last two disable the controls.
        if (msg.arg1 == 0) {
            mView.updateTimeRangeListView(mModel.getmTimeRangeList(), this.getEncryptKey());
        } else if (1 == msg.arg1) {
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        } else {
            mView.showTimeRangNull();
            mView.allControllerBtnEnableState(false);
        }
    }

    public String getEncryptKey() {
        return mModel.getEncryptKey();
    }

    private void handleConfig() {
        // When the current timestamp is outside the selected day, -1 is passed as the start, and
        // -1 is always passed as the end.
        int seekTime = (int) (mModel.getCurrentPlayTimestamp());
        if (!isBelongSelectDay(seekTime)) {
            seekTime = -1;
        }
        mModel.playCloudDataWithStartTime(seekTime, -1, false);
    }

    private void handleGotoHybrid(Message msg) {
        // arg1 0 carries the URL to route to; any failure shows the no-network toast.
        if (msg.arg1 == 0) {
            String url = (String) msg.obj;
            UrlRouter.execute(AppUtils.getContext(), url);
        } else {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
        }
    }

    private void handleCloudPause(Message msg) {
        if (msg.arg1 == 0) {
            mView.videoOnPause();
        }
    }

    private void handleCloudResume(Message msg) {
        mView.videoOnResume();
        mModel.setResumeMute();
    }

    private void handleCloudVideoInfo(Message msg) {
        if (msg.arg1 == 0) {
            // The reported play time is in seconds and is scaled to milliseconds for the ruler.
            long timeStamp = ObjectUtils.getLong(msg.obj);
            mView.updateTimerRulerCurrentTime(timeStamp * 1000);
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    private void handleCloudPlayStop(Message msg) {
        // arg1 0 is a normal end of video; any other value is a stream failure. In both cases an
        // active local recording is stopped.
        if (msg.arg1 == 0) {
            mView.errorCameraCloudLiveUI(R.string.ipc_video_end);
        } else {
            mView.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            mView.allControllerBtnEnableState(false);
        }

        if (mModel.isRecording()) {
            mModel.stopCloudRecordLocalMP4();
        }
    }

    private void handleRecordBegin() {
        // While recording, the other controls are disabled; handleRecordFail and handleRecordOver
        // re-enable them.
        mView.startRecordRefresh();
        mView.otherControllerBtnEableState(false);
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        mView.otherControllerBtnEableState(true);
    }

    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        // Controls are re-enabled only when the play state is 3, so a recording that ends with
        // playback stopped leaves them disabled.
        if (mModel.getPlayState() == 3) {
            mView.otherControllerBtnEableState(true);
        }
        if (msg.arg1 == 0) {
            String fileName = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(fileName, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, Toast.LENGTH_LONG);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String fileName = (String) msg.obj;
            mView.showPhoto(fileName, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            // A success without a mute value changes nothing.
            if (msg.obj != null) {
                int currentMute = (int) msg.obj;
                mView.muteView(currentMute);
            }
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }
    }

    private void handleCloudPlay(final Message msg) {
        // On success the stored speed is reapplied, so a stream started after a speed change keeps
        // that speed.
        if (msg.arg1 == 0) {
            mView.showVideoLoading(2, R.string.ipc_status_stream);
            mView.videoOnResume();
            mView.allControllerBtnEnableState(true);
            if (isDefaultStatus) {
                setMuteValue();
                isDefaultStatus = false;
            }
            mModel.setPlayCloudDataSpeed(multiple);
        } else {
            mView.videoOnPause();
            mView.showVideoLoading(3, R.string.ipc_status_stream_failed);
            mView.allControllerBtnEnableState(false);
        }
    }

    public void setTimeRangeBeanStartTime(int timeRangeBeanStartTime) {
        // selectCloudDay passes -1, which makes later positive-timestamp checks
        // (handleCloudDayList, playByTimePieceData) fall back to defaults.
        mModel.setCurrentPlayTimestamp(timeRangeBeanStartTime);
    }

    public long getCurrentPlayTimestamp() {
        return mModel.getCurrentPlayTimestamp();
    }

    public void gotoHybridCloudActivity() {
        mModel.getCloudStorageUrl();
    }

    public void dismissDelayedExpiredCloudTip() {
        // Posts code 7105 after 6000 ms; handleMessage then hides the cloud tip.
        mHandler.sendEmptyMessageDelayed(7105, 6000);
    }

    public List<TimeRangeBean> getTimeRangeList() {
        return mModel.getmTimeRangeList();
    }

    public void selectCloudDay(CloudDayBean cloudDayBean) {
        // Day changes are ignored while the play state is 1 or a motion-range request is pending.
        if ((mModel.getPlayState() == 1) || mModel.isRequestMotionDetect()) {
            return;
        }
        // Playback is stopped without a callback, and the timestamp and waiting piece are cleared,
        // so the new day starts from its own data rather than the old position.
        mModel.stopPlayCloudVideoWithoutCall();
        mView.updateSelectDayView(cloudDayBean);
        setTimeRangeBeanStartTime(-1);
        mModel.setWaitingTimePiece(null);
        getSelectDayCloudTimes(cloudDayBean);
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public int getPlayState() {
        return mModel.getPlayState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait counts as landscape.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    @Override
    public void fakeConfigurationChanged(boolean isFullScreen) {
        Configuration configuration = new Configuration();
        // The synthetic Configuration carries only the orientation, which is the single field
        // onConfigurationChanged reads.
        configuration.orientation = isFullScreen ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        onConfigurationChanged(configuration);
    }

    public void videoViewClick() {
        // Taps are ignored while recording. In landscape they toggle the toolbar; in portrait they
        // pause only when the play state is 3.
        if (mModel.isRecording()) return;
        if (!isPortrait) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        } else if (getPlayState() == 3) {
            mModel.pausePlayCloudVideo(true);
            mView.showPlayBtn(true);
        }
    }

    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
    }

    public void dismissPhotoDelay(int delay) {
        // Posts code 2096 after the given delay; dismissPhotoHandle removes it if the photo must
        // stay.
        mHandler.sendEmptyMessageDelayed(2096, delay);
    }

    private void handleDismissPhoto() {
        mView.dismissPhoto();
    }

    public void dismissPhotoHandle() {
        mHandler.removeMessages(2096);
    }

    public void deleteToday() {
        // Deletes the whole selected day through the all-day variant; nothing happens without a
        // current day.
        CloudDayBean selectDayBean = mModel.getCurrentCloudBean();
        if (selectDayBean != null) {
            deleteSelect(selectDayBean.getCurrentStartDayTime(), selectDayBean.getCurrentDayEndTime(), true);
        }
    }

    /**
     * Snaps the chosen range to recorded pieces. Example with pieces 100–200 and 300–400:
     * selecting 150–350 gives 100–400; selecting 150–250 ends before the second piece, so the end
     * becomes the previous piece's end, giving 100–200.
     */
    public void deleteSelect(long mSelectStartTime, long mSelectEndTime) {
        List<TimePieceBean> timePieceBeans = mModel.getmTimePieceList();

        boolean isStart = false;
        long tempEndTime = 0;
        if (timePieceBeans != null) {
            int count = timePieceBeans.size();
            for (int i = 0; i < count; i++) {
                TimePieceBean pieceBean = timePieceBeans.get(i);
                if (mSelectStartTime <= pieceBean.getEndTime()) {
                    if (!isStart) {
                        if (mSelectStartTime <= pieceBean.getEndTime()) {
                            isStart = true;
                            mSelectStartTime = pieceBean.getStartTime();
                        }
                    }
                    if (mSelectEndTime <= pieceBean.getStartTime()) {
                        // With no earlier piece, tempEndTime is still 0, so the range ends before
                        // its start and the private deleteSelect shows the choose-range prompt.
                        mSelectEndTime = tempEndTime;
                        break;
                    }
                    if (mSelectEndTime <= pieceBean.getEndTime()) {
                        mSelectEndTime = pieceBean.getEndTime();
                        break;
                    }
                    tempEndTime = pieceBean.getEndTime();
                }
            }
        }
        deleteSelect(mSelectStartTime, mSelectEndTime, false);
    }

    private void deleteSelect(final long mSelectStartTime, final long mSelectEndTime, final boolean isAllDay) {
        // A range whose start is after its end shows a prompt and sends no request.
        if (mSelectStartTime > mSelectEndTime) {
            FamilyDialogUtils.showConfirmDialog(mContext, "",
                    mContext.getString(R.string.ipc_cloud_storage_delete_choose),
                    mContext.getString(R.string.ipc_confirm_sure), null);
            return;
        }
        String mTitle = mContext.getString(isAllDay ? R.string.ipc_cloud_storage_delete_all_determine :
                R.string.ipc_cloud_storage_delete_snippet_determine);
        StringBuilder stringBuilder = new StringBuilder();
        // When neither end lies in the selected day, the next-day label is placed before the end
        // time in the message.
        boolean isNow = isBelongSelectDay((int) mSelectStartTime) || isBelongSelectDay((int) mSelectEndTime);
        if (isAllDay) {
            stringBuilder.append(mContext.getString(R.string.ipc_cloud_storage_delete_all_determine_tip));
        } else {
            stringBuilder.append(mContext.getString(R.string.ipc_cloud_storage_delete_snippet_determine_tip))
                    .append("\n")
                    .append(DateUtils.timeHMSFormat(mSelectStartTime * 1000, true))
                    .append(" - ")
                    .append(isNow ? "" : mContext.getString(R.string.ipc_cloud_storage_delete_select_next_day))
                    .append(DateUtils.timeHMSFormat(mSelectEndTime * 1000, true));
        }
        final String mBodyMeg = stringBuilder.toString();
        BooleanConfirmAndCancelListener listener = new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // The request is sent and progress shown; the outcome arrives as code 2210 in
                // handleDelete.
                mModel.deleteSelectCloudData(isAllDay, mSelectStartTime, mSelectEndTime);
                mView.showProgress(mContext.getString(R.string.ipc_cloud_delete));
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        };

        deleteDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mTitle, mBodyMeg,
                mContext.getString(R.string.ipc_cloud_delete), mContext.getString(R.string.cancel), listener
        );
        if (deleteDialog != null) {
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only the all-day delete resets the selection bar on dismiss.
                    if (isAllDay) {
                        mView.showTimeBarSelectView(false);
                    }
                }
            });
            deleteDialog.show();

        }
    }

    private void handleDelete(Message msg) {
        mView.dismissProgress();
        String title, message;
        if (msg.arg1 == 0) {
            // After a successful delete, playback stops and the day list is requested again with
            // the stored storage state, so the screen reloads through handleCloudDayList; on
            // failure the message text comes from the model.
            mModel.stopPlayCloudVideoWithoutCall();
            mView.showTimeBarSelectView(false, false);
            mModel.getCloudStorageDayList(servedDataStatus);
            title = mContext.getString(R.string.ipc_cloud_delete_success);
            message = mContext.getString(R.string.ipc_cloud_delete_complete_message);
        } else {
            title = mContext.getString(R.string.ipc_cloud_delete_failure);
            message = (String) msg.obj;
        }
        FamilyDialogUtils.showConfirmDialog(mContext, title, message, mContext.getString(R.string.ipc_confirm_sure), null);
    }

    public void downloadSelect(final long mSelectStartTime, final long mSelectEndTime) {
        downloadDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_cloud_download_start),
                mContext.getString(R.string.ipc_cloud_download_start_body), mContext.getString(R.string.Confirm),
                mContext.getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The permission is checked only after the user confirms; progress starts
                        // at 0 and the result arrives as code 2200.
                        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
                            mView.showDownloadProgress(0);
                            mModel.startCloudDataDownload(mSelectStartTime, mSelectEndTime);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        // Cancelling also hides the range-selection bar.
                        mView.showTimeBarSelectView(false);
                        return true;
                    }
                });
        downloadDialog.show();
    }

    private void handleDownload(Message msg) {
        if (msg.arg1 == 0) {
            TYCameraPanelEventReportManager.INSTANCE.setTrackEventTime("cloud video download rate");
            mView.showDownloadStart();
        } else {
            int errCode = (int) msg.obj;

            String title = mContext.getString(R.string.ipc_cloud_download_failed);
            String body;
            // Error code -20002 gets its own text; every other code is reported as a network
            // error.
            if (errCode == -20002) {
                body = mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video);

            } else {
                body = mContext.getString(R.string.ipc_errmsg_cdf_network);
            }

            FamilyDialogUtils.showConfirmDialog(mContext, title,
                    body, mContext.getString(R.string.ipc_confirm_sure), null);


        }

    }

    private void handleDownloadProgress(Message msg) {
        int progress = (int) msg.obj;
        mView.showDownloadProgress(progress);
    }

    private void handleDownloadFinished(Message msg) {
        mView.dismissProgress();
        if (msg.arg1 == 0) {
            // On success msg.obj holds the download-rate value passed to tracking; the dialog
            // offers a jump to local videos for this device.
            TYCameraPanelEventReportManager.INSTANCE.setTrackEventDownloadRate(msg.obj.toString());

            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.ipc_cloud_download_complete),
                    mContext.getString(R.string.ipc_cloud_download_complete_body),
                    mContext.getString(R.string.ipc_cloud_download_check_now),
                    mContext.getString(R.string.cancel),
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            UrlRouterUtils.gotoLocalVideoPhoto(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    }).show();
            mView.showTimeBarSelectView(false);
        } else {
            // On failure msg.obj must be an Integer error code, mapped as in handleDownload.
            int errCode = (int) msg.obj;

            String title = mContext.getString(R.string.ipc_cloud_download_failed);
            String body;
            if (errCode == -20002) {
                body = mContext.getString(R.string.ipc_errmsg_cdf_cant_found_video);

            } else {
                body = mContext.getString(R.string.ipc_errmsg_cdf_network);
            }

            FamilyDialogUtils.showConfirmDialog(mContext, title,
                    body, mContext.getString(R.string.ipc_confirm_sure), null);

        }
    }

    public void cancelDownload() {
        // Its confirmation comes back as code 2203, handled by handleCancelDownload.
        mModel.stopCloudDataDownload();
    }

    private void handleCancelDownload(Message msg) {
        mView.showTimeBarSelectView(false);
        mView.dismissProgress();
    }

    public void setPlayCloudDataSpeed() {

        // Toggles only between 1 and 3; any other stored value becomes 1.
        if (multiple == 1) {
            multiple = 3;
        } else {
            multiple = 1;
        }
        mModel.setPlayCloudDataSpeed(multiple);
    }

    private void handleSpeedPlay(Message msg) {
        // The model's last speed is adopted before checking the result, so the field follows the
        // model even when the change failed.
        multiple = mModel.getLastMultiple();
        if (msg.arg1 == 0) {
            mView.showSpeedPlayView(multiple);
        } else {
            mView.showToast(R.string.fail, Toast.LENGTH_LONG);
        }

    }

    public void findPlayPreview(long timestamp) {
        List<TimeRangeBean> timeList = getTimeRangeList();
        // The ruler gives milliseconds and the ranges use seconds; integer division truncates, so
        // 5,500 ms becomes 5 s. The first range containing that second, bounds inclusive, shows
        // the bubble; with none, it is hidden.
        int position = (int) (timestamp / 1000);
        for (TimeRangeBean ipcTimeRangeBean : timeList) {
            if (ipcTimeRangeBean.getStartTime() <= position && position <= ipcTimeRangeBean.getEndTime()) {
                mView.showPlayPreviewBubble(ipcTimeRangeBean.getV(), ipcTimeRangeBean.getSnapshotUrl(), getEncryptKey());
                return;
            }
        }

        mView.notShowPlayPreviewBubble();
    }

    public void calendarManagerShow(Context context, int screenWidth) {
        // Not opened while the play state is 1 or a motion request is pending, the same guard as
        // selectCloudDay.
        if (mModel.getPlayState() == 1 || mModel.isRequestMotionDetect()) {
            return;
        }

        if (calendarManager == null) {
            initCalendar(context, screenWidth);
        }

        CloudDayBean mSelectCalendarDay = mModel.getCurrentCloudBean();
        if (mSelectCalendarDay != null) {
            try {
                // Day fields are stored as strings; if any fails to parse, the exception is
                // swallowed and the calendar keeps its previous selection.
                int year = Integer.parseInt(mSelectCalendarDay.getYear());
                int month = Integer.parseInt(mSelectCalendarDay.getMonth());
                int day = Integer.parseInt(mSelectCalendarDay.getDay());
                calendarManager.setCurrentSelectedDay(year, month, day);
            } catch (Exception e) {
            }
        }
        // Opening goes through checkRecordingAction, so a running recording must be stopped first;
        // onContinue does nothing, leaving the calendar closed.
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                // The map is built once and reused while non-empty; an empty map leaves usable
                // days unset but the calendar is still shown.
                if (dayMap == null || dayMap.size() == 0) {
                    dayMap = changeCloudDays2DayMap(getCloudDays());
                }
                if (dayMap.size() != 0) {
                    calendarManager.setQuery(false);
                    calendarManager.addUsableDays(dayMap);
                }
                calendarManager.show();
            }

            @Override
            public void onContinue() {

            }
        });
    }

    private void initCalendar(Context context, int screenWidth) {
        calendarManager = new CalendarManager(context, screenWidth);
        calendarManager.setTimeZone(TimeZoneUtils.getTimeZone(context, mDevId));
        calendarManager.resetSelectCurrentDay();
        calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean isOverDue, int gapDay, int wk) {
                // An overdue day is ignored unless it is today (gap 0); choosing today also closes
                // the calendar.
                boolean isToday = (gapDay == 0);
                if (isOverDue && !isToday) {
                    return;
                }

                calendarManager.setCurrentSelectedDay(year, month, day);
                // Reaches selectCloudDay through chooseCalenderData, which matches the chosen day
                // string to a cloud day.
                chooseCalenderData(calendarManager.getChooseDayString());
                if (isToday) {
                    calendarManager.dismiss();
                }
            }
        });

        calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {

            }

            @Override
            public void onNextMonthClick(int year, int month) {

            }

            @Override
            public void onTodayClick() {
                // The today button selects today through the same lookup.
                chooseCalenderData(calendarManager.getTodayString());
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void chooseCalenderData(String day) {
        List<CloudDayBean> dayBeans = getCloudDays();
        // Days are matched by their full year-month-day string; a day with no cloud entry selects
        // nothing.
        for (int i = 0; i < dayBeans.size(); i++) {
            if (dayBeans.get(i).getYearAndMonthAndDay().equals(day)) {
                selectCloudDay(dayBeans.get(i));
                mView.setSelectDayView(i);
                break;
            }
        }
    }

    /**
     * Groups days by year-month. Example: two entries in the same month give one key with both day
     * strings; entries with an empty year-month key are skipped.
     */
    private Map<String, List<String>> changeCloudDays2DayMap(List<CloudDayBean> cloudDays) {
        Map<String, List<String>> dayMap = new HashMap<>();
        for (CloudDayBean day : cloudDays) {
            String dayK = day.getYearAndMonth();
            if (TextUtils.isEmpty(dayK)) continue;
            if (dayMap.containsKey(dayK)) {
                //list是同一个引用了，全局同时改变了
                dayMap.get(dayK).add(day.getDay());
            } else {
                List<String> list = new ArrayList<>();
                list.add(day.getDay());
                dayMap.put(dayK, list);
            }
        }
        return dayMap;
    }
}
