/*
 * Drives a doorbell camera panel screen by sitting between a view interface and a panel model that
 * owns the device connection. User actions and lifecycle calls such as onResume, talkBackClick or
 * videoViewClick check model state and then call model methods. The model is built with this
 * presenter's mHandler, and its results come back as numeric message codes that handleMessage
 * routes to small callbacks, which update the view or start the next step. The usual chain is
 * connect, then the connect result (2033) starts the monitor, then the monitor result (2041)
 * queries clarity and mute and requests the Wi‑Fi signal. Delayed messages on the same handler run
 * the toolbar auto-hide, the one-second record timer and the wake-up timeout, and onDestroy clears
 * all of them.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.ToastUtil;

/**
 * Presenter whose state lives mostly in the model; the fields here hold only screen orientation,
 * the wake-up flag given at creation and whether onPause should keep the connection open.
 */
public class DoorBellCameraPresenter<T> extends BasePresenter {
    public static final int REQUEST_CAMERA_SETTING = 909;
    public static final int REQUEST_CAMERA_PLAYBACK = 910;
    private static final int MSG_HIDE_SCREEN_OPERATE = 9012;
    private static final int MESSAGE_DELAY_SHORT = 1000;
    private static final int MESSAGE_DELAY_LONG = 3000;
    private static final int MSG_REQUEST_WIFI_SIGNAL = 9015;
    private static final int BATTERY_PERCENT_LOW = 36;
    private static final int BATTERY_PERCENT_MEDIUM = 66;
    private static final int MSG_WAITING_WAKE_UP = 9018;
    /**
     * Milliseconds to wait for a wake-up result after enableWirelessWake on SDK provider 1 before
     * MSG_WAITING_WAKE_UP fires.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 15000;
    private static final String PID = "6XYuEoTdn7599A4x";

    private boolean mIsAllScreen = false;
    /**
     * Set once from the constructor; when true, monitorCallback unmutes the stream instead of
     * reading the current mute value.
     */
    private boolean mDoorbellWakeUp = false;
    private IDoorBellCameraView mView;
    private Context mContext;
    private static final String TAG = "DoorBellCameraPresenter";
    public static final int STOP_RECORD_MODE0 = 0;
    public static final int STOP_RECORD_MODE1 = 1;
    private IDoorBellCameraPanelModel mModel;
    public static final String EXTRA_CAMERA_NAME = "extra_camera_name";
    /**
     * Read only in onPause: when true the monitor stops but the IPC connection is left open.
     */
    private boolean keepConnect;

    public DoorBellCameraPresenter(Context context, String devid, boolean wakeUpStatus, IDoorBellCameraView view) {
        super(context);
        mContext = context;
        mView = view;
        mDoorbellWakeUp = wakeUpStatus;
        // The model gets mHandler, so every result it reports comes back through handleMessage
        // below.
        mModel = new DoorBellCameraPanelModel(context, mHandler, devid);
    }

    public void setKeepConnect(boolean keepConnect) {
        this.keepConnect = keepConnect;
    }

    public void checkCameraVersion() {
        //如果设备是分享设备，并且不在线，则不检查固件升级
        if (mModel.isShare() && !mModel.inOnline()) {
            return;
        }
        OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
    }

    public void checkDeviceOnline() {
        L.d("TuyaCameraPlayer", "checkdeviceonline");

        //该产品直接建立连接，不判断在线状态
        if (PID.equals(getProductId())) {
            connect();
            return;
        }

        // An online device goes through the wake or connect path; an offline one only gets the
        // no-device view.
        if (mModel.inOnline()) {
            enableWirelessWake();
        } else {
            mView.noDeviceOnline();
            removeMessage();
        }
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public void displayElectricView() {
        if (mModel.isSupportElectric()) {
            // The raw value drives the icon bands and the charging case, while the text shows the
            // value after Constants.displayElectircValue.
            int evalue = (int) mModel.getElectricValue(); //这里获取的是电池电量值
            int elctricPecent = Constants.displayElectircValue(evalue);
            int resId;
            // In charging mode the icon is always camera_electric_0 whatever the level.
            if (getElectricMode() == 1) { // 0:电量模式，1:充电模式
                resId = R.drawable.camera_electric_0;
                if (evalue == 0) {//正在充电
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else {
                    mView.showElectricView(R.string.ipc_electric_percentage, elctricPecent + "%", resId);
                }

            } else {
                String electricValue = String.valueOf(elctricPecent) + "%";
                if (evalue == 0) {//正在充电
                    resId = R.drawable.camera_electric_0;
                    mView.showElectricView(R.string.ipc_electric_power_charging, "", resId);
                } else if ((evalue > 0) && (evalue < BATTERY_PERCENT_LOW)) {//低电量
                    resId = R.drawable.camera_electric_2;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);

                } else if ((evalue >= BATTERY_PERCENT_LOW) && (evalue < BATTERY_PERCENT_MEDIUM)) {//中等电量
                    resId = R.drawable.camera_electric_1;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                } else {//高电量
                    resId = R.drawable.camera_electric_3;
                    mView.showElectricView(R.string.ipc_electric_percentage, electricValue, resId);
                }

            }
        } else {
            mView.hideElectricView();
        }
    }

    /**
     * Replays the stream if a connection already exists; otherwise goes through the same wake or
     * connect path as checkDeviceOnline.
     */
    public void doRetry() {
        if (mModel.isConnect()) {
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
        } else {
            enableWirelessWake();
        }
    }

    private void removeMessage() {
    }

    private void enableWirelessWake() {
        // The two SDK providers wake differently: provider 2 sends the wake request and connects
        // right away, while provider 1 sends it and waits for a 2050 or 2051 message or the
        // 15-second timeout.
        if (2 == mModel.getsdkProvider()) {
            if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                if (isSupportWirelessWake()) {
                    mModel.enableWirelessWake();
                }
                connect();
            }
        } else if (1 == mModel.getsdkProvider()) {
            // A wake is requested only when supported, not already waking and not connected; a
            // connected device goes straight to playback.
            if (isSupportWirelessWake() && !mModel.isWirelessWake() && !mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_awake));
                mModel.enableWirelessWake();
                // This timeout is cancelled by the 2050 and 2051 handlers; if neither arrives,
                // wakeUpTimeOutCallBack shows the manual wake view.
                mHandler.sendEmptyMessageDelayed(MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
            } else if (mModel.isConnect()) {
                mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
                mModel.playMonitor();
            } else {
                connect();
            }
        }
    }

    private boolean isWirelessWake() {
        return mModel.isWirelessWake();
    }

    private boolean isSupportWirelessWake() {
        return mModel.isSupportWirelessWake();
    }


    public void generateMonitor(Object playWindow) {
        mModel.generateCameraView(playWindow);
    }

    public void videoViewClick() {
        // Taps toggle the toolbar only in full screen and when not recording.
        if (mIsAllScreen && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            // Removing first keeps just one pending hide, so every tap restarts the full
            // three-second countdown.
            mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
        }
    }

    public void monitorQualityShift() {
        mModel.setVideoClarity();
    }

    public boolean isClickClarity() {
        int videoNum = mModel.getVideoNum();
        // Clarity switching is offered only when the model reports a count other than 1 or -1; for
        // example 2 returns true.
        return videoNum != 1 && videoNum != -1;

    }

    public void connect() {
        //初始化信令
        L.d("TuyaCameraPlayer", "connect --------------");
        mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_errmsg_stream_connect));
        mModel.connectIPC();
    }

    public void talkBackClick() {
        if (mModel.isTalkBacking()) {
            mModel.stopTalkBack();
        } else {
            boolean isMicPermissionGranted = PermissionChecker.hasRecordPermission();
            if (isMicPermissionGranted) {
                mModel.startTalkBack();
                // In call mode 1, starting talkback also calls mute() when the model reports it is
                // not muting.
                if (mModel.callMode() == 1 && !mModel.isMuting()) {
                    mModel.mute();
                }
            } else {
                ToastUtil.shortToast(mContext, R.string.pps_not_recording);
            }

        }
    }

    public void muteClick() {
        if (mModel.callMode() == 1 && mModel.isMuting()) {//半双工模式
            //当前正在对讲，mute时需要关闭对讲
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
        }
        mModel.mute();
    }

    public void generateCameraView(T texture) {
        mModel.generateCameraView(texture);
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        // Posting defers the change to the handler's thread, so the flag and view update happen
        // after this call returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any orientation other than portrait, including undefined, counts as full screen.
                mIsAllScreen = !(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
                if (mIsAllScreen) {
                    mView.fullScreen();
                    // Entering full screen starts the toolbar hide timer; going back to portrait
                    // cancels it so the toolbar is not hidden later.
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_SCREEN_OPERATE, MESSAGE_DELAY_LONG);
                } else {
                    mView.portraitScreen();
                    mHandler.removeMessages(MSG_HIDE_SCREEN_OPERATE);
                }
            }
        });
    }

    public boolean isAllScreenStatus() {
        return mIsAllScreen;
    }

    public int getElectricMode() {
        return mModel.getElectricModelValue();
    }

    public boolean isRecording() {
        return mModel.isRecording();
    }

    public void stopVideoRecord() {
        if (mModel.isRecording()) {
            // Mode 1 is used for a user-requested stop; onPause uses mode 0.
            mModel.stopVideoRecord(STOP_RECORD_MODE1);
        }
    }

    public void onResume() {
        mModel.onResume();
        // Each resume re-runs the online check, which reconnects or replays after onPause stopped
        // the stream.
        checkDeviceOnline();
    }

    public void onPause() {
        mModel.onPause();
        // Teardown runs only for an online device and in this order: audio, talkback, recording,
        // monitor, then the connection unless keepConnect is set.
        if (mModel.inOnline()) {
            if (!mModel.isMuting()) //只有非静音的情况下才需要mute 操作
            {
                mModel.mute();
            }
            if (mModel.isTalkBacking()) {
                mModel.stopTalkBack();
            }
            if (mModel.isRecording()) {
                mModel.stopVideoRecord(STOP_RECORD_MODE0);
            }
            mModel.stopPlayMonitor();

            if (!keepConnect) {
                mModel.disconnectIPC();
            }
        }
        removeMessage();
    }

    @Override
    public void onDestroy() {
        // Clearing all pending messages first stops delayed toolbar, record-timer and wake-timeout
        // messages from reaching the view after the model is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mModel.onDestroy();
        super.onDestroy();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getProductId() {
        return mModel.getProductId();
    }

    public String getDeviceId() {
        return mModel.getDevId();
    }

    public void displayWifi() {
        // Routed through handleMessage, which asks the model for the signal; the answer arrives as
        // 2000 or 1999.
        mHandler.sendEmptyMessage(MSG_REQUEST_WIFI_SIGNAL);
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_SCREEN_OPERATE:
                mView.screenToolBarShow(false);
                break;
            // Success here starts the monitor and the firmware check; failure shows the
            // connect-failed UI.
            case 2033: { //连接ipc回调
                connectIPCCallback(msg);
                break;
            }
            case 2041: { //监听ipc回调
                monitorCallback(msg);
                break;
            }
            case 2024://sdk 主动返回音频状态信息
                muteCallback(msg);
                break;
            case 2019: { //录像开始
                recordStartedCallback();
                break;
            }
            case 2020: { //录像已保存
                recordSavedCallback();
                break;
            }
            case 2018: { //录像失败
                recordFailedCallback();
                break;
            }
            case 2036: { //刷新录像时间
                recordTimeCallback();
                break;
            }
            case 2021: { //开启对讲失败
                mView.setBtTalkbackStatus(1);
                mView.showToast(R.string.fail);
                break;
            }
            case 2022: { //开启对讲成功
                mView.setBtTalkbackStatus(2);
                mView.showToast(R.string.success);
                break;
            }
            case 2023: { //对讲已停止
                mView.setBtTalkbackStatus(1);
                break;
            }
            case 2052:
                L.d("TuyaCameraPlayer", "MSG_FRAME_DATA ");
                break;
            case MSG_REQUEST_WIFI_SIGNAL: {
                mModel.requestWifiSignal();
                break;
            }
            // Code 2000 passes the whole message, while 1999 passes null, which
            // updateWifiSignalCallback treats as no signal.
            case 2000: { //获取wifi信号成功
                updateWifiSignalCallback(msg);
                break;
            }
            case 1999: { //获取wifi信号失败
                updateWifiSignalCallback(null);
                break;
            }
            case 2070: //设备名称更新
                handleupdateDeviceName();
                break;
            case 2054: {
                monitorQualityShiftCallback(msg);
                break;
            }
            case 2014: {
                qualityUpdateCallback(msg);
                break;
            }
            case 2017: { //截图
                snapCallback(msg);
                break;
            }
            case 2053: {
                handleGetCameraInfo(msg);
                break;
            }
            case 2098: { //电量变化
                displayElectricView();
                break;
            }
            case 3010: { //固件版本检测结果
                versionCheckSuccCallback(msg);
                break;
            }
            case 2050: { //门铃唤醒
                // Wake results matter only for SDK provider 1, the only path that starts the wake
                // timeout; other providers ignore 2050.
                if (1 == mModel.getsdkProvider()) {
                    mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                    if (mModel.isConnect()) {
                        mView.removeWakeUpLayout();
                    } else {
                        L.d("TuyaCameraPlayer", "mModel.isWirelessWake() " + mModel.isWirelessWake());
                        if (mModel.isWirelessWake()) { //sdk主动唤醒
                            mView.enableWirlessAwakeSucc();
                        } else {
                            // If the device woke without the SDK having asked, the connection is
                            // dropped and the manual wake view is shown.
                            mModel.disconnectIPC();
                            mView.showWirelessWake();
                        }
                    }
                }
                break;
            }
            case 2051: { //门铃唤醒失败
                mHandler.removeMessages(MSG_WAITING_WAKE_UP);
                mView.showWirelessWake();
                break;
            }
            case MSG_WAITING_WAKE_UP: {
                L.d("TuyaCameraPlayer", "wakeUpTimeOutCallBack " + mModel.isWirelessWake());

                wakeUpTimeOutCallBack();
                break;
            }
        }
        // Every code, handled or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    private void versionCheckSuccCallback(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean mUpgradeInfoBean = (UpgradeInfoBean) result.obj;
        // The view is told only when the upgrade status is 1; any other status or a null bean is
        // ignored.
        if (mUpgradeInfoBean != null && mUpgradeInfoBean.getUpgradeStatus() == 1) {//已经检测了，固件需要升级版本
            mView.versionCheckSuccCallback(mUpgradeInfoBean);
        }

    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }

    private void handleGetCameraInfo(Message msg) {
        // arg1 0 means success and leads straight to a new connect; any other value shows the
        // connect-failed UI.
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void snapCallback(Message msg) {
        // The loading indicator is hidden whether or not the snapshot succeeded.
        mView.hideLoading();
        if (msg.arg1 == 0) {
            mView.showToast(mContext.getString(R.string.pps_photo_saved));
        } else {
            mView.showToast(R.string.fail);
        }
    }

    private void qualityUpdateCallback(Message msg) {
        Result result = (Result) msg.obj;
        // Unlike monitorQualityShiftCallback, this reads the Boolean from a Result wrapper and
        // does not check arg1.
        Boolean isHigh = (Boolean) result.getObj();
        mView.updateMonitorQualityBt(isHigh);
    }

    private void monitorQualityShiftCallback(Message msg) {
        // Only a successful shift (arg1 0) updates the button; failures leave it as it was.
        if (msg.arg1 == 0) {
            Boolean isHigh = (Boolean) msg.obj;
            mView.updateMonitorQualityBt(isHigh);
        }

    }

    private void muteCallback(Message msg) {
        // The view gets 2 only when the call succeeded (arg1 0) and the value is 1; every other
        // case, including a failed call, gives 1.
        int muteMode = 1;
        if (msg.arg1 == 0) {
            int mute = (int) msg.obj;
            if (mute == 1) {
                muteMode = 2;
            }
        }
        mView.setBtMuteStatus(muteMode);
    }


    private void updateWifiSignalCallback(Message msg) {
        // A null message or payload clears the signal in the view; a Result whose inner object is
        // null leaves the view unchanged.
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
            return;
        }
        Result result = (Result) msg.obj;
        if (result.getObj() != null) {
            String wifiSignal = String.valueOf(result.getObj());
            mView.updateWifiSignal(wifiSignal);
        }
    }

    private void monitorCallback(Message msg) {
        // Only arg1 1 counts as failure; any other value is treated as a started preview.
        if (msg.arg1 == 1) {
            mView.showNoPreviewUI(mContext.getString(R.string.ipc_errmsg_preview_failed));
        } else {
            mView.showPreviewUI();
            // Once the preview is up, the clarity, mute and Wi‑Fi queries follow; their answers
            // come back as 2014, 2024 and 2000 or 1999.
            getVideoClarity();//初始化是否是高清的
            if (mDoorbellWakeUp) {//门铃唤醒时主动取消静音
                mModel.setUnMuteValue();
            } else {
                getMuteValue();
            }
            displayWifi();
        }
    }

    private void connectIPCCallback(Message msg) {
        if (msg.arg1 == 0) {
            mView.startVideoLoading(0, mContext.getResources().getString(R.string.ipc_status_stream));
            mModel.playMonitor();
            // The firmware check runs only after a successful connection, and checkCameraVersion
            // still skips shared offline devices.
            checkCameraVersion();
        } else {
            mView.showNoPreviewUI(mContext.getResources().getString(R.string.ipc_errmsg_stream_connectfail));
        }
    }

    private void recordStartedCallback() {
        mView.hideLoading();
        mView.startRecordRefresh();
        // Starts the one-second tick; each 2036 handled in recordTimeCallback schedules the next
        // one.
        mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
    }

    private void recordSavedCallback() {
        mView.hideLoading();
        mModel.stopRecordTime();
        mView.showToast(R.string.pps_video_saved);
        mView.stopRecordRefresh();
        // Removing the pending 2036 ends the tick loop; the failure path below does the same.
        mHandler.removeMessages(2036);
    }

    private void recordFailedCallback() {
        mView.hideLoading();
        mView.showToast(R.string.fail);
        mView.stopRecordRefresh();
        mHandler.removeMessages(2036);
    }


    private void recordTimeCallback() {
        // Each tick adds one to the model's count and shows the result, so the timer only advances
        // while 2036 keeps being rescheduled.
        mModel.addRecordTimeCount();
        mView.updateRecordTime(mModel.getCurrentRecordTime());
        mHandler.sendEmptyMessageDelayed(2036, MESSAGE_DELAY_SHORT);
    }

    private void wakeUpTimeOutCallBack() {
        // Reached only when MSG_WAITING_WAKE_UP fires, because neither 2050 nor 2051 cancelled it
        // within 15 seconds.
        mView.showWirelessWake();
    }
}
