/*
 * Drives doorbell camera playback by forwarding mute, connect, record-query and playback-control
 * requests to mSyteNoCamera, and SD card requests to mMQTTCamera. Each outcome reaches the UI as a
 * numbered message on mHandler. Query replies arrive as JSON and are parsed into two caches: time
 * slices keyed by the camera's day key, and recorded days keyed by its month key. Callers read a
 * cache after its matching message arrives. When the camera object is null, each camera call here
 * is skipped and no message is sent, and some failure callbacks send nothing either.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.panelimpl.playback.bean.RecordInfoBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorBellCameraPlaybackModel extends BaseCameraModel implements IDoorBellCameraPlaybackModel {

    private static final String TAG = "DoorBellCameraPlaybackModel";
    /**
     * Last known playback mute state, where 1 means muted. It is set by getMuteValue and by a
     * successful toggle in mute, and read by mute and isMuting.
     */
    private int muteValue;

    /**
     * Time slices per day, keyed by mSyteNoCamera.getDayKey() as read when a day query result is
     * parsed, not when the query was sent.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();
    /**
     * Recorded days per month, keyed by getMonthKey() at parse time. getDataDaysMapCache returns
     * this map itself, so callers see later updates.
     */
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();

    public DoorBellCameraPlaybackModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
    }

    @Override
    public void generateCameraView(Object cameraView) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.generateCameraView(cameraView);
        }
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }

        return "";
    }

    @Override
    public String getProductId() {
        return mDeviceBean.getProductId();
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public void mute() {
        // Toggles the state: a stored 1 requests 0, and any other value, including the initial 0,
        // requests 1. For example, muteValue 0 gives targetMute 1.
        int targetMute = 1 == muteValue ? 0 : 1;
        if (mSyteNoCamera != null) {
            mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.PLAYBACK, targetMute, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The reply string is parsed as the applied state and becomes muteValue. It is
                    // then reported as message 2024 with a 0 status, while a failure sends 2024
                    // with status 1 and leaves muteValue unchanged.
                    muteValue = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
        }
    }

    @Override
    public void getMuteValue() {
        if (mSyteNoCamera != null) {
            // Reads the state synchronously and reports it with the same 2024 message as mute, so
            // the UI can handle both alike.
            muteValue = mSyteNoCamera.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
            mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
        }
    }


    @Override
    public void getDataDaysMap(int year, int month) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The result is cached under the month key, then 2035 tells the UI to read
                    // getDataDaysMapCache. A failed query sends no message.
                    parsePlaybackMonthData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getDataDaysMapCache() {
        return mBackDataMonthCache;
    }

    @Override
    public void startPlayback(TimePieceBean startTime) {
        if (mSyteNoCamera != null) {
            // Takes two callbacks. The first reports the start: success sends 2025 with the reply
            // data, and failure goes through resultError as 2039. The second sends 2040 on
            // success, the same message a successful stop in onDestroy sends.
            mSyteNoCamera.startPlayBack(startTime.getStartTime(), startTime.getEndTime(), startTime.getPlayTime(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    resultError(2039, "", "play error");
                }
            }, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2040);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public String getDayKey() {
        if (mSyteNoCamera != null) {
            // Returns the same key parsePlaybackData uses to cache slices, so callers can look up
            // getPlaybackDataDayCache with it.
            return mSyteNoCamera.getDayKey();
        }

        return "";
    }

    @Override
    public void resumePlayback() {
        if (mSyteNoCamera != null) {
            // Reports with the same 2025 and 2039 codes as startPlayback, so the UI treats a
            // resume like a start.
            mSyteNoCamera.resumePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2025, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    resultError(2039, "", "play error");
                }
            });
        }
    }

    @Override
    public void pausePlayback() {
        if (mSyteNoCamera != null) {
            // Only success is reported, as 2026; a failed pause sends nothing.
            mSyteNoCamera.pausePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2026);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
    }

    @Override
    public void backDataInquiryByDay(int year, int month, int day) {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Parses and caches the slices on success, while a failure is reported through
                    // resultError as 2046.
                    parsePlaybackData(data);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    resultError(2046, "", "play error");
                }
            });
        }
    }

    @Override
    public void formatSDCard() {
        if (mMQTTCamera != null) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public int stateSDCard() {
        if (mMQTTCamera != null) {
            if (mMQTTCamera.isSupportSDcardStatus()) {
                Object seObject = mMQTTCamera.getSDCardStatusValue();
                // Returns 5 whenever no usable status exists: no MQTT camera, status not
                // supported, or a value that is not an Integer.
                return seObject instanceof Integer ? (int) seObject : 5;
            } else {
                return 5;
            }
        } else {
            return 5;
        }
    }

    private void parsePlaybackData(Object data) {
        // Calls data.toString(), so data must not be null. A nonzero count sends 2045 even when
        // items are null or empty and nothing gets cached. A zero count sends 2105 and leaves the
        // cache as it was.
        RecordInfoBean recordInfoBean = JSONObject.parseObject(data.toString(), RecordInfoBean.class);
        if (recordInfoBean.getCount() != 0) {
            List<TimePieceBean> timePieceBeanList = recordInfoBean.getItems();
            if (timePieceBeanList != null && timePieceBeanList.size() != 0) {
                if (mSyteNoCamera != null) {
                    // Reverses the parsed list in place, so the cached order is the opposite of
                    // the device's reply order.
                    Collections.reverse(timePieceBeanList);
                    mBackDataDayCache.put(mSyteNoCamera.getDayKey(), timePieceBeanList);
                }
            }
            mHandler.sendEmptyMessage(2045);
        } else {
            mHandler.sendEmptyMessage(2105);
        }
    }

    private void parsePlaybackMonthData(String data) {
        // The day list is cached as parsed, possibly null. 2035 is sent even when mSyteNoCamera is
        // null and nothing was stored.
        MonthDays monthDays = JSONObject.parseObject(data, MonthDays.class);
        if (mSyteNoCamera != null) {
            mBackDataMonthCache.put(mSyteNoCamera.getMonthKey(), monthDays.getDataDays());
        }
        mHandler.sendEmptyMessage(2035);
    }

    @Override
    public List<TimePieceBean> getPlaybackDataDayCache(String key) {
        // Returns null for any key that has no cached day.
        return mBackDataDayCache.get(key);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        L.d(TAG, "CameraNotifyModel " + model.toString());
        // The base class handles every action first; FRAME_DATA additionally sends 2052, and other
        // actions get only the base handling.
        super.onEventMainThread(model);

        switch (model.getAction()) {
            case FRAME_DATA: {
                mHandler.sendEmptyMessage(2052);
                break;
            }
        }

    }


    @Override
    public boolean isMuting() {
        // True only when the stored value is exactly 1; the initial 0 reads as not muted.
        return 1 == muteValue;
    }

    @Override
    public void connect() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // A successful connect sends 2033 with status 0, and a failure sends 2033 with
                    // status 1 and the error code.
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (mSyteNoCamera!=null){
            // Playback is asked to stop before the base class's onDestroy runs. A successful stop
            // sends 2040 and a failure sends nothing.
            mSyteNoCamera.stopPlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendEmptyMessage(2040);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
        super.onDestroy();
    }
}
