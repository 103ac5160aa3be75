/*
 * Connects a cloud-storage camera SDK object (mCloudCamera, inherited) to a UI layer. Each public
 * operation starts an asynchronous SDK or network call and reports the outcome by posting a
 * numbered message to the shared SafeHandler, usually with 0 on success and 1 on failure as the
 * second argument. Results are cached in fields that the getters expose: the days with recordings,
 * the timeline pieces and motion ranges for a time range, the encryption key, the mute value, the
 * playback speed and a playState number. getTimeLineInfo stores the first returned piece as the
 * waiting piece, and playCloudDataWithStartTime falls back to it, so a timeline fetch normally
 * comes before playback. onResume and onPause toggle isFont, which gates the timeline, motion and
 * play requests, and onDestroy deinitializes the camera and clears the caches.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.bean.CloudStatusBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.timerrulerview.CalendarUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.camera.utils.UIMediaScannerUtils;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CameraCloudModel extends BaseCloudModel implements ICameraCloudModel {

    private static final String TAG = "CameraCloudModel";
    /**
     * Passed with offset as the paging arguments of the motion-detection query; offset is private
     * and never reassigned here, so both values stay fixed.
     */
    private static final int LIMIT = -1;

    private List<TimePieceBean> mTimePieceList = new ArrayList<>();
    private List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    private List<Integer> mPrefixs = new ArrayList<>();
    private int offset = 0;

    private HBusiness mHBusiness;
    private String mIpcUrl;
    private CloudDayBean mCurrentDayBean;
    /**
     * Starts at 1; setMuteValue requests the opposite value, and setResumeMute reapplies whatever
     * is stored here.
     */
    private int muteValue = 1;
    /**
     * Set to 0 initially and in onDestroy, 1 when a request is issued, 2 after timeline success, 3
     * after play or resume success, 4 after pause success, 5 after a stop or play-finished
     * callback, and -1 on failures.
     */
    private int playState = 0;
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private boolean isInitCamera;
    private long mCurrentPlayTimestamp;
    private boolean mIsClick;
    private boolean isRecording;
    private boolean isDownloading;
    private boolean isRequestMotionDetect;
    private String mEncryptKey = "";
    /**
     * Piece that playback uses when it gets no explicit start time; set from the first timeline
     * entry or by setWaitingTimePiece.
     */
    private TimePieceBean mWaitingTimePiece;
    /**
     * Changed only when the SDK confirms a speed change, so it always holds the last accepted
     * multiple.
     */
    private int lastMultiple = 1;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public CameraCloudModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        // The status query runs at construction, so message 2100 can arrive before the caller
        // makes any other call.
        getCloudStorageState();
    }

    @Override
    public void getCloudStorageState() {
        if (mCloudCamera != null) {
            mCloudCamera.queryCloudServiceStatus(mDeviceBean.getDevId(), new ITuyaResultCallback<CloudStatusBean>() {
                @Override
                public void onSuccess(CloudStatusBean result) {
                    // The key is stored before the message is posted, so a handler that reacts to
                    // 2100 can already read it through getEncryptKey.
                    mEncryptKey = result.getKey();
                    mHandler.sendMessage(MessageUtil.getMessage(2100, 0, result.getStatus()));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A non-numeric error code is reported with the fixed code 10006.
                    int code;
                    try {
                        code = Integer.parseInt(errorCode);
                    } catch (NumberFormatException ex) {
                        code = 10006;
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(2100, 1, code));
                }
            });
        } else {
            // Without a camera object, the same failure code is reported as for an unparsable
            // error code.
            mHandler.sendMessage(MessageUtil.getMessage(2100, 1, 10006));
        }
    }

    @Override
    public void getCloudStorageDayList(final int servedStatus) {
        if (mDeviceBean == null) return;
        // The device's zone ID is resolved once and attached to each returned day bean, so later
        // consumers of the list know which zone the days refer to.
        final String timezoneId = TimeZoneUtils.getTimeZone(mContext, getDevId()).getID();

        mCloudCamera.getCloudDays(mDeviceBean.getDevId(), timezoneId, new ITuyaResultCallback<List<CloudDayBean>>() {
            @Override
            public void onSuccess(List<CloudDayBean> result) {
                // The list is cleared and refilled in place rather than replaced, so references
                // that getCloudStorageDays handed out earlier see the new days.
                mDayBeanList.clear();
                for (CloudDayBean item : result) {
                    item.setTimeZoneId(timezoneId);
                }
                mDayBeanList.addAll(result);
                int status;
                // The status depends on two inputs: for example, servedStatus 10010 with a
                // non-empty result gives 10003, while any other servedStatus with an empty result
                // gives 10005.
                if (!result.isEmpty()) {
                    status = servedStatus == 10010 ? 10003 : 10004;
                } else {
                    status = servedStatus == 10010 ? 10002 : 10005;
                }
                mHandler.sendMessage(MessageUtil.getMessage(2072, 0, status));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(2072, 1, 10006));
            }
        });
    }


    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        // Returns the live cached list, not a copy, so a later fetch or clearCache changes what
        // callers hold.
        return mDayBeanList;
    }

    @Override
    public void initCloudCamera() {
        if (mCloudCamera == null || mDeviceBean == null) return;
        // The guard turns repeated calls into no-ops until clearCache resets the flag during
        // onDestroy.
        if (!isInitCamera) {
            mCloudCamera.createCloudDevice(AppUtils.getContext().getCacheDir().getPath(), mDeviceBean.getDevId());
            isInitCamera = true;
        }
    }

    @Override
    public void getMotionDetectByRange(final long timeGT, final long timeLT) {
        // While in the background (isFont false), the request is dropped and no message is posted.
        if (!isFont) return;
        // Stays true until one of the two callbacks clears it; isRequestMotionDetect exposes it.
        isRequestMotionDetect = true;
        mCloudCamera.getMotionDetectionInfo(mDeviceBean.getDevId(), timeGT, timeLT, offset, LIMIT, new ITuyaResultCallback<List<TimeRangeBean>>() {
            @Override
            public void onSuccess(List<TimeRangeBean> result) {
                // An empty or null reply leaves the previously cached ranges untouched and posts
                // 2073 with -1.
                if (result == null || result.isEmpty()) {
                    mHandler.sendMessage(MessageUtil.getMessage(2073, -1));
                } else {
                    mTimeRangeList.clear();
                    mTimeRangeList.addAll(result);
                    mHandler.sendEmptyMessage(2073);
                }
                isRequestMotionDetect = false;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(2073, 1));
                isRequestMotionDetect = false;
            }
        });
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return mTimePieceList;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean mCurrentBean) {
        this.mCurrentDayBean = mCurrentBean;
        // Marks every cached day whose upload day equals the selected one as SELECT and the rest
        // as UN_SELECT; mCurrentBean is dereferenced for each entry, so it must be non-null
        // whenever the list is non-empty.
        for (int i = 0; i < getCloudStorageDays().size(); i++) {
            if (mCurrentBean.getUploadDay().equals(getCloudStorageDays().get(i).getUploadDay())) {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.SELECT);
            } else {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.UN_SELECT);
            }
        }
    }

    @Override
    public void getTimeLineInfo(long timeGT, long timeLT) {
        if (!isFont) return;
        // Set to 1 before the request so callers can see a fetch is in progress.
        playState = 1;
        mCloudCamera.getTimeLineInfo(mDeviceBean.getDevId(), timeGT, timeLT,
                new ITuyaResultCallback<List<TimePieceBean>>() {
                    @Override
                    public void onSuccess(List<TimePieceBean> result) {
                        playState = 2;
                        // The cache is cleared before the result is checked, so an empty reply
                        // also empties the cached timeline.
                        mTimePieceList.clear();
                        if (result == null || result.isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 0, null));
                        } else {
                            mTimePieceList.addAll(result);
                            // The first piece becomes the default playback start and is also sent
                            // with 2074; 2075 follows as a separate message.
                            mWaitingTimePiece = mTimePieceList.get(0);
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 0, mTimePieceList.get(0)));
                            mHandler.sendMessage(MessageUtil.getMessage(2075, 0));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        playState = -1;
                        mHandler.sendMessage(MessageUtil.getMessage(2074, 1));
                    }
                });
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }

    @Override
    public void setWaitingTimePiece(TimePieceBean waitingTimePiece) {
        this.mWaitingTimePiece = waitingTimePiece;
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mCloudCamera == null) return;
        if (monitor instanceof IRegistorIOTCListener) {
            mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) monitor);
        }
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, final int endTime,final boolean isEvent) {
        if (isFont) {
            // With no waiting piece there is nothing to start from, so playback fails immediately
            // with 2076 and playState -1.
            if (mWaitingTimePiece == null) {
                playState = -1;
                mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
                return;
            }
            // Passing -1 for both times means "start at the waiting piece"; endTime is used only
            // in this check.
            if (startTime == -1 && endTime == -1) {
                startTime = mWaitingTimePiece.getStartTime();
            }

            TimeZone timeZone = TimeZoneUtils.getTimeZone(null, getDevId());
            // The end is always the value getTodayEnd gives for the start, minus one second.
            // startTime is widened with 1000L because an int seconds value times 1000 overflows
            // past about 2.1 million seconds. For example, a getTodayEnd result of
            // 1,700,006,400,000 ms gives 1,700,006,400 s, so tempEndTime is 1,700,006,399.
            final int tempEndTime = (int) (CalendarUtils.getTodayEnd(startTime * 1000L, timeZone) / 1000L) - 1;
            final int tempStartTime = startTime;
            if (mCloudCamera == null) return;
            // The SDK call runs on a fresh thread through subscribeOn; the Observable emits
            // nothing and only serves to move the call off the caller's thread.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    playState = 1;
                    // The first callback reports whether playback started (2076); the second fires
                    // when playback ends and posts 2079 with playState 5, the same as
                    // stopPlayCloudVideo.
                    mCloudCamera.playCloudDataWithStartTime(tempStartTime, tempEndTime, isEvent, new OperationCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                            playState = 3;
                            mHandler.sendMessage(MessageUtil.getMessage(2076, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                            playState = -1;
                            mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
                        }
                    }, new OperationCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                            playState = 5;
                            mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                            playState = 5;
                            mHandler.sendMessage(MessageUtil.getMessage(2079, 1));
                        }

                    });
                }
            }).subscribeOn(Schedulers.newThread()).subscribe();
        }
    }

    @Override
    public void resumePlayCloudVideo() {
        if (mCloudCamera == null) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                // On failure, playState becomes -1 but no message is posted.
                mCloudCamera.resumePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playState = 3;
                        mHandler.sendMessage(MessageUtil.getMessage(2078, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = -1;
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void pausePlayCloudVideo(final boolean isClick) {
        if (mCloudCamera == null) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                // mIsClick changes only when the pause succeeds, so isClickPause reports how the
                // last successful pause was triggered.
                mCloudCamera.pausePlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mIsClick = isClick;
                        playState = 4;
                        // The SDK's reply data is forwarded unchanged as the message payload.
                        mHandler.sendMessage(MessageUtil.getMessage(2077, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = -1;
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }


    @Override
    public void stopPlayCloudVideo() {
        if (mCloudCamera == null) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                // Both outcomes leave playState at 5 and post 2079; only the second argument
                // differs.
                mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playState = 5;
                        mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = 5;
                        mHandler.sendMessage(MessageUtil.getMessage(2079, 1));
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * Stops like stopPlayCloudVideo and sets playState the same way, but posts no message.
     */
    @Override
    public void stopPlayCloudVideoWithoutCall() {
        if (mCloudCamera == null) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                mCloudCamera.stopPlayCloudVideo(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        playState = 5;
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        playState = 5;
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public String getEncryptKey() {
        return mEncryptKey;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }



    @Override
    public void startCloudRecordLocalMP4() {
        if (mCloudCamera == null) return;
        // Each recording goes into the device's record directory with the current time in
        // milliseconds as its name; isRecording becomes true only when the SDK confirms the start.
        mCloudCamera.startRecordLocalMp4(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (mCloudCamera == null) return;
        mCloudCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = false;
                // The SDK returns the recorded file's path; it is passed to the media scanner with
                // type video/mp4, and the path the scanner returns is what 2020 carries.
                String resultPath = new UIMediaScannerUtils(MicroContext.getApplication()).notifyAlbum(data, "video/mp4");
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, resultPath));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
            }
        });
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isClickPause() {
        return mIsClick;
    }

    @Override
    public void onResume() {
        isFont = true;
        if (mCloudCamera != null) {
            mCloudCamera.registorOnP2PCameraListener(this);
        }
    }



    @Override
    public void snapshot() {
        if (mCloudCamera == null) return;
        mCloudCamera.snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
            }
        });
    }

    @Override
    public void setMuteValue() {
        if (mCloudCamera == null) return;
        // The request asks for the opposite of the cached value: cached 1 sends 0, and any other
        // value sends 1.
        int cloudMute = muteValue == 1 ? 0 : 1;
        mCloudCamera.setCloudMute(cloudMute, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The cached value is taken from the SDK's reply rather than from the requested
                // value.
                muteValue = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    /**
     * Forces mute value 1 without touching muteValue, so setResumeMute can later restore the
     * user's setting.
     */
    @Override
    public void setPauseMute() {
        if (mCloudCamera != null) {
            mCloudCamera.setCloudMute(1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (mCloudCamera != null) {
            mCloudCamera.setCloudMute(muteValue, null);
        }
    }

    @Override
    public void getMuteValue() {
        if (mCloudCamera == null) return;
        // Reads the SDK's current mute value synchronously and posts it with the same message code
        // that setMuteValue uses.
        muteValue = mCloudCamera.getCloudMute();
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }

    @Override
    public void onPause() {
        isFont = false;
        if (mCloudCamera != null) {
            // Detaching the listener in onPause and reattaching it in onResume stops frame and
            // session callbacks from reaching this model while it is in the background.
            mCloudCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first; then the camera is deinitialized and the network
        // helper destroyed before the caches are emptied.
        super.onDestroy();
        playState = 0;
        if (mCloudCamera != null) mCloudCamera.deinitCloudCamera();
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        clearCache();
        mCompositeDisposable.dispose();
    }

    /**
     * 清空数据
     */
    private void clearCache() {
        mDayBeanList.clear();
        mTimePieceList.clear();
        mTimeRangeList.clear();
        mPrefixs.clear();
        // Resetting the timestamp and isInitCamera lets a later initCloudCamera create the cloud
        // device again.
        setCurrentPlayTimestamp(0);
        isInitCamera = false;
    }

    @Override
    public void getCloudStorageUrl() {
        // The network helper is created lazily on the first URL request, reused afterwards, and
        // destroyed in onDestroy.
        if (mHBusiness == null) {
            mHBusiness = new HBusiness();
        }
        mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String errorMsg) {
                // A null list is treated as failure; if no entry has the key "ipc", no message is
                // posted at all.
                if (cloudUrlBeans == null) {
                    mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                    return;
                }
                for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                    if ("ipc".equals(cloudUrlBean.getKey())) {
                        mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                        String params = "?instanceId=" + getUUID() +
                                "&deviceId=" + getDevIdForCloudUrl() +
                                "&lang=" + Locale.getDefault().getLanguage() +
                                "&serveType=cloud_storage&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                        mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mIpcUrl + params));
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, nFrameRate, nIsKeyFrame, timestamp, nProgress, nDuration, camera);
        // Each decoded frame's timestamp becomes the current play position that
        // getCurrentPlayTimestamp returns.
        setCurrentPlayTimestamp(timestamp);
    }

    /**
     * All three start at 0, so the first frame with a nonzero size or codec counts as a change and
     * records the current format.
     */
    private int curWidth, curHeight;
    private int codecId;

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo videoFrameInfo, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo, camera);
        if (videoFrameInfo == null) return;
        // The first decoded frame of a stream is signalled separately with 2111.
        if (videoFrameInfo.isFirstFrame())
            mHandler.sendMessage(MessageUtil.getMessage(2111));

        // Video size or codec changed: an ongoing recording has to be stopped
        if (curWidth != videoFrameInfo.nWidth || curHeight != videoFrameInfo.nHeight || codecId != videoFrameInfo.codecId) {
            curWidth = videoFrameInfo.nWidth;
            curHeight = videoFrameInfo.nHeight;
            codecId = videoFrameInfo.codecId;
            // After stopping the recording, 2029 tells the UI why recording ended.
            if (isRecording) {
                stopCloudRecordLocalMP4();
                mHandler.sendMessage(MessageUtil.getMessage(2029, 0));
            }
        }
    }

    /**
     * Audio buffers are ignored here.
     */
    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        super.onSessionStatusChanged(camera, sessionId, sessionStatus);
        // Any session status change stops a running local recording and a running download,
        // whatever the new status is.
        if (isRecording) {
            stopCloudRecordLocalMP4();
        }
        if (isDownloading) {
            stopCloudDataDownload();
        }
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }

    @Override
    public void setCurrentPlayTimestamp(long timestamp) {
        mCurrentPlayTimestamp = timestamp;
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return mCurrentPlayTimestamp;
    }

    @Override
    public void startCloudDataDownload(long absStartTime, long absEndTime) {
        if (mCloudCamera == null) return;
        // Downloads are written to the device's record directory with a "download_" plus
        // current-millis name. The three callbacks report the start (2200), progress position
        // (2201) and completion (2202).
        mCloudCamera.startCloudDataDownload(absStartTime, absEndTime,
                IPCCameraUtils.recordPathSupportQ(getDevId()), "download_" + System.currentTimeMillis(), new OperationCallBack() {

                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        L.e(TAG, " startCloudDataDownload onSuccess");
                        // isDownloading is true only between a confirmed start and either finish
                        // outcome; a failed start also clears it.
                        isDownloading = true;
                        mHandler.sendMessage(MessageUtil.getMessage(2200, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        L.e(TAG, " startCloudDataDownload onFailure= " + errCode);
                        isDownloading = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2200, 1, errCode));
                    }
                }, new ProgressCallBack() {

                    @Override
                    public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                        L.e(TAG, " startCloudDataDownload onProgress= " + pos);
                        mHandler.sendMessage(MessageUtil.getMessage(2201, 0, pos));
                    }
                }, new OperationCallBack() {

                    @Override
                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                        L.e(TAG, " startCloudDataDownload Finished onSuccess");
                        isDownloading = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2202, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                        L.e(TAG, " startCloudDataDownload Finished onFailure= " + errCode);
                        isDownloading = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2202, 1, errCode));
                    }
                });
    }

    @Override
    public void stopCloudDataDownload() {
        if (mCloudCamera == null) return;
        mCloudCamera.stopCloudDataDownload(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " stopCloudDataDownload Finished onSuccess");
                // Both outcomes clear isDownloading, so a failed stop request does not leave the
                // model thinking a download is still active.
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " stopCloudDataDownload Finished onFailure= " + errCode);
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 1));
            }
        });
    }

    @Override
    public void deleteSelectCloudData(boolean isDeleteAll,final long startTime, final long endTime) {
        if (mCloudCamera == null) return;
        String timeZoneId = TimeZoneUtils.getTimeZone(null, getDevId()).getID();
        // The deletion is sent with the device zone's GMT offset string, derived from the same
        // zone that the day list uses.
        mCloudCamera.deleteCloudVideo(getDevId(), startTime, endTime, isDeleteAll, TimeZoneUtils.getTimezoneGCMById(timeZoneId), new ITuyaResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Pending 2078 messages are dropped before success is reported, so the UI does not
                // act on a stale resume notification for deleted video.
                mHandler.removeMessages(2078);
                mHandler.sendMessage(MessageUtil.getMessage(2210, 0));
            }

            @Override
            public void onError(String errorCode, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(2210, 1,error));
            }
        });
    }

    @Override
    public boolean isRequestMotionDetect() {
        return isRequestMotionDetect;
    }

    @Override
    public void setPlayCloudDataSpeed(final int multiple) {
        if (mCloudCamera == null) return;
        mCloudCamera.setPlayCloudDataSpeed(multiple, new OperationCallBack() {

            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " setPlayCloudDataSpeed  onSuccess");
                // lastMultiple is updated only inside the success callback, so a rejected speed
                // leaves getLastMultiple at the previous value.
                lastMultiple = multiple;
                mHandler.sendMessage(MessageUtil.getMessage(2211, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " setPlayCloudDataSpeed  onFailure= " + errCode);
                mHandler.sendMessage(MessageUtil.getMessage(2211, 1));
            }
        });
    }

    @Override
    public int getLastMultiple() {
        return lastMultiple;
    }
}
