/*
 * Presenter for the preset point preview screen: it forwards user actions (pan-tilt moves, zoom,
 * saving and choosing presets, retry) to the model and turns the model's handler messages into
 * view states and toasts. Startup runs checkDeviceOnline, then initCamera, which either shows the
 * sleep tip, starts play on an existing connection, or connects; the connect result message then
 * leads to startPlay. onResume starts this chain and onPause stops play and disconnects, so every
 * resume goes through it again.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointPreviewModel;
import com.tuya.smart.utils.ToastUtil;

public class CameraPresetPointPreviewPresenter extends BasePresenter {

    private CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel mModel;
    private CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView;
    private Context mContext;
    /**
     * Set by rotatePoint and compared with the name in a 7201 success message to decide whether to
     * show the save success toast.
     */
    private String selPoint;//选择的预设点名字

    public CameraPresetPointPreviewPresenter(Context context, String devId, CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new CameraPresetPointPreviewModel(context, devId, mHandler);
    }

    public void setPresetSet(String name) {
        mModel.setPresetSet(name);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Every message still reaches super.handleMessage after this switch.
        switch (msg.what) {
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2033:
                handleConnect();
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 7200:
                if (msg.arg1 == 0) {
                    String result = (String) msg.obj;
                    // obj is the ptz_control value read back after a successful move; only the
                    // calibrating and rotate values raise a toast, and anything else is ignored.
                    if (result.equals(PTZDirection.CALIBRATING.getDpValue()))
                        ToastUtil.showToast(mContext, R.string.ipc_gambal_toast_calibrating);
                    else if (result.equals(PTZDirection.ROTATE.getDpValue()))
                        ToastUtil.showToast(mContext, R.string.ipc_gambal_toast_limit);
                }
                break;
            case 7201:
                if (msg.arg1 == 0) {
                    String result = (String) msg.obj;
                    // The literal "101" shows the save failed toast. Success is shown only when
                    // the name matches the point last chosen through rotatePoint, so updates for
                    // other names, and any message with arg1 1, show nothing.
                    if ("101".equals(result)) {
                        ToastUtil.showToast(mContext, R.string.ipc_settings_preset_save_failed);
                    } else if (selPoint != null && selPoint.equals(result)) {
                        ToastUtil.showToast(mContext, R.string.save_success);
                    }
                }
                break;

        }

        return super.handleMessage(msg);
    }

    private void handleConnect() {
        // arg1 of the connect message is not read; the model's isConnect decides instead, and a
        // sleeping device returns without showing the connect error.
        if (mModel.isConnect()) {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mModel.startPlay();
        } else {
            if (mModel.isDeviceSleep()) {
                return;
            }
            mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);

        }
    }

    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            mView.showCameraLiveUI();
        } else {
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        // result.obj holds the sleep flag from the model's sleep event: with sleep off, the online
        // check restarts the preview chain; with sleep on, the view shows the wake prompt.
        if (result != null && result.obj != null) {
            boolean isSleepOpen = (boolean) result.obj;
            if (!isSleepOpen)
                checkDeviceOnline();
            else{
                mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip,R.string.ipc_panel_open_camera);
            }

        }
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitorView) {
        mModel.generateMonitor(monitorView);
    }

    public void onResume() {
        mModel.onResume();
        checkDeviceOnline();
    }

    public void doRetry() {
        // Retry either wakes a sleeping device or reruns the online check.
        if (mModel.isDeviceSleep()){
            deviceSleepClick();
        }else
            checkDeviceOnline();
    }

    /**
     * 关闭低功耗模式
     */
    private void deviceSleepClick() {
        // A shared device cannot be woken from here, so only a toast is shown and no sleep command
        // is sent.
        if (mModel.isShare()) {
            ToastUtil.showToast(mContext, R.string.ipc_errmsg_awaken_without_permission);
            return;
        }
        mView.showVideoLoading(1,R.string.ipc_status_awake);
        // Play does not start here; when the sleep change event arrives, handleSleep sees sleep is
        // off and runs checkDeviceOnline.
        mModel.enableDeviceSleep(false);
    }

    public void checkDeviceOnline() {
        if (mModel.inOnline()) {
            initCamera();
        } else {
            mView.noDeviceOnline();
        }
    }

    private void initCamera() {
        // Sleep is checked before the connection, so a sleeping device never gets a connect or
        // play attempt.
        if (mModel.isDeviceSleep()){
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip,R.string.ipc_panel_open_camera);
            return;
        }
        if (mModel.isConnect()) {
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mModel.startPlay();
        } else {
            mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
            mModel.connect();
        }
    }

    public void onPause() {
        // Play stops before the model pauses and the session disconnects, which is why onResume
        // has to go through the connect path again.
        mModel.stopPlay();
        mModel.onPause();
        disconnect();
    }

    public void connect() {
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    public int supportDirection() {
        return mModel.supportPtzDirection();
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    public void rotatePoint(String schemeName) {
        // Stored before the command is sent so the later 7201 update can be matched to this
        // choice.
        this.selPoint = schemeName;
        mModel.rotatePoint(schemeName);
    }

    public boolean isSupportFocus() {
        // Zoom counts as supported only when both zoom_control and zoom_stop exist, so any zoom
        // started with setFocus can be ended with stopFocus.
        return mModel.isSupportFocus() && mModel.isSupportStopFocus();

    }

    public void setFocus(CameraFocus focus) {
        mModel.setFocus(focus);
    }

    public void stopFocus() {
        mModel.stopFocus();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        // Pending handler messages are cleared after the model is destroyed, so no late result
        // reaches the view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
