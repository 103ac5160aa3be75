/*
 * Runs an incoming doorbell call screen: it rings, connects and plays the camera stream, starts
 * two-way talk once the call is answered, and offers remote unlocking of a bound door lock. Public
 * methods forward user actions to the panel model. The model reports back through the shared
 * handler, and handleMessage sends each message code to a handler that updates the view. Whether
 * the call is answered is read again from the SDK call model by messageId each time, so
 * setMessageId must be called before the answer, talk and hang-up logic can work. The keepConnect
 * flag decides whether finishing or destroying the screen tears down the connection.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.bean.TYDoorBellCallModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.CameraLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.media.PlayMediaEnum;

import java.util.List;
import java.util.Map;

public class DoorBellDirectCameraPresenter extends BasePresenter {

    private IDoorBellDirectCameraPanelModel mModel;
    private IDoorBellDirectCameraView mView;
    private Context mContext;
    private String devId;
    private String messageId;

    /**
     * Set once an unlock result toast has been shown, and cleared by showSlideUnlockView, so each
     * unlock attempt reports at most one result through showUnlockResult even when several report
     * paths fire.
     */
    private boolean isShowedUnlockResult = false;
    /**
     * When true, finishDoorBellCall skips hang-up and disconnect, and onDestroy skips the model's
     * onDestroy, so the stream connection outlives this presenter.
     */
    private boolean keepConnect = false;
    /**
     * When set, startPlay first looks up the camera rotation angle and starts playback only after
     * that lookup.
     */
    private boolean isDoorLockCall = false;
    /**
     * Empty until a 4103 message with code 10001 supplies the bound lock id; hasBindLock and
     * openDoor depend on it.
     */
    private String bindLockId;

    /**
     * Guards handleUnlockRequest so that a running countdown opens the slide-unlock view only
     * once.
     */
    private boolean isOpening = false;

    public DoorBellDirectCameraPresenter(Context context, String devId,
                                         IDoorBellDirectCameraView cameraView) {
        super(context);
        this.mContext = context;
        this.devId = devId;
        this.mView = cameraView;
        // The model gets this presenter's handler, so all of its asynchronous results arrive in
        // handleMessage.
        mModel = new DoorBellDirectCameraPanelModel(context, devId, mHandler);
    }

    /**
     * True only when the SDK holds a call model for the current messageId and that call was
     * answered on this device.
     */
    public boolean isAccept(){
        TYDoorBellCallModel callModel = TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().getCallModelByMessageId(messageId);
        return null != callModel && callModel.isAnsweredBySelf();
    }

    /**
     * Rings with the long bell and the given pattern; any exception is swallowed so a ringing
     * failure cannot break the call screen.
     */
    public void initMedia() {
        try {
            long[] pattern = {2000, 1000};
            MediaUtils.playMedia(mContext, true, true, pattern, true, PlayMediaEnum.LONGBELL);
        } catch (Exception e) {
        }
    }

    public void stopMedia() {
        MediaUtils.stopMedia(mContext);
    }

    public  int getSdkProvider(){
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor){
        mModel.generateMonitor(monitor);
    }

    /**
     * Each model result code goes to its handler, and the message is always passed on to the base
     * presenter afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2033:
                handleConnect(msg);
                break;
            case 2022:
                handleSpeak(true);
                break;
            case 2021:
                handleSpeak(false);
                break;
            case 3001:
                handlePlayMonitor(msg);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 4114:
                mView.showSupportLocks(mModel.getLockModel());
                break;
            case 4115:
                mView.updateSupportLock(msg.arg1);
                break;
            case 4103:
                handleBoundList(msg);
                break;
            case 4110:
                handleUnlockRequest(msg);
                break;
            case 4111:
                handleUnlockResult(msg);
                break;
            case 4112:
                handleUnlockMonitor(msg);
                break;
            case 4113:
                handleBluetoothUnlockResult(msg);
                break;
            case 4104:
                handleUnlock(msg);
                break;
            case 4116:
                // An arg1 of 0 means the lock status change succeeded; any other value shows the
                // failure toast.
                mView.showToast(msg.arg1 == 0 ? R.string.success : R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Does nothing while the device is offline. If already connected, it plays and restarts talk
     * when the call is answered; otherwise it reconnects, and that result comes back as 2033 to
     * handleConnect, which repeats the same play and talk steps.
     */
    public void doRetry() {
        if (mModel.inOnline()) {
            if (mModel.isConnect()) {
                startPlay();
                if(isAccept()){
                    startTalk();
                }
            } else {
                requestCameraInfo();
            }
        }
    }

    private void requestCameraInfo() {
        L.d("TuyaCameraPlayer", "requestCameraInfo --------------");
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mModel.connect();
    }

    /**
     * Messages with a nonzero arg1 are ignored. A zero arg1 still checks isConnect before playing,
     * and shows the failure view if no connection exists.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            if (mModel.isConnect()) {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo success");
                startPlay();
                if(isAccept()){
                    startTalk();
                }
            } else {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo failure");
                mView.showCameraInfoFailed();
            }
        }
    }

    /**
     * For door-lock calls, playback starts inside getCameraRotateAngle after the angle is known;
     * otherwise it starts at once.
     */
    private void startPlay() {
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
        if(isDoorLockCall) {
            getCameraRotateAngle(mModel.getDevId());
        }else {
            mModel.startPlay();
        }
    }

    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            mView.showCameraPlayView(isAccept());
        } else {
            mView.showCameraInfoFailed();
        }
    }

    /**
     * A 2022 message means talk started. The call is answered at that point if it is not answered
     * yet, so starting talk is what accepts the call. A 2021 message shows a failure toast
     * instead, and the speak view reflects either outcome.
     */
    private void handleSpeak(boolean isSpeak) {
        if(isSpeak){
            if (!isAccept()) {
                TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().answerDoorBellCall(messageId);
            }
            mModel.startPlaySound();
        }else {
            ToastUtil.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
        mView.showSpeakView(isSpeak);
    }

    private void handleMute(Message msg) {
        mView.showSpeakerOpera(msg.arg1 == 0);
    }

    /**
     * Returns at once if already talking. Without record permission it only asks for it, with
     * request code 11, and does not start talking.
     */
    public void startTalk() {
       if(mModel.isTalking()){
           return;
       }
        if (PermissionChecker.hasRecordPermission()) {
            mModel.startTalk();
        } else {
            PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
        }
    }

    public void startMute() {
        mModel.startPlaySound();
    }

    /**
     * Ends an answered call; cancel below refuses a call that has not been answered.
     */
    public void hangOff(){
        if (null != TuyaIPCSdk.getDoorbell()) {
            TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().hangupDoorBellCall(messageId);
        }
    }

    public void cancel() {
        cancel(messageId);
    }

    public void cancel(String messageId) {
        if (null != TuyaIPCSdk.getDoorbell()) {
            TuyaIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().refuseDoorBellCall(messageId);
        }
    }

    public void onResume() {
        mModel.onResume();

        doRetry();
    }

    /**
     * Stops talk, sound and playback before the model pauses; onResume undoes this through
     * doRetry.
     */
    public void onPause() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopPlaySound();
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        mModel.onPause();
    }

    /**
     * Hangs up only if the call was answered here; an unanswered call is not refused by this
     * method. With keepConnect set, the connection is left open.
     */
    public void finishDoorBellCall(){
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        stopMedia();
        if (!keepConnect) {
            if(isAccept()) {
                hangOff();
            }
            mModel.disconnect();
        }
    }

    /**
     * Used when the device ends the call: it ignores keepConnect, always disconnects, and never
     * sends a hang-up.
     */
    public void finishDoorBellCallByDevice(){
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        stopMedia();
        mModel.disconnect();
    }

    @Override
    public void onDestroy() {
        stopMedia();
        // Drops any pending model messages so no late result reaches a view that is going away.
        mHandler.removeCallbacksAndMessages(null);
        if (!keepConnect) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }

    public void onPauseMute() {
        if(isAccept()) {
            mModel.stopPlaySound();
        }
    }

    public void onResumeMute() {
        if(isAccept()) {
            mModel.startPlaySound();
        }
    }

    public void queryBoundDoorLock(){
        mModel.getBindList();
    }

    /**
     * Only code 10001 counts as success; other codes leave bindLockId unchanged and show nothing.
     */
    private void handleBoundList(Message msg) {
        if (msg.arg1 == 10001) {
            // bindLockId is set first, so hasBindLock reads the new value.
            bindLockId = (String) msg.obj;
            showDoorLockView();
        }
    }

    /**
     * The lock view appears only when a lock is bound and this device has answered the call.
     */
    private void showDoorLockView(){
        if(hasBindLock() && isAccept()){
            mView.showDoorLock();
        }
    }


    public boolean hasBindLock(){
        return !TextUtils.isEmpty(bindLockId);
    }

    public void closeUnlock(){
        if (mModel.isSupportRemoteUnlockRequest()) {
            //在支持远程开锁请求的设备上发送关闭请求
            mModel.sendRemoteUnlockCloseRequest();
        }
        isOpening = false;
    }


    /**
     * Checks in order whether the lock exists, is online and supports remote unlock requests, and
     * shows the first failing reason as a toast. With no bound lock it does nothing.
     */
    public void openDoor() {
        if(hasBindLock()){
            DeviceBean lockBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(bindLockId);
            if(lockBean == null){
                mView.showToast(R.string.no_device_found);
            }else if(!lockBean.getIsOnline()){
                mView.showToast(R.string.equipment_offline);
            }else if(!mModel.isSupportRemoteUnlockRequest()){
                mView.showToast(R.string.ipc_remote_unlock_unsupport);
            } else {
                showSlideUnlockView();
            }
        }
    }

    /**
     * The device's answer comes back as message 4104 and is handled by handleUnlock.
     */
    public void openDoorRequest(){
        mView.showLoading();
        mModel.openDoorRequest(bindLockId);
        isOpening = false;
    }

    private void showSlideUnlockView(){
        isShowedUnlockResult=false;
        mView.showSlideUnlockView();
    }

    /**
     * Ignored unless the call is answered. On success (10001), the loading view stays up only if
     * the device will report the outcome later through result, monitor or Bluetooth messages.
     */
    private void handleUnlock(Message msg) {
        if(!isAccept()){
            return;
        }
        if(msg.arg1 == 10001){
            //请求成功,等待门锁打开结果
            if(mModel.isSupportRemoteUnlockResult()
                    || mModel.isSupportRemoteUnlockMonitor()
                    || mModel.isSupportRemoteUnlockBluetooth()
                    ){
                //当设备支持远程开锁结果状态上报则等待后续设备主动上报的结果,不需要额外处理
                L.i("DoorBellDirectCameraPresenter","unlock success, waiting for dp update");
            }else {
                //否则发送请求后无法获取远程开锁结果,直接停止加载框
                mView.hideLoading();
                L.i("DoorBellDirectCameraPresenter","unlock success, no dp ");
            }
            mView.showResetSlideUnlockView();
            mView.showAcceptOpenView();
        }else {
            //设备响应请求失败
            mView.hideLoading();
            mView.showResetSlideUnlockView();
            mView.showToast(R.string.ipc_remote_unlock_failed);
        }
    }

    /**
     * A positive countdown opens the slide-unlock view once, because isOpening blocks repeats. A
     * countdown of zero or less switches back to the accept view and clears isOpening.
     */
    private void handleUnlockRequest(Message msg) {
        if(!isAccept()){
            return;
        }
        if(msg.arg1 == 0){
            int downCount = (int) msg.obj;
            if(downCount>0){
                if(!isOpening) {
                    showSlideUnlockView();
                    isOpening = true;
                }
            }else {
                mView.showAcceptOpenView();
                isOpening = false;
            }
        }
    }

    private void handleUnlockResult(Message msg) {
        if(!isAccept()){
            return;
        }
        mView.hideLoading();
        if(msg.arg1 == 0){
            boolean unlockResultSuccess = (boolean)msg.obj;
            showUnlockResult(unlockResultSuccess);
        }
    }

    /**
     * An unlock result of 0 counts as success; any other value counts as failure and is logged. A
     * null obj shows nothing.
     */
    private void handleUnlockMonitor(Message msg) {
        if(!isAccept()){
            return;
        }
        mView.hideLoading();
        if(msg.arg1 == 0 && msg.obj!=null) {
            int unlockResult = (int) msg.obj;
            showUnlockResult(unlockResult == 0);
            if(unlockResult!=0){
                L.i("DoorBellDirectCameraPresenter","unlock failed:"+unlockResult);
            }
        }
    }

    private void showUnlockResult(boolean isUnlockSuccess){
        if(isShowedUnlockResult){
            return;
        }
        if(isUnlockSuccess){
            mView.showToast(R.string.ipc_remote_unlock_success);
        }else {
            mView.showToast(R.string.ipc_remote_unlock_failed);
        }
        isShowedUnlockResult = true;
    }

    /**
     * A value of 1 means success and any other number means failure. If the value cannot be
     * parsed, the exception is swallowed and no toast is shown, although loading is already
     * hidden.
     */
    private void handleBluetoothUnlockResult(Message msg){
        if(!isAccept()){
            return;
        }
        mView.hideLoading();
        if(msg.arg1 == 0){
            try {
                int result = Integer.parseInt(String.valueOf(msg.obj));
                if(result==1){
                    mView.showToast(R.string.ipc_remote_unlock_success);
                }else {
                    mView.showToast(R.string.ipc_remote_unlock_failed);
                }
            }catch (Exception e){

            }

        }
    }

    /**
     * Stores the flag here and passes it to the model, so both sides agree on whether to keep the
     * connection.
     */
    public void keepConnect(boolean keepConnect) {
        this.keepConnect = keepConnect;
        mModel.keepConnect(keepConnect);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void accessLockSupport() {
        mModel.accessLockSupport();
    }

    public List<CameraLockBean> getLockModel() {
        return mModel.getLockModel();
    }

    public void changeLockStatus(String dpId, boolean selected) {
        mModel.changeLockStatus(dpId, selected);
    }
    /**
     * Each failed lookup falls back to angle 0 and still starts playback. If the device's panel
     * config does not parse to a map, the product panel info is fetched asynchronously and
     * playback starts in its callback.
     */
    public void getCameraRotateAngle(String mDevId) {
        if(TuyaIPCSdk.getHomeProxy() == null) {
            showCameraViewRotateAngleAndPlay(0);
            return;
        }
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        if(deviceBean == null) {
            showCameraViewRotateAngleAndPlay(0);
            return;
        }
        Map<String, Object> camps = JSONObject.parseObject(deviceBean.getPanelConfig());
        if(camps == null) {
            ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            iTuyaDevicePlugin.getSyteNoDeviceInstance().getProductPanelInfoBean(deviceBean.getProductId(), new ITuyaDataCallback<ProductPanelInfoBean>() {
                @Override
                public void onSuccess(ProductPanelInfoBean productPanelInfoBean) {
                    Map<String, Object> result = productPanelInfoBean.getPanelConfig();
                    showCameraViewRotateAngleAndPlay(parseRotateAngle(result));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    showCameraViewRotateAngleAndPlay(0);
                }
            });
        } else {
            showCameraViewRotateAngleAndPlay(parseRotateAngle(camps));
        }

    }
    /**
     * Reads fun.rotatePicture; for example, {"fun":{"rotatePicture":90}} gives 90. A missing fun
     * key gives 0, and a missing rotatePicture makes the Integer unboxing throw, which is caught
     * and also gives 0.
     */
    private int parseRotateAngle(Map<String, Object> camps) {
        try {
            JSONObject object = new JSONObject(camps);
            if(object.containsKey("fun")) {
                return object.getJSONObject("fun").getInteger("rotatePicture");
            }
        } catch (Exception e) { }
        return 0;
    }
    private void showCameraViewRotateAngleAndPlay(final int rotateAngle) {
        // Posting to the handler makes the view update and playback run on the handler's thread,
        // even when this is called from the plugin callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An angle of 0 leaves the view's rotation unchanged.
                if (rotateAngle != 0) {
                    mView.setCameraViewRotateAngle(rotateAngle);
                }
                mModel.startPlay();
            }
        });
    }
    //是否是门锁呼叫
    public void setIsDoorLockCall(boolean doorLockCall) {
        isDoorLockCall = doorLockCall;
    }

}
