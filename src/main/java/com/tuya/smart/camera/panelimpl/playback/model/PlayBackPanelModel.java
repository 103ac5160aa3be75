/*
 * Backs a camera playback panel by driving the P2P camera object inherited from BaseCameraModel.
 * It lists recorded time pieces per day and recorded days per month; plays, pauses and steps
 * through pieces; changes speed and mute; takes snapshots; records locally and downloads a time
 * range. Capability checks read bit flags from the per-device localStorage value, and device
 * status comes from the MQTT camera objects. Almost every operation wraps a callback-based camera
 * call in an Async promise that acts on ThreadEnv.io() and continues on ThreadEnv.ui(). The
 * day-to-pieces and month-to-days caches, currentPlaybackDay, currentTimePieceBean and
 * mStartPlaytime are shared state: the day queries fill them, and startPlayback, getNextTimePiece
 * and startPlayBackDownload read them.
 */
package com.tuya.smart.camera.panelimpl.playback.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.data.Result;
import com.tuya.smart.asynclib.rx.functions.Call;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.panelimpl.base.panelbase.BaseCameraModel;
import com.tuya.smart.camera.panelimpl.base.util.SPHelper;
import com.tuya.smart.camera.panelimpl.playback.bean.RecordInfoBean;
import com.tuya.smart.camera.panelimpl.playback.model.tool.PlayBackDataQueryHelper;
import com.tuya.smart.camera.panelimpl.playback.model.tool.PlayBackDataTool;
import com.tuya.smart.camera.panelimpl.util.CalendarUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDataQueryResult;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;
import com.tuya.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.tuya.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.tuya.smart.ipc.panel.api.playback.contract.IModelListener;
import com.tuya.smart.ipc.panel.api.playback.contract.IPlayBackModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements IPlayBackModel for one device id and also takes network status callbacks through
 * onEvent; mSyteNoCamera, mMQTTCamera, mMQTTGWCamera, mDeviceBean, sdkProvider and isFont are
 * inherited from BaseCameraModel and used throughout.
 */
public class PlayBackPanelModel extends BaseCameraModel implements IPlayBackModel, NetWorkStatusEvent {
    private String TAG = PlayBackPanelModel.class.getSimpleName();
    /**
     * Receives sleep, SD card format and reconnect-interception callbacks; it is set to null in
     * onDestroy, and every use in this class checks it for null first.
     */
    private IModelListener listener;

    /**
     * Stops any running preview on the camera object and sets it to ignore awaking before any
     * playback call is made; both calls are skipped when mSyteNoCamera is null.
     */
    public PlayBackPanelModel(String devId) {
        super(devId);
        if (mSyteNoCamera != null) {
            mSyteNoCamera.stopPreview(null);
            mSyteNoCamera.setIgnoreAwaking(true);
        }
    }

    @Override
    public void setListener(IModelListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean bindSp() {
        return true;
    }

    /**
     * 是否支持该dpCode
     *
     * @param dpCode 功能点
     * @return true 支持
     */
    @Override
    public boolean isDPSupportByCode(String dpCode) {
        // Reports false when no MQTT camera is present, so callers need no null check of their
        // own.
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode(dpCode);
    }

    /**
     * Exposes the same camera object that every playback, record and download call here goes
     * through, so outside users share its state.
     */
    @Override
    public ITuyaSmartCameraP2P<Object> getP2pCamera() {
        return mSyteNoCamera;
    }

    /**
     * 获取sd卡状态
     */
    @Override
    public int stateSDCard() {
        // Starts from 5, which is returned whenever no storage setting or status can be read;
        // sdkProvider 3 takes the gateway station path, any other value reads the camera's own SD
        // status.
        int state = 5;
        if (3 == sdkProvider) {
            if (null != mMQTTGWCamera && mMQTTGWCamera.isSupportStationStorageCurSet() && mMQTTGWCamera.isSupportStationStorageType()) {
                Object stationStorageCurSet = mMQTTGWCamera.getStationStorageCurSet();
                int curSet = 0;
                if (stationStorageCurSet instanceof Integer)
                    curSet = (int) stationStorageCurSet;
                Object stationStorageType = mMQTTGWCamera.getStationStorageType();
                int supportType = 0;
                if (stationStorageType instanceof Integer) {
                    supportType = (int) stationStorageType;
                }
                // The current storage selection counts only if it shares a bit with the supported
                // types, and non-Integer values count as 0. For example, curSet 2 with supportType
                // 3 gives 2 and goes on to the station SD state, while curSet 4 with supportType 3
                // gives 0 and keeps 5.
                int ret = curSet & supportType;
                if (ret == 0) {
                    state = 5;
                } else {
                    // A readable Integer station SD state is returned as is; without one, a
                    // matching storage selection is reported as 1.
                    if (mMQTTGWCamera.isSupportStationSDState()) {
                        Object object = mMQTTGWCamera.getStationSDState();
                        if (object instanceof Integer) {
                            return (int) object;
                        }
                    }
                    state = 1;
                }
            }

        } else {
            // A camera that supports SD status reports its raw value when it is an Integer;
            // otherwise the default 5 stands.
            if (null != mMQTTCamera && mMQTTCamera.isSupportSDcardStatus()) {
                Object object = mMQTTCamera.getSDCardStatusValue();
                if (object instanceof Integer)
                    state = (int) object;
            }
        }
        return state;
    }


    /**
     * 是否静音
     */
    @Override
    public boolean isMuting() {
        // Any muteValue other than 0 counts as muted; since it starts at 1, the panel reports
        // muted until a mute call returns another value.
        return muteValue != 0;
    }

    /**
     * Last mute value confirmed by the device in setMute; setMutePause restores it when unpausing.
     */
    private int muteValue = 1;

    @Override
    public void generateMonitor(Object monitor) {
        // Without a camera object no view is generated and nothing is reported back.
        if (mSyteNoCamera != null) {
            mSyteNoCamera.generateCameraView(monitor);
        }
    }

    @Override
    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    @Override
    public Async<Result<Boolean, Boolean>> setMute(final boolean isMute) {
        return action(new Promise<Result<Boolean, Boolean>>() {
            @Override
            public void call(final Resolve<Result<Boolean, Boolean>> resolve) {
                // Maps the flag to the device value, true to 1 and false to 0, matching how
                // isMuting reads muteValue.
                int mute = 1;
                if (!isMute) {
                    mute = 0;
                }
                mSyteNoCamera.setMute(playMode, mute, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The device's reply text is parsed as the new mute value, so the stored
                        // state follows what the device confirms; a reply of 0 makes isMuting
                        // return false.
                        muteValue = Integer.parseInt(data);
                        resolve.resolve(new Result(true, isMuting()));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // On failure muteValue is left as it was and the current mute state is
                        // reported back.
                        resolve.resolve(new Result(true, isMuting()));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing forces the stream muted on the device without touching muteValue, so a later
        // setMutePause(false) brings back the earlier choice.
        setMutePause(true);
    }

    @Override
    public void setMutePause(boolean pause) {
        if (mSyteNoCamera != null) {
            if (pause) {
                // Mutes the playback stream with value 1 and passes no callback, so the outcome is
                // not observed.
                mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, 1, null);
            } else {
                // Restores the last confirmed muteValue, which is 1 if no mute call has succeeded
                // yet.
                mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, muteValue, null);
            }
        }
    }


    /**
     * 删除当天所有回放数据
     */
    @Override
    public Async<Boolean> deleteByDay(final String day) {
        return action(new Promise<Boolean>() {
            @Override
            public void call(final Resolve<Boolean> resolve) {
                // deletePlaybackDataByDay takes two callbacks; a failure in either resolves false,
                // and only the second one's success resolves true.
                mSyteNoCamera.deletePlaybackDataByDay(day, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {

                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(false);
                    }
                }, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(true);
                        // The month-to-days cache is cleared after a successful delete, so the
                        // next calendar request for any month queries the device again; the
                        // day-to-pieces cache is left as it is.
                        mBackCalendarDataCache.clear();
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(false);
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Speed codes the device supports, built once by getSupportSpeedList and kept for the model's
     * life; the codes are keys of defaultSpeedMap.
     */
    private List<Integer> supportSpeeds;
    /**
     * Device speed code now in effect, 1 for normal speed; switchPlayBackSpeed steps onward from
     * it and only successful speed calls change it.
     */
    private int currentSpeed = 1;
    /**
     * Translates device speed codes 0 to 3 into Speed values; code 2 has an entry here, but
     * getSupportSpeedList never adds it to the supported list.
     */
    private final Map<Integer, PlayVideoSpeed.Speed> defaultSpeedMap = new HashMap<Integer, PlayVideoSpeed.Speed>() {
        {
            put(0, PlayVideoSpeed.Speed.TY_SPEED_05TIMES);  //0.5倍快放速度
            put(1, PlayVideoSpeed.Speed.TY_SPEED_10TIMES);  //1倍快放速度
            put(2, PlayVideoSpeed.Speed.TY_SPEED_15TIMES);  //1.5倍快放速度
            put(3, PlayVideoSpeed.Speed.TY_SPEED_20TIMES);  //2倍快放速度
        }
    };

    /**
     * Live data key posted with true from onEvent when the network becomes available while isFont
     * is set.
     */
    public static final String CONNECT_TRY = "connect_try";
    /**
     * Reverse lookup from Speed to device code that holds only the speeds getSupportSpeedList
     * found supported; setPlayBackSpeed sends code 1 for any other speed.
     */
    private final Map<PlayVideoSpeed.Speed, Integer> supportPlaySpeedMap = new ConcurrentHashMap<>();

    @Override
    public Async<PlayVideoSpeed> switchPlayBackSpeed() {
        List<Integer> playSpeedList = getSupportSpeedList();
        // With only normal speed available there is nothing to cycle to, so an Async that resolves
        // to null is returned and no device call is made.
        if (playSpeedList.size() <= 1) {
            return action(new Call<PlayVideoSpeed>() {

                @Override
                protected PlayVideoSpeed call() {
                    return null;
                }
            }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
        }
        // Otherwise the code after currentSpeed is chosen and applied through setPlayBackSpeed,
        // which updates currentSpeed only if the device accepts it.
        final PlayVideoSpeed.Speed nextSpeed = getNextSpeed(playSpeedList, currentSpeed);
        return setPlayBackSpeed(nextSpeed);
    }


    /**
     * Cycles through the supported codes in list order. With [0, 1, 3] and current 1, the index
     * becomes 2 and code 3 gives TY_SPEED_20TIMES; with current 3, index 3 passes the end and
     * wraps to 0, giving TY_SPEED_05TIMES. A current code not in the list leaves the index at 0,
     * and a null or empty list or an unmapped code gives TY_SPEED_10TIMES.
     */
    private PlayVideoSpeed.Speed getNextSpeed(List<Integer> supportSpeeds, int currentSpeed) {
        int nextSpeedIndex = 0;
        int nextSpeed = 1;
        if (null != supportSpeeds && supportSpeeds.size() > 0) {
            for (int i = 0; i < supportSpeeds.size(); i++) {
                int speed = supportSpeeds.get(i);
                if (speed == currentSpeed) {
                    nextSpeedIndex = i + 1;
                    break;
                }
            }
            if (nextSpeedIndex > supportSpeeds.size() - 1)
                nextSpeedIndex = 0;
            nextSpeed = supportSpeeds.get(nextSpeedIndex);
        }
        if (defaultSpeedMap.containsKey(nextSpeed)) {
            return defaultSpeedMap.get(nextSpeed);
        } else {
            return PlayVideoSpeed.Speed.TY_SPEED_10TIMES;
        }
    }

    @Override
    public Async<PlayVideoSpeed> setPlayBackSpeed(final PlayVideoSpeed.Speed speed) {
        return action(new Promise<PlayVideoSpeed>() {
            @Override
            public void call(final Resolve<PlayVideoSpeed> resolve) {
                int playSpeed = 1;
                // Speeds missing from supportPlaySpeedMap, such as TY_SPEED_15TIMES, are sent as
                // code 1.
                if (supportPlaySpeedMap.containsKey(speed)) {
                    playSpeed = supportPlaySpeedMap.get(speed);
                }
                final int finalPlaySpeed = playSpeed;
                mSyteNoCamera.setPlayBackSpeed(finalPlaySpeed, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // currentSpeed changes only after the device accepts the code; the result
                        // maps the sent code back through defaultSpeedMap, so an unsupported
                        // request is reported as TY_SPEED_10TIMES.
                        currentSpeed = finalPlaySpeed;
                        resolve.resolve(new PlayVideoSpeed(true, defaultSpeedMap.get(finalPlaySpeed)));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // A failure reports the attempted speed with a false flag and leaves
                        // currentSpeed unchanged.
                        resolve.resolve(new PlayVideoSpeed(false, defaultSpeedMap.get(finalPlaySpeed)));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public List<PlayVideoSpeed.Speed> getSupportSpeed() {
        List<PlayVideoSpeed.Speed> supportSpeeds;
        supportSpeeds = new ArrayList<>();
        // Codes are turned into Speed values in the order getSupportSpeedList built them, skipping
        // any code without a defaultSpeedMap entry.
        List<Integer> supportSpeedList = getSupportSpeedList();
        for (int speed : supportSpeedList) {
            if (defaultSpeedMap.containsKey(speed)) {
                supportSpeeds.add(defaultSpeedMap.get(speed));
            }
        }
        return supportSpeeds;
    }

    @Override
    public Async<PlayVideoSpeed> resetPlayBackSpeed(final boolean isOnlyUI) {
        // The UI-only branch resets currentSpeed to normal and reports TY_SPEED_10TIMES without
        // telling the device, acting on ThreadEnv.ui() alone.
        if (isOnlyUI) {
            currentSpeed = 1;
            return action(new Call<PlayVideoSpeed>() {
                @Override
                protected PlayVideoSpeed call() {
                    return new PlayVideoSpeed(true, defaultSpeedMap.get(1));
                }
            }).actionOn(ThreadEnv.ui());
        }
        return action(new Promise<PlayVideoSpeed>() {
            @Override
            public void call(final Resolve<PlayVideoSpeed> resolve) {
                // currentSpeed is reset before the device call, so it reads normal even when the
                // call fails.
                currentSpeed = 1;
                mSyteNoCamera.setPlayBackSpeed(1, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(new PlayVideoSpeed(true, defaultSpeedMap.get(1)));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new PlayVideoSpeed(false, defaultSpeedMap.get(1)));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<PlayBackDownLoadStatus> startPlayBackDownload(final long selectStartTime, final long selectStopTime) {
        return action(new Promise<PlayBackDownLoadStatus>() {
            @Override
            public void call(final Resolve<PlayBackDownLoadStatus> resolve) {
                // The download range is matched against the cached pieces of currentPlaybackDay;
                // with nothing cached for that day, the start fails with code -1 before any device
                // call.
                List<TimePieceBean> timePieceBeans = getPlaybackDataByDayFromCache(currentPlaybackDay);
                if (timePieceBeans == null) {
                    resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.START, -1));
                    return;
                }
                List<TimePieceBean> selectTimePieceBeans = new ArrayList<>();
                for (int i = 0; i < timePieceBeans.size(); i++) {
                    TimePieceBean timePieceBean = timePieceBeans.get(i);
                    // A piece is selected when its start time or its end time lies inside the
                    // chosen range, with both bounds inclusive.
                    if (
                            ((timePieceBean.getStartTime() >= selectStartTime && timePieceBean.getStartTime() <= selectStopTime)) ||
                                    ((timePieceBean.getEndTime() >= selectStartTime && timePieceBean.getEndTime() <= selectStopTime)) ||
                                    ((timePieceBean.getStartTime() >= selectStartTime && timePieceBean.getEndTime() <= selectStopTime))
                    ) {
                        selectTimePieceBeans.add(timePieceBean);
                    }
                }
                // The range is narrowed to int and then clipped to the recorded span, with the
                // first and last selected entries in cache order giving the bounds. Selecting 1000
                // to 3000 with a single selected piece 1200 to 1500 downloads 1200 to 1500, while
                // pieces 900 to 1100 and 1500 to 2500 with a 1000 to 2000 selection leave the
                // range unchanged.
                int downloadStartTime = (int) selectStartTime;
                int downloadEndTime = (int) selectStopTime;
                if (selectTimePieceBeans.size() > 0) {
                    if (downloadStartTime < selectTimePieceBeans.get(0).getStartTime()) {
                        downloadStartTime = selectTimePieceBeans.get(0).getStartTime();
                    }
                    if (downloadEndTime > selectTimePieceBeans.get(selectTimePieceBeans.size() - 1).getEndTime()) {
                        downloadEndTime = selectTimePieceBeans.get(selectTimePieceBeans.size() - 1).getEndTime();
                    }
                }
                // Output goes under the device's record path, in a file named after the current
                // time in milliseconds, so downloads started in different milliseconds get
                // different names.
                mSyteNoCamera.startPlayBackDownload(downloadStartTime,
                        downloadEndTime,
                        IPCCameraUtils.recordPathSupportQ(getDevId()), "download_" + System.currentTimeMillis() + ".mp4",
                        new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                L.i(TAG, " startCloudDataDownload onSuccess");
                                // isDownloading is set only once the start succeeds;
                                // stopPlayBackDownload reads it to decide whether a device stop
                                // call is needed.
                                isDownloading = true;
                                resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.START, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                L.e(TAG, " startCloudDataDownload onFailure= " + errCode);
                                isDownloading = false;
                                resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.START, errCode));
                            }
                        }, new ProgressCallBack() {

                            @Override
                            public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                                L.i(TAG, " startCloudDataDownload onProgress= " + pos);
                                // Each progress report resolves with PROGRESS and the position the
                                // camera passed in.
                                resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.PROGRESS, pos));
                            }
                        }, new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                L.i(TAG, " startCloudDataDownload Finished onSuccess");
                                // Completion clears isDownloading on both success and failure.
                                isDownloading = false;
                                resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.FINISH, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                L.e(TAG, " startCloudDataDownload Finished onFailure= " + errCode);
                                isDownloading = false;
                                resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.FINISH, errCode));
                            }
                        });

            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Volatile, so a write from a camera callback is visible to readers of isDownloading() on any
     * thread.
     */
    private volatile boolean isDownloading = false;

    @Override
    public boolean isDownloading() {
        return this.isDownloading;
    }

    /**
     * 停止下载视频
     */
    @Override
    public Async<PlayBackDownLoadStatus> stopPlayBackDownload() {
        return action(new Promise<PlayBackDownLoadStatus>() {
            @Override
            public void call(final Resolve<PlayBackDownLoadStatus> resolve) {
                // With no download in progress, stopping resolves as a successful STOP without
                // calling the device.
                if (isDownloading) {
                    mSyteNoCamera.stopPlayBackDownload(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            L.i(TAG, " stopCloudDataDownload Finished onSuccess");
                            // The flag is cleared whether the stop succeeds or fails, so a failed
                            // stop does not leave the model in the downloading state.
                            isDownloading = false;
                            resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, " stopCloudDataDownload Finished onFailure= " + errCode);
                            isDownloading = false;
                            resolve.resolve(new PlayBackDownLoadStatus(false, PlayBackDownLoadStatus.DownLoadStatus.STOP, errCode));
                        }
                    });
                } else {
                    resolve.resolve(new PlayBackDownLoadStatus(true, PlayBackDownLoadStatus.DownLoadStatus.STOP, 0));
                }

            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }


    /**
     * One-shot start position set by setCurrentPlayDay; getTimePiece uses it to choose a piece and
     * then resets it to 0.
     */
    private int mStartPlaytime = 0;

    @Override
    public Async<PlayBackDataQueryResult<TimePieceBean>> getPlaybackDataByDay(final String mDay, final boolean byChoose) {
        L.i(TAG, "getPlaybackDataByDay: " + mDay + " byChoose=" + byChoose);
        return action(new Promise<PlayBackDataQueryResult<TimePieceBean>>() {
            @Override
            public void call(final Resolve<PlayBackDataQueryResult<TimePieceBean>> resolve) {
                // A request that is not byChoose reuses the current piece without querying when
                // one is set and the day cache holds any entry, resolving success with the second
                // flag false.
                if (!byChoose) {
                    if (currentTimePieceBean != null && !mBackDataDayCache.isEmpty()) {
                        PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                        resolve.resolve(result);
                        return;
                    }
                }
                // An empty day means today in the device's time zone, or in the phone's default
                // zone when no device bean is loaded; the chosen day becomes currentPlaybackDay
                // for all later cache lookups.
                if (TextUtils.isEmpty(mDay)) {
                    currentPlaybackDay = CalendarUtils.getCurrentDayString(mDeviceBean == null ? TimeZone.getDefault() : TimeZoneUtils.getTimeZone(null, getDevId()));
                } else {
                    currentPlaybackDay = mDay;
                }
                // Without local-storage bit 1 << 25 (33554432), the plain per-day slice query is
                // used; with it, PlayBackDataQueryHelper supplies both fragment and event lists to
                // parseTimePiece.
                if (!isSupportEventTimePiece()) {
                    getFragmentTimePieceOnly(currentPlaybackDay, byChoose, resolve);
                } else {

                    PlayBackDataQueryHelper helper = new PlayBackDataQueryHelper(mSyteNoCamera, currentPlaybackDay, queryResult -> {
                        // A byChoose request drops the current piece first, so getTimePiece picks
                        // from the new data instead of returning the old piece.
                        if (byChoose) {
                            deleteCurrentTimePieceBean();
                        }
                        if (queryResult.isSuccess()) {
                            parseTimePiece(queryResult.getFragmentTimeList(), queryResult.getEventTimeList(), resolve);
                        } else {
                            // A failed query reports success false and leaves the cached state as
                            // it was.
                            PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(false, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                            resolve.resolve(result);
                        }
                    });

                    helper.startQuery();
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Splits the day string into year, month and day for the camera's slice query, and parses the
     * JSON reply with fastjson into a RecordInfoBean.
     */
    private void getFragmentTimePieceOnly(String mDay, boolean byChoose, Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>> resolve) {
        int year = CalendarUtils.getYear(mDay);
        int month = CalendarUtils.getMonth(mDay);
        int day = CalendarUtils.getDay(mDay);
        L.i(TAG, "getFragmentTimePieceOnly: " + year + " " + month + " " + day);
        mSyteNoCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                try {
                    L.i(TAG, "getFragmentTimePieceOnly onSuccess: " + data);
                    RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                    // A null bean or a zero count resolves success with the second flag true; in
                    // this class that flag is true only in the empty-result branches.
                    if (recordInfoBean == null || recordInfoBean.getCount() == 0) {
                        L.e(TAG, "getFragmentTimePieceOnly: is empty");
                        if (byChoose) {
                            deleteCurrentTimePieceBean();
                        }
                        PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, true, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                        resolve.resolve(result);
                        return;
                    }
                    List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
                    if (null != timePieceBeanList && timePieceBeanList.size() != 0) {
                        // The list is stored under the camera's own day key, not under mDay, so
                        // the lookup below finds it only when getDayKey() matches
                        // currentPlaybackDay.
                        mBackDataDayCache.put(mSyteNoCamera.getDayKey(), timePieceBeanList);
                    }
                    if (byChoose) {
                        deleteCurrentTimePieceBean();
                    }
                    // When the day is cached, getTimePiece decides which piece to report: the
                    // current one if it is still set, else the one found for mStartPlaytime, else
                    // the first.
                    if (mBackDataDayCache.containsKey(currentPlaybackDay)) {
                        TimePieceBean timePieceBean = getTimePiece(getPlaybackDataByDayFromCache(currentPlaybackDay));
                        PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, timePieceBean);
                        resolve.resolve(result);
                    } else {
                        L.e(TAG, "getFragmentTimePieceOnly: not found");
                        PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                        resolve.resolve(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i(TAG, "timeBean params error " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                L.e(TAG, "getFragmentTimePieceOnly: is Failure");
                // Failure still drops the current piece for a byChoose request before reporting.
                if (byChoose) {
                    deleteCurrentTimePieceBean();
                }
                PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(false, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                resolve.resolve(result);
            }
        });
    }

    /**
     * An empty fragment list gives an empty result. Otherwise PlayBackDataTool.filterTimes
     * combines the fragments with the event list; an empty event list is passed as is, and a
     * non-empty one goes through filterEventRecord first. An empty combined list also reports an
     * empty result.
     */
    private void parseTimePiece(List<TimePieceBean> fragmentTimeList, List<TimePieceBean> eventTimeList, Promise.Resolve<PlayBackDataQueryResult<TimePieceBean>> resolve) {
        if (fragmentTimeList.isEmpty()) {
            L.e(TAG, "parseTimePiece: fragmentTimeList is empty");
            PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, true, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
            resolve.resolve(result);
        } else {
            L.i(TAG, "parseTimePiece: eventTimeList=" + eventTimeList);
            L.i(TAG, "parseTimePiece: fragmentTimeList=" + fragmentTimeList);
            PlayBackDataTool tool = new PlayBackDataTool();
            List<TimePieceBean> realTimePieces = tool.filterTimes(fragmentTimeList, (eventTimeList.isEmpty()) ? eventTimeList : tool.filterEventRecord(eventTimeList));


            L.i(TAG, "parseTimePiece realTimePieces=" + realTimePieces);
            if (realTimePieces.isEmpty()) {
                L.e(TAG, "parseTimePiece: realTimePieces is empty");
                PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, true, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                resolve.resolve(result);
            } else {
                // Combined pieces are cached under the camera's day key, and the lookup then
                // follows the same rules as getFragmentTimePieceOnly.
                mBackDataDayCache.put(mSyteNoCamera.getDayKey(), realTimePieces);
                if (mBackDataDayCache.containsKey(currentPlaybackDay)) {
                    TimePieceBean timePieceBean = getTimePiece(getPlaybackDataByDayFromCache(currentPlaybackDay));
                    PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, timePieceBean);
                    resolve.resolve(result);
                } else {
                    L.e(TAG, "getFragmentTimePieceOnly: not found");
                    PlayBackDataQueryResult result = new PlayBackDataQueryResult<>(true, false, !mBackDataDayCache.isEmpty(), currentTimePieceBean != null, currentTimePieceBean);
                    resolve.resolve(result);
                }
            }
        }
    }

    /**
     * Returns currentTimePieceBean untouched whenever it is set. Otherwise, with a non-empty list
     * and a positive mStartPlaytime, it takes the piece PlayBackDataTool.binarySearch returns and
     * sets that piece to play from mStartPlaytime. If nothing is found, the first piece plays from
     * its own start time; a null or empty list with no current piece gives null.
     */
    private TimePieceBean getTimePiece(List<TimePieceBean> timePieceBeans) {
        TimePieceBean timePieceBean = getCurrentTimePieceBean();
        L.i(TAG, "getTimePiece: currentTimePieceBean=" + timePieceBean + " mStartPlaytime=" + mStartPlaytime);
        if (null != timePieceBeans && !timePieceBeans.isEmpty() && timePieceBean == null) {
            if (mStartPlaytime > 0) {
                TimePieceBean res = PlayBackDataTool.binarySearch(timePieceBeans, mStartPlaytime);
                if (res != null) {
                    timePieceBean = res;
                    timePieceBean.setPlayTime(mStartPlaytime);
                    L.i(TAG, "getTimePiece: found timePieceBean by startPlayTime" + mStartPlaytime);
                }
            }
            if (timePieceBean == null) {
                timePieceBean = timePieceBeans.get(0);
                timePieceBean.setPlayTime(timePieceBean.getStartTime());
            }
            // Cleared after one use, so later lookups start from the first piece unless
            // setCurrentPlayDay sets a new time; it stays as is when the list is empty or a
            // current piece exists.
            mStartPlaytime = 0;
        }
        return timePieceBean;

    }

    @Override
    public List<TimePieceBean> getPlaybackDataByDayFromCache(String day) {
        // Gives null rather than an empty list for a day never loaded, or one cleared by a
        // disconnect or by a non-zero session status.
        if (mBackDataDayCache.containsKey(day)) {
            return mBackDataDayCache.get(day);
        }
        return null;
    }


    @Override
    public Async<PlayBackMonthDataBean> getPlayBackCalendarDataFromMonth(final int curYear, final int curMonth) {
        return action(new Promise<PlayBackMonthDataBean>() {
            @Override
            public void call(final Resolve<PlayBackMonthDataBean> resolve) {
                // The month key is the year followed by a two-digit month: month 5 adds 05 after
                // the year, month 11 adds 11.
                String monthKey = String.valueOf(curYear);
                if (curMonth < 10) {
                    monthKey += "0" + curMonth;
                } else {
                    monthKey += String.valueOf(curMonth);
                }
                // A cached month is answered without a device call; the bean carries the whole
                // calendar cache plus that month's dates.
                if (mBackCalendarDataCache.containsKey(monthKey)) {
                    PlayBackMonthDataBean bean = new PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache.get(monthKey)));
                    resolve.resolve(bean);
                } else {
                    final String finalMonthKey = monthKey;
                    mSyteNoCamera.queryRecordDaysByMonth(curYear, curMonth, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            MonthDays days = JSONObject.parseObject(data, MonthDays.class);
                            if (days != null) {
                                // The reply is stored under the camera's getMonthKey() and then
                                // read back under the locally built key, so dates appear only when
                                // the two keys match.
                                mBackCalendarDataCache.put(mSyteNoCamera.getMonthKey(), days.getDataDays());
                            }
                            PlayBackMonthDataBean bean = new PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache.get(finalMonthKey)));
                            resolve.resolve(bean);
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, "getPlayBackCalendarDataFromMonth: " + errCode);
                            // On failure, whatever is cached for the key is still reported; with
                            // nothing cached, the date list is empty.
                            PlayBackMonthDataBean bean = new PlayBackMonthDataBean(mBackCalendarDataCache, getPlayBackDates(curYear, curMonth, mBackCalendarDataCache.get(finalMonthKey)));
                            resolve.resolve(bean);
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Builds one bean per day string, writing the month without padding (month 5 appears as 5); a
     * null or empty list gives an empty result.
     */
    private List<PlayBackDateBean> getPlayBackDates(int curYear, int curMonth, List<String> days) {
        List<PlayBackDateBean> beans = new ArrayList<>();
        if (days != null && days.size() > 0) {
            for (String day : days) {
                beans.add(new PlayBackDateBean(String.valueOf(curYear), String.valueOf(curMonth), day));
            }
        }
        return beans;
    }


    /**
     * Month key to recorded day strings; filled by getPlayBackCalendarDataFromMonth and cleared
     * after deleteByDay succeeds.
     */
    protected Map<String, List<String>> mBackCalendarDataCache = new ConcurrentHashMap<>();
    /**
     * Day key to that day's time pieces; filled by the day queries and cleared on disconnect and
     * on any non-zero session status.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new ConcurrentHashMap<>();

    @Override
    public Map<String, List<String>> getCalendarDataCacheCache() {
        // Returns the live cache rather than a copy, so callers see later updates and clears.
        return mBackCalendarDataCache;
    }


    /**
     * 是否支持视频下载
     */
    @Override
    public boolean isSupportDownload() {
        // Download is allowed when the flag bit with value 2 is set; the fallback value 1 leaves
        // it off.
        int localStorage = getLocalStorage();
        L.i(TAG, " isSupportDownload localStorage=" + localStorage);
        return (localStorage & 2) != 0;
    }

    /**
     * 是否支持删除当天视频
     */
    @Override
    public boolean isSupportDeleteByDay() {
        // Deleting by day needs bit 1 << 16, value 65536.
        int localStorage = getLocalStorage();
        L.i(TAG, " isSupportDeleteByDay localStorage=" + localStorage);
        return (localStorage & 1 << 16) != 0;
    }

    @Override
    public boolean isSupportPlaySpeed() {
        // True only when bit 8 or bit 9 of the local-storage flags added a speed besides normal,
        // judged from the list as first built.
        return getSupportSpeedList().size() > 1;
    }

    @Override
    public boolean isSupportScaleButton() {
        return null != mMQTTCamera && mMQTTCamera.querySupportByDPCode("ipc_magnification");
    }

    private boolean isSupportEventTimePiece() {
        int localStorage = getLocalStorage();
        // This bit chooses between the combined fragment-and-event query and the plain slice query
        // in getPlaybackDataByDay.
        boolean support = (localStorage & 1 << 25) != 0;
        L.i(TAG, " isSupportEventTimePiece =" + support + " localStorage=" + localStorage);
        return support;
    }

    /**
     * 设备休眠
     */
    @Override
    public boolean isDeviceSleep() {
        // Reads the sleep state from the MQTT camera, which must be non-null when this is called.
        return mMQTTCamera.isSleepOpen();
    }

    /**
     * 唤醒设备
     */
    @Override
    public void wakeUpDevice(boolean enableSleep) {
        // Passes the flag through to the MQTT camera unchanged; mMQTTCamera must be non-null here.
        mMQTTCamera.enableSleep(enableSleep);
    }

    /**
     * Set by the local MP4 recording callbacks and copied into every VideoPlayStatus built here.
     */
    private boolean isRecording;

    @Override
    public boolean isRecording() {
        return isRecording;
    }


    @Override
    public float getMaxScaleFactor() {
        // Gives 0 when the SDK core or this device's camera config is unavailable.
        ITuyaIPCCore cameraInstance = TuyaIPCSdk.getCameraInstance();
        if (cameraInstance != null) {
            ICameraConfigInfo cameraConfig = cameraInstance.getCameraConfig(getDevId());
            if (cameraConfig != null) {
                return cameraConfig.getMaxScaleFactor();
            }
        }
        return 0;
    }

    /**
     * Always PLAYBACK, since it is never reassigned in this class; it is passed to setMute and
     * snapshot.
     */
    private ICameraP2P.PLAYMODE playMode = ICameraP2P.PLAYMODE.PLAYBACK;
    /**
     * Day string that keys the day cache for playback, download and next-piece lookups; set by
     * getPlaybackDataByDay and setCurrentPlayDay.
     */
    private String currentPlaybackDay;

    @Override
    public String getCurrentPlayDay() {
        return currentPlaybackDay;
    }

    @Override
    public void setCurrentPlayDay(String day, int startPlayTime) {
        // Storing the day triggers no query; the start time is used up by the next getTimePiece
        // call that runs during a day query.
        this.currentPlaybackDay = day;
        this.mStartPlaytime = startPlayTime;
    }

    @Override
    public Async<VideoPlayStatus> startPlayback(final TimePieceBean timePieceBean) {
        return action(new Promise<VideoPlayStatus>() {
            @Override
            public void call(final Resolve<VideoPlayStatus> resolve) {
                // If the passed piece is null, no playback is attempted and failure is reported.
                if (timePieceBean == null) {
                    resolve.resolve(new VideoPlayStatus(false, isRecording, VideoPlayStatus.PlayStatus.PLAY));
                } else {
                    // The piece and PREVIEW_PLAY status are set before the device answers, so
                    // getCurrentTimePieceBean and getPlayStatus already show the requested piece
                    // while it starts.
                    currentTimePieceBean = timePieceBean;
                    playStatus = VideoPlayStatus.PlayStatus.PREVIEW_PLAY;
                    // Plays the piece's span from its start to its end time, beginning at its play
                    // time, which getTimePiece or getNextTimePiece set.
                    mSyteNoCamera.startPlayBack(timePieceBean.getStartTime(),
                            timePieceBean.getEndTime(), timePieceBean.getPlayTime(), new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data) {
                                    playStatus = VideoPlayStatus.PlayStatus.PLAY;
                                    resolve.resolve(new VideoPlayStatus(true, isRecording, playStatus));
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode) {
                                    L.e(TAG, "startPlayBack onFailure: " + errCode);
                                    resolve.resolve(new VideoPlayStatus(false, isRecording, VideoPlayStatus.PlayStatus.PLAY));
                                }
                            }, new OperationDelegateCallBack() {
                                @Override
                                public void onSuccess(int sessionId, int requestId, String data) {
                                    // The second callback reports the end of play: a FragmentEnd
                                    // reply yields FRAME_OVER with the piece's end time and leaves
                                    // playStatus as it is, while any other reply sets playStatus
                                    // to OVER.
                                    if ("FragmentEnd".equals(data)) {
                                        resolve.resolve(new VideoPlayStatus(true, isRecording, VideoPlayStatus.PlayStatus.FRAME_OVER, timePieceBean.getEndTime()));
                                    } else {
                                        playStatus = VideoPlayStatus.PlayStatus.OVER;
                                        resolve.resolve(new VideoPlayStatus(true, isRecording, VideoPlayStatus.PlayStatus.OVER));
                                    }
                                }

                                @Override
                                public void onFailure(int sessionId, int requestId, int errCode) {
                                    L.e(TAG, "startPlayback finishCallBack onFailure: " + errCode);
                                }
                            });
                }

            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, Integer>> stopPlayback() {
        return action(new Promise<Result<Boolean, Integer>>() {
            @Override
            public void call(final Resolve<Result<Boolean, Integer>> resolve) {
                mSyteNoCamera.stopPlayBack(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The first value is true in both outcomes; the second is 0 on success or
                        // the device error code on failure.
                        resolve.resolve(new Result(true, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new Result(true, errCode));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, TimePieceBean>> getNextTimePiece(int endTime) {
        return action(new Promise<Result<Boolean, TimePieceBean>>() {
            @Override
            public void call(final Resolve<Result<Boolean, TimePieceBean>> resolve) {
                // Finds the current piece by start time in the list cached under the camera's day
                // key, then takes the following index from the list for currentPlaybackDay. With
                // starts 100, 400 and 900 and a current piece starting at 400, index 2 is chosen
                // and the piece at 900 is returned.
                int nextIndex = -1;
                List<TimePieceBean> timePieceBeans = getPlaybackDataByDayFromCache(mSyteNoCamera.getDayKey());
                if (null != timePieceBeans && !timePieceBeans.isEmpty() && currentTimePieceBean != null) {
                    for (int i = 0; i < timePieceBeans.size(); i++) {
                        if (timePieceBeans.get(i).getStartTime() == currentTimePieceBean.getStartTime()) {
                            nextIndex = i + 1;
                            break;
                        }
                    }
                }
                L.d(TAG, "nextTimePieceListIndexOf " + nextIndex);
                // No match, no cached list or no current piece resolves true with a null piece,
                // while an empty day list or running past its end resolves false with null.
                if (nextIndex != -1) {
                    final int finalNextIndex = nextIndex;
                    List<TimePieceBean> localTimePieceBeans = getPlaybackDataByDayFromCache(currentPlaybackDay);
                    if (localTimePieceBeans == null || localTimePieceBeans.size() == 0) {
                        resolve.resolve(new Result<Boolean, TimePieceBean>(false, null));
                    } else {
                        if (finalNextIndex >= localTimePieceBeans.size()) {
                            L.i(TAG, "playNextPiece end");
                            resolve.resolve(new Result<Boolean, TimePieceBean>(false, null));
                        } else {
                            TimePieceBean timePieceBean = localTimePieceBeans.get(finalNextIndex);
                            // The next piece always plays from its beginning, overwriting any
                            // earlier play time on the cached bean.
                            timePieceBean.setPlayTime(timePieceBean.getStartTime());
                            resolve.resolve(new Result<>(true, timePieceBean));
                        }
                    }
                } else {
                    resolve.resolve(new Result<Boolean, TimePieceBean>(true, null));
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, String>> snapShoot(Context context, String path) {
        return action(new Promise<Result<Boolean, String>>() {
            @Override
            public void call(final Resolve<Result<Boolean, String>> resolve) {
                mSyteNoCamera.snapshot(path, context.getApplicationContext(), playMode, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(new Result(true, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        // Failure hands back the error code as text, so error -1 arrives as the
                        // string -1.
                        resolve.resolve(new Result(false, errCode + ""));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, String>> startVideoRecord(Context context, String path, String fileName) {
        return action(new Promise<Result<Boolean, String>>() {
            @Override
            public void call(final Resolve<Result<Boolean, String>> resolve) {
                mSyteNoCamera.startRecordLocalMp4(path, context.getApplicationContext(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // isRecording becomes true only once recording starts; a failed start sets
                        // it false.
                        isRecording = true;
                        resolve.resolve(new Result(true, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isRecording = false;
                        resolve.resolve(new Result(false, errCode + ""));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, String>> stopVideoRecord() {
        return action(new Promise<Result<Boolean, String>>() {
            @Override
            public void call(final Resolve<Result<Boolean, String>> resolve) {
                mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // Recording counts as stopped whether or not the stop call succeeds.
                        isRecording = false;
                        resolve.resolve(new Result(true, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isRecording = false;
                        resolve.resolve(new Result(false, errCode + ""));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Piece being played; startPlayback sets it, getTimePiece and getNextTimePiece read it, and
     * deleteCurrentTimePieceBean clears it, including from onDestroy.
     */
    private TimePieceBean currentTimePieceBean;

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return currentTimePieceBean;
    }

    /**
     * Starts at NONE; startPlayback, its finish callback and pause or resume move it among
     * PREVIEW_PLAY, PLAY, PAUSE and OVER.
     */
    private VideoPlayStatus.PlayStatus playStatus = VideoPlayStatus.PlayStatus.NONE;

    @Override
    public VideoPlayStatus.PlayStatus getPlayStatus() {
        return playStatus;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        // After this, the next day query picks a piece from the data instead of reusing the old
        // one.
        currentTimePieceBean = null;
    }

    /**
     * 请求获取插件SDCard格式化百分比
     */
    @Override
    public void requestSDFormatPercent() {
        mMQTTCamera.requestFormatStatus();
    }


    @Override
    public Async<VideoPlayStatus> playBackPauseOrResume(final boolean isPause) {
        return action(new Promise<VideoPlayStatus>() {
            @Override
            public void call(final Resolve<VideoPlayStatus> resolve) {
                // Pause and resume change playStatus only on success; a failed resume reports the
                // unchanged status with its error code.
                if (isPause) {
                    mSyteNoCamera.pausePlayBack(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playStatus = VideoPlayStatus.PlayStatus.PAUSE;
                            resolve.resolve(new VideoPlayStatus(true, isRecording, playStatus));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            L.e(TAG, "playBackPause onFailure " + errCode);
                        }
                    });
                } else {
                    mSyteNoCamera.resumePlayBack(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playStatus = VideoPlayStatus.PlayStatus.PLAY;
                            resolve.resolve(new VideoPlayStatus(true, isRecording, playStatus));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            resolve.resolve(new VideoPlayStatus(false, isRecording, playStatus, errCode));
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public void formatSDCard() {
        mMQTTCamera.formatSdcard();
    }

    @Override
    public Async<Result<Boolean, Integer>> connectDevice() {
        return action(new Promise<Result<Boolean, Integer>>() {
            @Override
            public void call(final Resolve<Result<Boolean, Integer>> resolve) {
                mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        resolve.resolve(new Result<>(true, 0));
                        // This model is registered as the P2P listener only after connect
                        // succeeds, right after the promise is resolved.
                        mSyteNoCamera.registorOnP2PCameraListener(PlayBackPanelModel.this);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        resolve.resolve(new Result<>(false, errCode));
                    }
                });
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    @Override
    public Async<Result<Boolean, Integer>> disConnectDevice() {
        return action(new Promise<Result<Boolean, Integer>>() {
            @Override
            public void call(final Resolve<Result<Boolean, Integer>> resolve) {
                if (mSyteNoCamera != null) {
                    // The listener is removed and the day cache emptied before disconnecting, so
                    // pieces from the old session are not reused after reconnecting.
                    mSyteNoCamera.removeOnP2PCameraListener();
                    mBackDataDayCache.clear();
                    mSyteNoCamera.disconnect(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            resolve.resolve(new Result<>(true, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                            resolve.resolve(new Result<>(false, errCode));
                        }
                    });
                }
            }
        }).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui());
    }

    /**
     * Builds the list once from the local-storage flags: bit 8 (256) adds code 0, code 1 is always
     * added, and bit 9 (512) adds code 3. Flags 768 give [0, 1, 3], the fallback 1 gives [1]. It
     * also fills supportPlaySpeedMap and resets currentSpeed to 1; flag changes after the first
     * call are not seen.
     */
    private List<Integer> getSupportSpeedList() {
        if (supportSpeeds == null) {
            supportSpeeds = new ArrayList<>();
            int localStorage = getLocalStorage();
            L.i(TAG, " getSupportSpeedList localStorage=" + localStorage);
            if ((localStorage & 1 << 8) != 0) { // 0.5x speed
                supportSpeeds.add(0);
                supportPlaySpeedMap.put(PlayVideoSpeed.Speed.TY_SPEED_05TIMES, 0);
            }
            supportSpeeds.add(1);
            // 1x speed is always available
            supportPlaySpeedMap.put(PlayVideoSpeed.Speed.TY_SPEED_10TIMES, 1);
            if ((localStorage & 1 << 9) != 0) { // 2x speed
                supportSpeeds.add(3);
                supportPlaySpeedMap.put(PlayVideoSpeed.Speed.TY_SPEED_20TIMES, 3);
            }

            currentSpeed = 1;//正常速率
        }
        return supportSpeeds;
    }

    @Override
    public int getLocalStorage() {
        // Reads localStorage from this device's stored settings, with 1 as the fallback, and also
        // gives 1 when no settings exist; that value clears every capability bit this class
        // checks.
        if (null != SPHelper.getSpHelper().getSp(getDevId())) {
            return SPHelper.getSpHelper().getSp(getDevId()).getIntValue("localStorage", 1);
        }
        L.e(TAG, "getLocalStorage: getSp Failed byDevId:" + getDevId());
        return 1;
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        L.e(TAG, "onSessionStatusChanged sessionStatus=" + sessionStatus);
        // For statuses -105 and -3 the listener may intercept the reconnect; returning early then
        // skips both the cache clear and the base handling.
        if (sessionStatus == -105 || sessionStatus == -3) {
            if (null != listener && listener.interceptReConnect()) {
                return;
            }
        }
        // Any non-zero status drops the cached day pieces so they are loaded again; status 0 keeps
        // them.
        if (mBackDataDayCache != null && sessionStatus != 0) {
            mBackDataDayCache.clear();
        }
        super.onSessionStatusChanged(camera, sessionId, sessionStatus);

    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        if (null == mMQTTCamera) {
            return;
        }
        // SD status changes go out as sdcard_status_change live data only while isFont is set and
        // the value reads as an Integer.
        if ("sd_status".equals(dpCode) && isFont) {
            Integer value = mMQTTCamera.queryValueByDPCode("sd_status", Integer.class);
            if (null != value) {
                sendLiveData("sdcard_status_change", value);
            }
        }
    }

    @Override
    public boolean inOnline() {
        // A sub-device with a parent id reports its parent's online state from the home data;
        // other devices use the base check.
        if (TuyaIPCSdk.getHomeProxy() != null && !TextUtils.isEmpty(mDeviceBean.getParentDevId())) {
            DeviceBean parent = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDeviceBean.getParentDevId());
            return parent.getIsOnline();
        }
        return super.inOnline();
    }

    @Override
    public void onDestroy() {
        // Once the current piece and the listener are cleared, late callbacks no longer reach the
        // panel, because every listener call here checks for null.
        super.onDestroy();
        deleteCurrentTimePieceBean();
        listener = null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        // SD card events are handled only while isFont is set; sleep events are filtered inside
        // sleepEventDeal.
        switch (event.getAction()) {
            case SDCARD:
                if (isFont) {
                    sdcardEventDeal(event);
                }
                break;
            case SLEEP:
                sleepEventDeal(event);
                break;
            default:
                break;
        }

    }

    private void sleepEventDeal(CameraNotifyModel event) {
        // Only events tagged with this instance's identity hash are handled, so another model's
        // sleep results are ignored. Status 1 calls onDevSleep with true and empty strings, and
        // status 2 with false plus the event's error code and message.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (event.getStatus()) {
            case 1:
                if (null != listener) {
                    listener.onDevSleep(true, "", "");
                }
                break;
            case 2:
                if (null != listener) {
                    listener.onDevSleep(false, event.getErrorCode(), event.getErrorMsg());
                }
                break;
            default:
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel event) {
        // FORMAT passes whether the status equals 1 along with the error message; PROGRESS passes
        // the event object on status 1 and the error message on status 2; other statuses are
        // ignored.
        switch (event.getSubAction()) {
            case FORMAT:
                if (null != listener) {
                    listener.onSdcardFormat(event.getStatus() == 1, event.getErrorMsg());
                }
                break;
            case PROGRESS:
                switch (event.getStatus()) {
                    case 1:
                        if (null != listener) {
                            listener.onSdcardFormatPercent(true, event.getObj());
                        }
                        break;
                    case 2:
                        if (null != listener) {
                            listener.onSdcardFormatPercent(false, event.getErrorMsg());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        // When the network becomes available, a session that is still connected is torn down with
        // disconnectDirect, and CONNECT_TRY true is posted if isFont is set; a network loss does
        // nothing here.
        if (eventModel.isAvailable()) {
            if (isConnect() && mSyteNoCamera != null) {
                mSyteNoCamera.disconnectDirect(null);
            }
            if (isFont) {
                sendLiveData(CONNECT_TRY, true);
            }
        }
    }
}
