/*
 * Declares the presenter that the playback screen calls, bound to IPlayBackModel and IPlayBackView
 * through IBasePresenter. Nearly all commands return nothing, so their outcomes reach the screen
 * through the view's callbacks rather than as return values. Several queries share their names and
 * signatures with the model's methods (inOnline, getSupportSpeed, getDeviceBean, generateMonitor),
 * while capability checks such as isSupportDownload sit beside them.
 */
package com.tuya.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.ipc.panel.api.basemvp.IBasePresenter;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.tuya.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The SD-card playback screen's presenter as the screen drives it. */
public interface IPlayBackPresenter extends IBasePresenter<IPlayBackModel, IPlayBackView> {
    /**
     * One of the few commands that returns a value: a String built from the start time, with
     * destroyCamera passed along.
     */
    String initStartTime(int startTime, boolean destroyCamera);

    boolean inOnline();

    void deleteCurrentDayData();

    void switchPlayBackSpeed();

    List<PlayVideoSpeed.Speed> getSupportSpeed();

    void startDownload(long start, long end);

    void recordClick(Context context);

    void requestSDFormatPercent();

    void playBackPauseOrResume(boolean isPause);

    /**
     * Two reads of the same type: checkPlayStatus and getPlayStatus both return
     * VideoPlayStatus.PlayStatus, as the model's getPlayStatus does.
     */
    VideoPlayStatus.PlayStatus checkPlayStatus();

    VideoPlayStatus.PlayStatus getPlayStatus();

    boolean isRecording();

    void getPlayBackCalendarDataFromMonth(boolean showCalendar, int curYear, int curMonth);

    void snapshotClick(Context context);

    void retryPlay();

    void formatSdCard();

    boolean isDownloading();

    DeviceBean getDeviceBean();

    void stopDownLoad();

    boolean isSupportPlaySpeed();

    int getSdkProvider();

    boolean isSupportDownload();

    boolean isSupportDeleteByDay();

    boolean isSupportScaleButton();

    boolean isPortrait();

    void switchMute();

    void stopPlayBack();

    void startPlayBack(String currentStartPlayDay, boolean stopPlayBack);

    void seekPlayVideo(TimePieceBean timePiece);

    void stopRecordVideo(boolean state);

    void startVideoRecord(Context applicationContext, String videoPath, String fileName);

    boolean isInBusy();

    boolean isReconnect();

    boolean isCameraInit();

    /**
     * Same signature as the model's getP2pCamera, differing only in the capitalisation of the
     * name.
     */
    ITuyaSmartCameraP2P<Object> getP2PCamera();

    void generateMonitor(Object monitor);
}
