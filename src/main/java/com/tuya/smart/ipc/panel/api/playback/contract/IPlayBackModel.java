/*
 * Declares the model behind SD-card playback: plain queries about the device, its connection and
 * what it supports, plus operations that return an Async holding either a value or a Result that
 * pairs two values. Day and month lookups each have a synchronous cache reader beside the async
 * fetch. Playback, download, recording and speed changes are all async, so callers react when the
 * Async delivers rather than on return.
 */
package com.tuya.smart.ipc.panel.api.playback.contract;

import android.content.Context;

import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.rx.data.Result;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.ipc.panel.api.basemvp.IBaseModel;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.tuya.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/** The SD-card playback model: the camera's recordings by day and month, playback and its tools. */
public interface IPlayBackModel extends IBaseModel {
    /**
     * The target of the sleep, card-format and reconnect events declared in IModelListener.
     */
    void setListener(IModelListener listener);

    String getDevId();

    int getSdkProvider();

    boolean inOnline();

    boolean isShare();

    boolean isConnect();

    boolean isInitCamera();

    boolean isDPSupportByCode(String dpCode);

    ITuyaSmartCameraP2P<Object> getP2pCamera();

    int stateSDCard();

    boolean isMuting();

    void generateMonitor(Object monitor);

    DeviceBean getDeviceBean();

    /**
     * Mute comes back as a Result of two Booleans; the presenter passes the outcome on to the
     * view's onMuteStatus(isSuccess, isMute).
     */
    Async<Result<Boolean, Boolean>> setMute(boolean isMute);

    void setMutePause(boolean pause);

    Async<Boolean> deleteByDay(String day);

    Async<PlayVideoSpeed> switchPlayBackSpeed();

    Async<PlayVideoSpeed> setPlayBackSpeed(PlayVideoSpeed.Speed speed);

    List<PlayVideoSpeed.Speed> getSupportSpeed();

    Async<PlayVideoSpeed> resetPlayBackSpeed(boolean isOnlyUI);

    /**
     * Download bounds are long times, while playback times elsewhere in this interface are ints.
     */
    Async<PlayBackDownLoadStatus> startPlayBackDownload(long selectStartTime, long selectStopTime);

    boolean isDownloading();

    Async<PlayBackDownLoadStatus> stopPlayBackDownload();

    /**
     * The async fetch of one day's recorded pieces; getPlaybackDataByDayFromCache below reads the
     * same day synchronously as a plain list.
     */
    Async<PlayBackDataQueryResult<TimePieceBean>> getPlaybackDataByDay(String day, boolean byChoose);

    List<TimePieceBean> getPlaybackDataByDayFromCache(String day);

    Async<PlayBackMonthDataBean> getPlayBackCalendarDataFromMonth(int curYear, int curMonth);

    /**
     * The map is keyed by String and holds lists of Strings, the same shape
     * IPlayBackView.onPlayBackCalendarDataFromMonth receives.
     */
    Map<String, List<String>> getCalendarDataCacheCache();

    boolean isSupportDownload();

    boolean isSupportDeleteByDay();

    boolean isSupportPlaySpeed();

    boolean isSupportScaleButton();

    boolean isDeviceSleep();

    void wakeUpDevice(boolean enableSleep);

    boolean isRecording();

    float getMaxScaleFactor();

    String getCurrentPlayDay();

    /**
     * Counterpart of getCurrentPlayDay that also takes an int start time.
     */
    void setCurrentPlayDay(String day, int startPlayTime);

    Async<VideoPlayStatus> startPlayback(TimePieceBean timePieceBean);

    Async<Result<Boolean, Integer>> stopPlayback();

    /**
     * Takes an end time as an int and yields a Result pairing a Boolean with the next
     * TimePieceBean.
     */
    Async<Result<Boolean, TimePieceBean>> getNextTimePiece(int endTime);

    /**
     * Snapshot and both recording calls yield a Boolean paired with a String; the context and path
     * are inputs only.
     */
    Async<Result<Boolean, String>> snapShoot(Context context, String path);

    Async<Result<Boolean, String>> startVideoRecord(Context context, String path, String fileName);

    Async<Result<Boolean, String>> stopVideoRecord();

    TimePieceBean getCurrentTimePieceBean();

    VideoPlayStatus.PlayStatus getPlayStatus();

    void deleteCurrentTimePieceBean();

    void requestSDFormatPercent();

    /**
     * The pause flag picks the direction: true pauses, false resumes, and both report a
     * VideoPlayStatus.
     */
    Async<VideoPlayStatus> playBackPauseOrResume(boolean isPause);

    void formatSDCard();

    /**
     * Connect and disconnect use the same Boolean and Integer Result shape as stopPlayback.
     */
    Async<Result<Boolean, Integer>> connectDevice();

    Async<Result<Boolean, Integer>> disConnectDevice();

    int getLocalStorage();
}
