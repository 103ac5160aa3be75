/*
 * Owns one P2P camera object for a device and relays its session status to a callback on the main
 * thread. On construction it reads the device bean and creates the camera. It uses
 * AbsCameraBizService when that service is registered, otherwise the SDK camera instance. onResume
 * registers this object as the camera listener and onPause removes it, so status arrives only
 * between them. onDestroy releases the camera and clears the SDK listeners, and the frame and
 * audio callbacks do nothing.
 */
package com.tuya.smart.camera.floatwindow.pip

import android.os.Handler
import android.os.Looper
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.api.MicroContext
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P
import com.tuya.smart.ipc.panel.api.AbsCameraBizService
import com.tuya.smart.sdk.bean.DeviceBean
import java.nio.ByteBuffer

class CameraFloatModel(private val devId: String) : CameraFloatContract.Model(), OnP2PCameraListener {
    /**
     * Main-looper handler, so sessionStatusCallback runs on the UI thread whatever thread the
     * camera reports from.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mDeviceBean: DeviceBean? = null
    private var mSyteNoCamera: ITuyaSmartCameraP2P<Any>? = null
    /**
     * Set by the presenter; receives the raw session status.
     */
    var sessionStatusCallback: ((status: Int) -> Unit)? = null


    init {
        mDeviceBean = TuyaIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        val ipcBizService = MicroContext.findServiceByInterface(
            AbsCameraBizService::class.java.name
        ) as AbsCameraBizService?
        mSyteNoCamera = if (ipcBizService != null) {
            // getSdkProvider reads mDeviceBean, so the bean must be fetched first; a null provider
            // becomes 0.
            ipcBizService.createCameraP2PInside(getSdkProvider() ?: 0, devId, null)
        } else {
            val cameraInstance = TuyaIPCSdk.getCameraInstance()
            // Null when no camera instance exists, which turns every later camera call into a
            // no-op.
            cameraInstance?.createCameraP2P(devId)
        }
    }

    override fun onPause() {
        mSyteNoCamera?.removeOnP2PCameraListener()
    }


    override fun onResume() {
        mSyteNoCamera?.registorOnP2PCameraListener(this)
    }

    override fun generateMonitor(monitor: Any?) {
        mSyteNoCamera?.generateCameraView(monitor)
    }

    override fun getSdkProvider(): Int? = CameraConstant.getSdkProvider(mDeviceBean)

    override fun getDeviceBean(): DeviceBean? {
        return this.mDeviceBean
    }

    /**
     * Notifies the service first, then tears down the camera business and P2P session, then clears
     * listeners held by TuyaCameraSDK.
     */
    override fun onDestroy() {
        val ipcBizService = MicroContext.findServiceByInterface(
            AbsCameraBizService::class.java.name
        ) as AbsCameraBizService?
        ipcBizService?.CameraP2PInsideDecrease(devId)
        mSyteNoCamera?.destroyCameraBusiness()
        //销毁IPC
        mSyteNoCamera?.destroyP2P()
        TuyaCameraSDK.clearCameraListener()
    }

    override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
        // Posted rather than invoked directly, so the callback always runs on the main thread;
        // camera and sessionId are not forwarded.
        mHandler.post(Runnable {
            sessionStatusCallback?.invoke(sessionStatus)
        })

    }

    override fun receiveFrameDataForMediaCodec(
        avChannel: Int,
        buf: ByteArray?,
        length: Int,
        pFrmNo: Int,
        pFrmInfoBuf: ByteArray?,
        isIframe: Boolean,
        codecId: Int
    ) {
    }

    override fun onReceiveAudioBufferData(
        nSampleRate: Int,
        nChannelNum: Int,
        nBitWidth: Int,
        nTimeStamp: Long,
        progress: Long,
        duration: Long
    ) {
    }


    override fun onReceiveFrameYUVData(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        nFrameRate: Int,
        nIsKeyFrame: Int,
        timestamp: Long,
        nProgress: Long,
        nDuration: Long,
        camera: Any?
    ) {
    }

    /**
     * Unpacks the frame info into the flattened overload, which does nothing; null info is
     * dropped.
     */
    override fun onReceiveFrameYUVData(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        videoFrameInfo: TuyaVideoFrameInfo?, camera: Any?
    ) {
        if (videoFrameInfo == null) {
            return
        }
        onReceiveFrameYUVData(
            sessionId,
            y,
            u,
            v,
            videoFrameInfo.getWidth(),
            videoFrameInfo.getHeight(),
            videoFrameInfo.getFrameRate(),
            videoFrameInfo.getIsKeyFrame(),
            videoFrameInfo.getTimeStamp(),
            videoFrameInfo.getProgress(),
            videoFrameInfo.getDuration(), camera
        )
    }

    override fun onReceiveSpeakerEchoData(pcm: ByteBuffer?, sampleRate: Int) {
    }


}
