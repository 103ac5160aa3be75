/*
 * Base model for cloud playback. It resolves the device from the home data cache, picks the cloud
 * player implementation, and exposes the IDs used to build cloud requests. A sub-device of an NVR
 * or DVR is detected through its mesh ID, and the parent's UUID and ID are then used in place of
 * its own. YUV frame callbacks reach the handler as timestamp messages, and the other player
 * callbacks do nothing so that subclasses can override them. onDestroy drops the device bean,
 * after which the ID getters return null.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.panelimpl.base.util.UICameraFactory;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {
    private static final String EAPIL_CLOUD_PLAYER = "com.tuya.smart.ipc.fisheye.sdk.EapilCloudPlayer";
    private static final String EAPIL_UINAME ="singleHalfFisheyeCamera";
    protected ITYCloudCamera mCloudCamera;
    protected DeviceBean mDeviceBean;
    protected boolean isFont;
    protected int sdkProvider;

    /**
     * When the device is not in the cache, the constructor finishes the camera screen and returns
     * early, so mCloudCamera stays null and sdkProvider stays 0.
     */
    public BaseCloudModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, handler);
        mDeviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);

        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }

        // Provider 2 combined with the named UI variant is switched to 4, and its player is loaded
        // by reflection from a class that may be absent at run time.
        sdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
        if (sdkProvider == 2) {
            //半鱼眼初始化
            if (!TextUtils.isEmpty(mDeviceBean.getUiName()) && EAPIL_UINAME.equals(mDeviceBean.getUiName())){
                sdkProvider = 4;
                try{
                    // Needs a public no-argument constructor. Any exception, including a missing
                    // class or a failed cast, falls back to the factory player.
                    mCloudCamera = (ITYCloudCamera) Class.forName(EAPIL_CLOUD_PLAYER).getConstructor().newInstance();
                }catch (Exception e){
                    mCloudCamera = createCloudCamera();
                }
            }else {
                mCloudCamera = createCloudCamera();
            }

        } else {
            mCloudCamera = createCloudCamera();
        }

    }

    /**
     * Depends on mDeviceBean being non-null, which the constructor has already checked before any
     * call here.
     */
    private ITYCloudCamera createCloudCamera() {
        String devId = mDeviceBean.getDevId();
        return UICameraFactory.createCloudCamera(devId);
    }

    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    /**
     * isNvrSubDevice returns true only after it finds the parent bean in the cache, so the parent
     * lookup here finds the same entry.
     */
    public String getUUID() {
        if (mDeviceBean != null) {
            String uuid;
            if (isNvrSubDevice(mDeviceBean)) {
                String nvrDevId = mDeviceBean.getMeshId();
                uuid = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nvrDevId).getUuid();
            } else {
                uuid = mDeviceBean.getUuid();
            }
            return uuid;
        }
        return null;
    }

    /**
     * For a sub-device, cloud URLs use the parent recorder's ID; otherwise they use the device's
     * own ID.
     */
    public String getDevIdForCloudUrl() {
        if (mDeviceBean != null) {
            String devId = mDeviceBean.getDevId();
            if (isNvrSubDevice(mDeviceBean)) {
                devId = mDeviceBean.getMeshId();
            }
            return devId;
        }
        return null;
    }

    /**
     * Returns true only when the mesh ID points to a cached device whose product category is
     * exactly "nvr" or "dvr".
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        if (deviceBean.getMeshId() == null) {
            return false;
        } else {
            DeviceBean jzBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceBean.getMeshId());
            if (jzBean == null) return false;
            String category = jzBean.getProductBean().getCategory();
            return category.equals("nvr") || category.equals("dvr");
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the bean makes getDevId, getUUID and getDevIdForCloudUrl return null from then
        // on.
        mDeviceBean = null;
    }

    @Override
    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Posts a message that carries only the frame timestamp; the pixel buffers are not passed
        // to the handler.
        Message message = MessageUtil.getMessage(2080, 0, timestamp);
        mHandler.sendMessage(message);
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        // Unpacks frameInfo into the other overload. A null frameInfo drops the frame without
        // posting anything.
        if (frameInfo != null) {
            onReceiveFrameYUVData(sessionId, y, u, v, frameInfo.getWidth(), frameInfo.getHeight(), frameInfo.getFrameRate(),
                    frameInfo.getIsKeyFrame(), frameInfo.getTimeStamp(), frameInfo.getProgress(), frameInfo.getDuration(), camera);
        }
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }


    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }
}
