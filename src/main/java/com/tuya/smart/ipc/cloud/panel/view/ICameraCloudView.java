/*
 * Declares every change the cloud-storage presenter makes to its screen, so an implementation only
 * renders what it is told. All calls but the last push state into the view: video state, day list,
 * time ruler, motion-range list, playback controls, snapshots, recording, download progress and
 * orientation. isScreenOperatorVisible is the one query, and it lets the presenter branch on what
 * the screen shows.
 */
package com.tuya.smart.ipc.cloud.panel.view;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

/**
 * The cloud-storage screen as its presenter drives it. Video states of showVideoLoading: 1
 * loading, 2 playing, 3 failed, 4 no video.
 */
public interface ICameraCloudView {
    void showVideoLoading(int state, int textResId);

    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableState(boolean enable);

    /**
     * The int state here is not the showVideoLoading code. Its values are not defined in this
     * interface.
     */
    void showNoCloudDataView(int state);

    void disMissCloudTip();

    void updateDayListView();

    void setSelectDayView(int index);

    void updateSelectDayView(CloudDayBean day);

    void initCloudTimerBar(CloudDayBean day);

    void updateTimerRuler(List<TimePieceBean> pieces, long currentTimeInMillis);

    void updateTimerRulerCurrentTime(long timeInMillis);

    void clearTimeViewPieceData();

    /**
     * The encrypt key travels with the ranges, so the view can use it for each range's content
     * without calling back to the presenter.
     */
    void updateTimeRangeListView(List<TimeRangeBean> ranges, String encryptKey);

    void showTimeRangNull();

    void showTimeBarSelectView(boolean show);

    /**
     * This overload adds resetTime beside the one-argument form. Implementations decide what the
     * single-argument call means for the time.
     */
    void showTimeBarSelectView(boolean show, boolean resetTime);

    /**
     * As with the range list, the key comes with the preview's version and snapshot URL.
     */
    void showPlayPreviewBubble(String version, String snapshotUrl, String encryptKey);

    void notShowPlayPreviewBubble();

    void videoOnPause();

    void videoOnResume();

    void showPlayBtn(boolean show);

    void errorCameraCloudLiveUI(int textResId);

    void muteView(int mute);

    void showSpeedPlayView(int multiple);

    void startSnapshot();

    void startVideoSnapshot();

    void startRecordRefresh();

    void stopRecordRefresh();

    void showPhoto(String path, String tip);

    void dismissPhoto();

    void showToast(int textResId, int duration);

    void showProgress(String text);

    void showDownloadStart();

    void showDownloadProgress(int progress);

    void dismissProgress();

    void screenViewConfigurationChanged(boolean isPortrait);

    void screenToolBarShow(boolean show);

    /**
     * This is the only method that returns a value, so it is the presenter's single way to read
     * the screen's toolbar state.
     */
    boolean isScreenOperatorVisible();
}
