/*
 * Device model that owns the peer-to-peer camera session and the OTA manager for one device ID,
 * and turns camera callbacks into live-data events for the presenter. The constructor creates both
 * only when the device is known, and can attach shared preferences. onResume and onPause register
 * and remove this model as the camera listener, so frame and session callbacks arrive only while
 * it is resumed. Each decoded frame posts its timestamp, a change in size or codec posts a change
 * flag, and any session change posts false. onDestroy tears everything down in the reverse order
 * of construction.
 */
package com.tuya.smart.camera.panelimpl.base.panelbase;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.panelimpl.base.util.SPHelper;
import com.tuya.smart.camera.panelimpl.base.util.UICameraFactory;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.nio.ByteBuffer;

public abstract class BaseCameraModel extends BaseMQTTModel implements OnP2PCameraListener {
    protected ITuyaSmartCameraP2P<Object> mSyteNoCamera;
    protected IIPCOTAManager mIPCOTAManager;
    /**
     * Last frame width, height and codec seen; all start at 0, so the first frame with a nonzero
     * size counts as a change.
     */
    private int curWidth, curHeight, codecId;


    public BaseCameraModel(String devId) {
        super(devId);
        // bindSp is called from this constructor, before subclass field initializers run, so its
        // result must not depend on subclass fields; onDestroy calls it again and needs the same
        // answer so that detach pairs with attach.
        if (bindSp()){
            SPHelper.getSpHelper().attach(devId);
        }
        // The camera and OTA manager are created only when the device exists, so mSyteNoCamera
        // may stay null; isInitCamera reports that.
        if (mDeviceBean != null) {
            mSyteNoCamera = UICameraFactory.createCameraP2P(sdkProvider, devId);
            if (mSyteNoCamera != null) {
                // Tags the camera with this model's hash code.
                mSyteNoCamera.setCameraTag(hashCode());
            }
            try {
                // A failure to get the OTA manager is logged and leaves the field null, which
                // onDestroy tolerates.
                mIPCOTAManager = IPCOTAManager.getInstance(devId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isInitCamera() {
        return mSyteNoCamera != null;
    }

    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    /**
     * 返回摄像机是否正在连接
     */
    public boolean isConnect() {
        if(mSyteNoCamera!=null){
            // Without a camera it reports false.
            return mSyteNoCamera.isConnecting();
        }else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSyteNoCamera != null) {
            mSyteNoCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSyteNoCamera != null) {
            // Registered on resume and removed on pause, so no camera callbacks reach this model
            // while it is paused.
            mSyteNoCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mIPCOTAManager != null) {
            mIPCOTAManager.onDestroy();
        }
        if (mSyteNoCamera != null) {
            // Business teardown happens before the P2P channel is destroyed.
            mSyteNoCamera.destroyCameraBusiness();
            mSyteNoCamera.destroyP2P();
        }
        if (bindSp()) {
            SPHelper.getSpHelper().detach(getDevId());
        }
        // The base destroy runs last, after this class's camera, OTA and preference resources are
        // released.
        super.onDestroy();
    }


    public abstract boolean bindSp();

    @Override
    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    @Override
    public void onReceiveFrameYUVData(int bizType, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                      TuyaVideoFrameInfo videoFrameInfo, Object camera) {
        if (videoFrameInfo != null) {
            // The unpacked overload is the hook that subclasses override; it runs for every frame,
            // before the change check.
            onReceiveFrameYUVData(bizType, y, u, v,
                    videoFrameInfo.getWidth(),
                    videoFrameInfo.getHeight(),
                    videoFrameInfo.getFrameRate(),
                    videoFrameInfo.getIsKeyFrame(),
                    videoFrameInfo.getTimeStamp(),
                    videoFrameInfo.getProgress(),
                    videoFrameInfo.getDuration(),
                    camera);
            // Example: frames at 1280x720 followed by frames at 1920x1080 post one change at the
            // switch and nothing more while the size and codec stay the same.
            if (curWidth != videoFrameInfo.nWidth || curHeight != videoFrameInfo.nHeight || codecId != videoFrameInfo.codecId) {
                curWidth = videoFrameInfo.nWidth;
                curHeight = videoFrameInfo.nHeight;
                codecId = videoFrameInfo.codecId;
                sendLiveData("video_frame_info_change", true);
            }
        }
    }


    /**
     * 视频帧通知，子类可以复写来实现不同功能
     */
    @Override
    public void onReceiveFrameYUVData(int bizType, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                      int width, int height, int nFrameRate,
                                      int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Posted as a Long under the key the presenter observes with Long.class.
        sendLiveData("video_frame_info", timestamp);
    }

    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long nProgress, long nDuration) {

    }

    /**
     * 通知会话状态
     *
     * @param camera        camera对象
     */
    @Override
    public void onSessionStatusChanged(Object camera, int nSessionId, int nSessionState) {
        // Posts false whatever nSessionState is, then sends a SESSION START success event
        // identified by this model's identity hash.
        sendLiveData("dev_session_change", false);
        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.SESSION,CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
    }

    /**
     * 声音回声
     *
     * @param pcmByteBuffer    pcm数据
     * @param sampleRate       采样率
     */
    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcmByteBuffer, int sampleRate) {

    }

    @Override
    public void onDeviceDpUpdate(String dpStr) {
        super.onDeviceDpUpdate(dpStr);
    }
}
