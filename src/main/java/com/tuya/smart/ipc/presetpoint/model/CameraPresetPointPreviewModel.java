/*
 * Drives the live preview and pan-tilt-zoom controls of a camera screen that saves and selects
 * preset points. Commands go out as data points through the MQTT camera and its PTZ manager, while
 * the video session goes through mSyteNoCamera (connect, startPreview, stopPreview, disconnect).
 * Results are never returned directly: SDK callbacks, event-bus notifications and PTZ dp updates
 * post Messages with numeric what codes to the handler passed in, which the presenter reads. The
 * constructor registers this object as a PTZ listener and onDestroy removes it, so each instance
 * must be destroyed to stop receiving updates.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.camera.sdk.callback.ITuyaIPCPTZListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Set;

public class CameraPresetPointPreviewModel extends BaseCameraModel implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewModel, CameraNotifyEvent, ITuyaIPCPTZListener {

    public CameraPresetPointPreviewModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // mMQTTCamera is dereferenced here, so the base constructor must already have set it; the
        // matching removePTZListener call is in onDestroy.
        mMQTTCamera.getPTZManager().addPTZListener(this);
    }


    @Override
    public boolean isConnect() {
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public boolean isInitCamera() {
        // Only checks that the camera object exists, not that a session is open.
        return mSyteNoCamera != null;
    }

    @Override
    public boolean isSupportPTZ() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("ptz_control");
    }

    @Override
    public int supportPtzDirection() {
        // Maps the ptz_control enum range to a mode: 0 when both the up/down pair and the
        // left/right pair are present, 1 for left/right only, 2 for up/down only, and -1 when the
        // range is null or neither pair is complete. For example, a range with left, right and up
        // but no down yields 1.
        EnumSchemaBean enumSchemaBean = mMQTTCamera.getPTZManager().getSchemaProperty("ptz_control", EnumSchemaBean.class);
        Set<String> ptzRange = enumSchemaBean.getRange();
        if (ptzRange == null)
            return -1;//不支持
        boolean turnUpDown = ptzRange.contains(PTZDirection.UP.getDpValue()) && ptzRange.contains(PTZDirection.DOWN.getDpValue());
        boolean turnLeftRight = ptzRange.contains(PTZDirection.LEFT.getDpValue()) && ptzRange.contains(PTZDirection.RIGHT.getDpValue());

        if (turnUpDown && turnLeftRight) {
            return 0;// 四个方向都支持
        } else if (turnLeftRight) {
            return 1;// 只可以左右旋转
        } else if (turnUpDown) {
            return 2;// 只可以上下旋转
        } else {
            return -1;
        }
    }

    @Override
    public void enableDeviceSleep(boolean sleep) {
        mMQTTCamera.enableSleep(sleep);
    }

    @Override
    public void startPtz(PTZDirection ptzCode) {
        // On success the value read back from ptz_control, not the one sent, is posted as 7200
        // with arg1 0, so the presenter can react to device states such as calibrating. On error
        // arg1 is 1 and obj is the error text.
        mMQTTCamera.getPTZManager().publishDps("ptz_control", ptzCode.getDpValue(),
                new IResultCallback() {

                    @Override
                    public void onSuccess() {
                        String code = mMQTTCamera.getPTZManager().getCurrentValue("ptz_control", String.class);
                        mHandler.sendMessage(MessageUtil.getMessage(7200, 0, code));
                    }

                    @Override
                    public void onError(String code, String error) {
                        mHandler.sendMessage(MessageUtil.getMessage(7200, 1, error));
                    }
                });
    }

    @Override
    public void stopPtz() {
        // ptz_stop is sent without a callback, so a stop produces no message either way.
        mMQTTCamera.getPTZManager().publishDps("ptz_stop", true, null);
    }

    @Override
    public void rotatePoint(String schemeName) {
        // A preset move is sent only when the device reports preset action support; otherwise the
        // call does nothing and posts nothing.
        if (mMQTTCamera.isSupportPresetAction()) {
            mMQTTCamera.setPresetAction(schemeName);
        }
    }

    @Override
    public void generateMonitor(Object monitor) {
        mSyteNoCamera.generateCameraView(monitor);
    }

    @Override
    public void connect() {
        if (mSyteNoCamera != null) {
            // Both outcomes post 2033 (arg1 0 on success, 1 with the error code on failure) and
            // broadcast a connect event tagged with this instance's identity hash, so listeners
            // can tell which model issued it.
            mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPresetPointPreviewModel.this));

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, String.valueOf(errCode), "", System.identityHashCode(CameraPresetPointPreviewModel.this));
                }
            });
        }
    }

    @Override
    public void startPlay() {
        // Success posts 2041 with arg1 0. On failure, a sessionId of -1 first disconnects the
        // session, then 2041 is posted with arg1 1 and a fail event is broadcast.
        mSyteNoCamera.startPreview(4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPresetPointPreviewModel.this));

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errorCode) {
                if ((sessionId) == -1) {
                    disconnect();
                }
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(CameraPresetPointPreviewModel.this));

            }
        });
    }

    @Override
    public void stopPlay() {
        mSyteNoCamera.stopPreview(null);
    }

    @Override
    public void disconnect() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.disconnect(null);
        }
    }

    @Override
    public boolean isSupportFocus() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("zoom_control");
    }

    @Override
    public void setFocus(CameraFocus focus) {
        // Zoom start goes through mMQTTCamera.publishDP directly, while zoom stop and the support
        // checks go through the PTZ manager.
        mMQTTCamera.publishDP("zoom_control", focus.getDpValue(), null);
    }

    @Override
    public boolean isSupportStopFocus() {
        return mMQTTCamera.getPTZManager().querySupportByDPCode("zoom_stop");
    }

    @Override
    public void stopFocus() {
        mMQTTCamera.getPTZManager().publishDps("zoom_stop", true, null);
    }

    @Override
    public void setPresetSet(final String name) {
        // Success is not reported from this callback. The saved name arrives later through
        // onPTZDeviceDpUpdate or a PRESET_SET event as 7201 with arg1 0, and only a publish error
        // posts 7201 with arg1 1 and a null obj.
        mMQTTCamera.getPTZManager().publishDps("ipc_preset_set", name, new IResultCallback() {

            @Override
            public void onSuccess() {
                //NO-OP
            }

            @Override
            public void onError(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(7201, 1, null));
            }
        });
    }

    @Override
    public boolean isDeviceSleep() {
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Each case forwards only while isFont is true, so notifications that arrive while it is
        // false are dropped after the base class has handled them.
        switch (cameraNotifyModel.getAction()) {
            case SESSION:
                if (isFont)
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, cameraNotifyModel.getErrorMsg()));
                break;
            case SLEEP:
                if (isFont)
                    sleepEventDeal(cameraNotifyModel);
                break;
            case PRESET_SET:
                // PRESET_SET events are also matched on identity hash, so events tagged by another
                // model instance for the same device are ignored.
                if (isFont && (cameraNotifyModel.getHashCode() == System.identityHashCode(this))){
                    presetSetDeal(cameraNotifyModel);
                }

                break;
        }
    }

    /**
     * Status 1 reports success carrying the current sleep flag, and status 2 reports the event's
     * error. Both use code 2082 through the base class helpers, and any other status is dropped.
     */
    private void sleepEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                resultSuccess(2082, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
        }
    }

    /**
     * Status 1 posts 7201 with arg1 0 and the event's object, which the presenter compares with
     * the chosen point name. Status 2 posts arg1 1 with the error message, and other statuses are
     * dropped.
     */
    private void presetSetDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(7201, 0, cameraNotifyModel.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(7201, 1, cameraNotifyModel.getErrorMsg()));
                break;
        }
    }

    @Override
    public void onPTZDeviceDpUpdate(String dpCode) {
        // Only ipc_preset_set updates matter here; the current value is posted in the same shape
        // as a successful PRESET_SET event, 7201 with arg1 0 and the name.
        if ("ipc_preset_set".equals(dpCode)) {
            String  name = mMQTTCamera.getPTZManager().getCurrentValue("ipc_preset_set", String.class);
            mHandler.sendMessage(MessageUtil.getMessage(7201, 0, name));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in the constructor; otherwise the PTZ manager would keep
        // calling this destroyed model.
        mMQTTCamera.getPTZManager().removePTZListener(this);
    }
}
