/*
 * Model behind a doorbell camera panel. It drives the inherited P2P camera object, mSyteNoCamera,
 * for connecting, preview, mute, clarity, talkback, local recording and snapshots, and it reads
 * battery, wireless-wake and Wi-Fi data from the MQTT camera object. Most asynchronous operations
 * report back by posting numeric message codes to the SafeHandler, with a second argument of 0 for
 * success and 1 for failure, and several also broadcast CameraEventSender events tagged with this
 * instance's identity hash. onEventMainThread routes incoming CameraNotifyModel events by action
 * to private handlers, some of which call the public operations again. The mute, clarity and talk
 * state is updated only inside callbacks, while call mode and video count come from per-device
 * shared preferences.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.syteno.stencil.utils.TimerFormatCounter;

public class DoorBellCameraPanelModel extends BaseCameraModel implements IDoorBellCameraPanelModel {

    private static final String TAG = "DoorBellCameraPanelModel";
    /**
     * Passed to the theme lookup in the constructor and released in onDestroy.
     */
    private HBusiness mHBusiness;
    /**
     * Set only by the talkback callbacks and sent inside TALK_RESULT events; isTalkBacking asks
     * the SDK instead of reading this flag.
     */
    private boolean isTalking;

    /**
     * Counts recording seconds: addRecordTimeCount adds one second per call, getCurrentRecordTime
     * formats the total, and stopRecordTime resets it for the next recording.
     */
    protected TimerFormatCounter mTimerFormatCounter = new TimerFormatCounter();
    /**
     * 1 means muted (see isMuting) and 0 means unmuted; it stays 0 until getMuteValue or a mute
     * callback sets it.
     */
    private int muteValue;
    /**
     * 4 is treated as HD by isHeigh and isHDOn; the initial value 0 makes the first
     * setVideoClarity call request 4.
     */
    private int mVideoClarity;

    public DoorBellCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mHBusiness = new HBusiness();
        // The theme lookup runs at construction using the same mHBusiness instance that onDestroy
        // later destroys.
        CameraSettingThemeUtils.getCameraThemeUI(context, mHBusiness, devId, 2, 2);
    }

    @Override
    public void generateCameraView(Object view) {
        mSyteNoCamera.generateCameraView(view);
    }

    @Override
    public void addRecordTimeCount() {
        mTimerFormatCounter.addSecond();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.getTime();
    }

    @Override
    public void stopRecordTime() {
        mTimerFormatCounter.reset();
    }

    @Override
    public void playMonitor() {
        // Success posts 2041 with 0 and a PREVIEW/START success event; failure posts 2041 with 1
        // and a fail event carrying the code string "10004".
        mSyteNoCamera.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int p2PSDKError, int requestId, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW,
                        CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int p2PSDKError, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW,
                        CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(DoorBellCameraPanelModel.this));

            }
        });
    }

    @Override
    public void setVideoClarity() {
        // toggle between HD (4) and standard (2)
        int clarity = mVideoClarity == 4 ? 2 : 4;
        // The stored value comes from the string the SDK returns, not from the requested clarity,
        // so mVideoClarity follows what the device reports; a non-numeric string would make
        // Integer.parseInt throw NumberFormatException.
        mSyteNoCamera.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String s) {
                mVideoClarity = Integer.parseInt(s);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, isHeigh(mVideoClarity)));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {

                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));

            }
        });
    }

    /**
     * Gives the same result as isHDOn: true only for 4.
     */
    private boolean isHeigh(int videoClarity) {
        return videoClarity == 4;
    }

    @Override
    public void mute() {
        // Toggle: if muteValue is 1 the request is 0, and any other value, including the initial
        // 0, requests 1.
        int value = muteValue == 1 ? 0 : 1;
        mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.LIVE, value, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int p2PSDKError, int requestId, String s) {
                // As with clarity, the state is taken from the SDK's returned string, so the next
                // toggle starts from what the device reported.
                muteValue = Integer.parseInt(s);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));

            }

            @Override
            public void onFailure(int p2PSDKError, int requestId, int errCode) {

                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }
    @Override
    public void getVideoClarity() {

        // Posts the same code 2054 as setVideoClarity, so the view handles a query result and a
        // change result the same way.
        mSyteNoCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int p2pSError, int requestId, String s) {
                mVideoClarity = Integer.parseInt(s);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, isHDOn()));
            }

            @Override
            public void onFailure(int p2pSError, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));

            }
        });
    }

    @Override
    public void getMuteValue() {
        // A synchronous read: the value is posted at once with 0 in the success slot and no
        // failure path.
        muteValue = mSyteNoCamera.getMute(ICameraP2P.PLAYMODE.LIVE);
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }

    private boolean isHDOn() {
        return  mVideoClarity==4;
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1;
    }

    @Override
    public void setUnMuteValue() {
        // Always requests 0 whatever the current state, unlike mute(), which toggles.
        int value = 0;
        mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.LIVE, value, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int p2PSDKError, int requestId, String s) {
                muteValue = Integer.parseInt(s);
                mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));

            }

            @Override
            public void onFailure(int p2PSDKError, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
            }
        });
    }

    @Override
    public int callMode() {
        // Returns -1 when there is no device bean or when no "callmode" key is stored for this
        // device id; talkEvent treats only 1 specially.
        if (mDeviceBean == null) {
            return -1;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        int callMode = sharedPreferencesUtil.getIntValue("callmode", -1);
        return callMode;
    }

    @Override
    public int getsdkProvider() {
        return sdkProvider;
    }

    @Override
    public void connectIPC() {
        // With no device bean, nothing is sent and no message is posted, so the view gets no
        // connect result.
        if (mDeviceBean == null) {
            return;
        }
        // Success posts 2033 with 0 and a CONNECT/START event; failure posts 2033 with 1 and the
        // errCode, with no event.
        mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {

            @Override
            public void onSuccess(int p2PSDKError, int requestId, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT,
                        CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int p2PSDKError, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
            }
        });
    }

    @Override
    public void disconnectIPC() {
        // The null callback means no result message follows a disconnect.
        if (mSyteNoCamera != null)
            mSyteNoCamera.disconnect(null);
    }

    @Override
    public boolean isSupportWirelessWake() {
        // Every MQTT-backed query here returns false, 0 or nothing when mMQTTCamera is null.
        if (mMQTTCamera != null) {
            return mMQTTCamera.isSupportWirelessAwake();
        }
        return false;
    }

    @Override
    public boolean isWirelessWake() {
        if (mMQTTCamera != null) {
            return (Boolean) mMQTTCamera.isWirelessAwakeValue();
        }
        return false;
    }

    @Override
    public void enableWirelessWake() {
        if (mMQTTCamera != null) {
            mMQTTCamera.enableWirelessWake();
        }
    }

    @Override
    public void requestWifiSignal() {
        if (mMQTTCamera != null) {
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public int getVideoNum() {
        // Read from the same per-device preference store as callMode, with -1 when there is no
        // bean or the "video_num" key is missing.
        if (mDeviceBean != null) {
            SharedPreferencesUtil sharedPreferencesUtil =
                    new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
            int videoNum = sharedPreferencesUtil.getIntValue("video_num", -1);
            return videoNum;
        }
        return -1;
    }

    @Override
    public boolean isTalkBacking() {
        return mSyteNoCamera.isTalking();
    }

    @Override
    public boolean isSupportElectric() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.isSupportElectric();
        }
        return false;
    }

    @Override
    public Object getElectricValue() {
        if (mMQTTCamera != null) {
            return mMQTTCamera.getElectricValue();
        }
        // With no MQTT camera this returns a boxed Integer 0, not null.
        return 0;
    }

    @Override
    public int getElectricModelValue() {
        Object result = mMQTTCamera.getElectricModeValue();
        int electricModelValue;
        try {
            // String.valueOf accepts any returned type: "3" parses to 3, while a non-numeric
            // value, or null (which becomes "null"), falls back to 0.
            electricModelValue = Integer.parseInt(String.valueOf(result));
        } catch (Exception e) {
            electricModelValue = 0;
        }
        return electricModelValue;
    }

    @Override
    public void stopPlayMonitor() {
        mSyteNoCamera.stopPreview(null);
    }

    @Override
    public void startTalkBack() {
        // Success sets isTalking and posts 2022; failure clears it and posts 2021. Both send a
        // success-type TALK_RESULT event, so listeners must read the outcome from the boolean it
        // carries.
        mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int p2PSDKError, int requestId, String s) {
                isTalking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, isTalking,
                        System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int p2PSDKError, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, isTalking,
                        System.identityHashCode(DoorBellCameraPanelModel.this));

            }
        });
    }

    @Override
    public void stopTalkBack() {
        // Both outcomes clear isTalking, post 2023 and send the same STOP event, so the panel
        // always treats talkback as ended after a stop request.
        mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int p2PSDKError, int requestId, String s) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, isTalking,
                        System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int p2PSDKError, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, isTalking,
                        System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public boolean isRecording() {
        return mSyteNoCamera.isRecording();

    }

    private void startVideoRecord(String filePath, String timeStamp) {
        // Records to a local MP4 at filePath; success posts 2019 and failure posts 2018, each
        // followed by a RECORD_RESULT/START event.
        mSyteNoCamera.startRecordLocalMp4(filePath, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String s) {
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void stopVideoRecord(int videoRecord) {
        mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String s) {
                // On success the SDK's result string is attached to the 2020 message with 0; on
                // failure only 2020 with 1 is posted.
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, s));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT,
                        CameraNotifyModel.SUB_ACTION.STOP, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }


    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        L.d(TAG, "CameraNotifyModel " + event.toString());
        // The base class handles the event first, and then the panel-specific routing below runs;
        // actions not listed are left to the base class.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case CONNECT:
                connectEventDeal(event);
                break;
            case SESSION:
                // A SESSION event is reported with the connect failure code 2033 and 1, so the
                // view treats it as a lost connection.
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                break;
            case CLOUD_VIDEO:
                // Cloud VIDEO_INFO events and FRAME_DATA events both post 2052; other cloud
                // sub-actions are ignored.
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
                    mHandler.sendEmptyMessage(2052);
                }
                break;
            case ELECTRIC:
            case ELECTRIC_MODE:
                // Battery level and battery mode changes share code 2098; the view is expected to
                // re-read the values through the getters.
                mHandler.sendEmptyMessage(2098);
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case WIRELESS_AWAKE:
                parseWirelessAwake(event);
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(event);
                break;
            case SNAP_OPERATION:
                snapShootEventDeal();
                break;
            case RECORD_OPERATION:
                recordEventDeal(event);
                break;
            case TALK_OPERATION:
                talkEvent(event);
                break;

            case FIRMWARE_UPGRADE:
                // Firmware events are handled only when the inherited isFont flag is set.
                if (isFont) {
                    firmwareVersionDeal(event);
                }
                break;


        }

    }

    private void talkEvent(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                startTalkBack();
                // When call mode is 1, starting talkback also mutes playback. The isMuting check
                // is needed because mute() toggles: calling it while already muted would unmute.
                // The check reads muteValue before the async talk callback has run.
                if (callMode() == 1 && !isMuting()) {
                    mute();
                }
                break;
            case STOP:
                stopTalkBack();
                break;
        }
    }

    private void recordEventDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case START:
                // The record path is built from the device id, so each device gets its own
                // recording location.
                String mFilePath = IPCCameraUtils.recordPath(getDevId());
                String nowTime = String.valueOf(System.currentTimeMillis());
                startVideoRecord(mFilePath, nowTime);
                break;
            case STOP:
                stopVideoRecord(0);
                break;
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            case REQUEST_STATUS:
                L.d("DoorBellCameraPanelModel", "get a firmwareVersionDeal REQUEST_STATUS");
                // Forwards the event's object unchanged with result code 3010 through the
                // inherited resultSuccess.
                resultSuccess(3010, event.getObj());
                break;
        }
    }

    private void snapShootEventDeal() {
        // With no camera object, a snapshot request is dropped and no 2017 result is posted.
        if (mSyteNoCamera != null) {
            String filePath = IPCCameraUtils.recordSnapshotPath(getDevId());
            // Snapshots are taken from the live play mode; success posts 2017 with 0 and failure
            // posts 2017 with 1.
            mSyteNoCamera.snapshot(filePath, mContext, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int p2PSDKError, int requestId, String s) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0));
                }

                @Override
                public void onFailure(int p2PSDKError, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                }
            });
        }
    }

    // status: 1 = success, 2 = failure
    private void parseWifiSignal(CameraNotifyModel event) {
        // Statuses other than 1 and 2 are ignored. On success the event object is turned into a
        // string before it is posted with 2000, and a failure posts 1999 with the event's code and
        // message.
        switch (event.getStatus()) {
            case 1:
                String value = String.valueOf(event.getObj());
                resultSuccess(2000, value);
                break;

            case 2:
                resultError(1999, event.getErrorCode(), event.getErrorMsg());
                break;

        }
    }

    private void previewEventDeal(CameraNotifyModel event) {
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            // Only START sub-actions are handled. Status 1 repeats playMonitor's success message
            // and also opens the playback channel, while status 2 posts the failure along with the
            // event's error message.
            switch (event.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    mSyteNoCamera.connectPlayback();
                    break;

                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 1, event.getErrorMsg()));
                    break;
            }
        }
    }

    private void parseWirelessAwake(CameraNotifyModel event) {
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.SET_STATUS) {
            switch (event.getStatus()) {
                case 1:
                    // The success result reads the current awake value from the MQTT camera rather
                    // than from the event, so it reflects the device state after the change.
                    resultSuccess(2050, mMQTTCamera.isWirelessAwakeValue());
                    break;

                case 2:
                    resultError(2051, event.getErrorCode(), event.getErrorMsg());
                    break;
            }
        }
    }

    private void connectEventDeal(CameraNotifyModel event) {
        // Uses the same 2033 codes as the connectIPC callbacks, so event-driven and
        // callback-driven connect results look the same to the view; other statuses are ignored.
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                break;

            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                break;
        }
    }

    @Override
    public boolean isConnect() {
        // Reports the SDK's isConnecting state, not a flag kept by this model.
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public void onDestroy() {
        // mHBusiness is released before the base class teardown runs.
        if (mHBusiness != null) {
            mHBusiness.onDestroy();
        }
        super.onDestroy();
    }
}
