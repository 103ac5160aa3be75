/*
 * Holds one grid cell's camera: a P2P session and a DP manager, both built on first use, plus the
 * steps that connect the session and start the live view. startPreview reports each step to
 * stateListener as one of the STATE_ constants. Frames reach the cell only after
 * registerOnP2pCameraListener hands frameListener to the session. Teardown has three levels:
 * stopWhenScroll stops the live view only, deinit also drops the frame listener and disconnects,
 * and destroyCamera also destroys the session and the DP manager so the next access builds new
 * ones. compareTo sorts cells by the home's display order, then by name.
 */
package com.tuya.smart.ipc.camera.multipanel.bean

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P
import com.tuya.smart.camera.panelimpl.base.util.UICameraFactory
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * One cell of the multi-camera page: a camera of the home (or of an IPC gateway), or an empty
 * cell (isInvalid) that fills the last page. It keeps the camera's P2P session, its live view
 * state and its PTZ/zoom DPs; its cell's view hears its state through [stateListener].
 */
class MutilCamera : Comparable<MutilCamera> {
    /**
     * When null, cameraP2P and dps return null, so preview, PTZ and zoom calls do nothing and
     * compareTo counts the cell as order 0 with an empty name.
     */
    var deviceBean: DeviceBean? = null
    val devId: String?
        get() = deviceBean?.devId
    var channelId = 0
    /** Order the cell was added in; the grid order is rebuilt from it. */
    var originPosition = 0
    /** Place in the grid's adapter. */
    var position = 0
    var desplayOrder = 0
    var isInvalid = false
    var isFocused = false
    /** Whether its live view plays. */
    var isPreview = false
    var isRecording = false
    /** 1 muted, 0 sound on. */
    var muteValue = 1
    /**
     * When true, startPreview reports STATE_SLEEP and never touches the session.
     */
    var isSleep = false
    var stateListener: OnCameraStateListener? = null
    /**
     * Setting this alone does nothing: the session gets it only when registerOnP2pCameraListener
     * runs.
     */
    var frameListener: OnP2PCameraListener? = null

    /** The cell's states, as its view shows them. */
    interface OnCameraStateListener {
        /**
         * state is one of the companion's STATE_ constants. It can arrive from inside the SDK's
         * connect and preview callbacks.
         */
        fun onStateChanged(camera: MutilCamera, state: Int)
    }

    /**
     * Built by cameraP2P and cleared only by destroyCamera, so one session serves many preview
     * starts and stops.
     */
    private var p2p: ITuyaSmartCameraP2P<Any>? = null
    private var dpManager: MqttIPCCameraDeviceManager? = null

    val cameraP2P: ITuyaSmartCameraP2P<Any>?
        get() {
            val bean = deviceBean ?: return null
            // The session is created once for the current device and then reused. The factory's
            // result is cast to the Any-typed session interface.
            if (p2p == null) {
                @Suppress("UNCHECKED_CAST")
                p2p = UICameraFactory.createCameraP2P(CameraConstant.getSdkProvider(bean), bean.devId) as ITuyaSmartCameraP2P<Any>?
            }
            return p2p
        }

    private val dps: MqttIPCCameraDeviceManager?
        get() {
            val id = devId ?: return null
            // Bound to the devId current at first use and kept until destroyCamera clears it.
            if (dpManager == null) dpManager = MqttIPCCameraDeviceManager(id, null)
            return dpManager
        }

    val isSupportPTZ: Boolean
        get() = dps?.querySupportByDPCode("ptz_control") == true

    val isSupportFocus: Boolean
        get() = dps?.querySupportByDPCode("zoom_control") == true

    /** The cell is on the page shown: its frames go to the cell's view. */
    fun registerOnP2pCameraListener() {
        // A null frameListener registers nothing.
        frameListener?.let { cameraP2P?.registorOnP2PCameraListener(it) }
    }

    /** Connects (an offline camera is not tried) and starts the live view. */
    fun startPreview() {
        val bean = deviceBean ?: return
        // Offline is checked before sleep, and both checks return before any session is made or
        // connected.
        if (!bean.isOnline) {
            notifyState(STATE_OFFLINE)
            return
        }
        if (isSleep) {
            notifyState(STATE_SLEEP)
            return
        }
        // Without a session, nothing is reported and the cell keeps whatever state it last showed.
        val camera = cameraP2P ?: return
        notifyState(STATE_CONNECTING)
        // A single callback finishes both paths below: direct preview, and preview after connect.
        val preview = object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                isPreview = true
                notifyState(STATE_PLAYING)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                isPreview = false
                notifyState(STATE_FAILED)
            }
        }
        // When the session reports isConnecting, the preview starts on it directly; otherwise the
        // code connects first and starts the preview only on connect success.
        if (camera.isConnecting) {
            camera.startPreview(preview)
        } else {
            camera.connect(bean.devId, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    camera.startPreview(preview)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    // A failed connect is reported like a failed preview, as STATE_FAILED.
                    preview.onFailure(sessionId, requestId, errCode)
                }
            })
        }
    }

    fun stopWhenScroll() {
        // Reads the field, not cameraP2P, so a cell that never built a session does not build one
        // just to stop it. The session stays connected, so a later startPreview takes the direct
        // path.
        if (isPreview) p2p?.stopPreview(null)
        isPreview = false
    }

    /** Leaves the page: the live view stops and the session closes. */
    fun deinit() {
        // The preview is stopped before the listener is removed and the session disconnected. The
        // session object itself is kept for the next startPreview.
        stopWhenScroll()
        p2p?.removeOnP2PCameraListener()
        p2p?.disconnect(null)
    }

    fun destroyCamera() {
        deinit()
        // After this, cameraP2P and dps build fresh objects on their next access.
        p2p?.destroyCamera()
        p2p = null
        dpManager?.onDestroy()
        dpManager = null
    }

    fun startPtz(direction: PTZDirection) {
        // Sent without a callback; the result is not observed. The movement goes on until stopPtz
        // publishes "ptz_stop".
        dps?.publishDP("ptz_control", direction.dpValue, null)
    }

    fun stopPtz() {
        dps?.publishDP("ptz_stop", true, null)
    }

    fun setFocus(value: CameraFocus) {
        // Like PTZ, the zoom is set here and ended by stopFocus publishing "zoom_stop".
        dps?.publishDP("zoom_control", value.dpValue, null)
    }

    fun stopFocus() {
        dps?.publishDP("zoom_stop", true, null)
    }

    private fun notifyState(state: Int) {
        stateListener?.onStateChanged(this, state)
    }

    /** Cameras keep the home's order, then their names'. */
    override fun compareTo(other: MutilCamera): Int {
        // Example: two cameras with display order 2 named "B" and "A" compare by name, so "A"
        // sorts first. The String comparison is case-sensitive.
        val order = (deviceBean?.homeDisplayOrder ?: 0).compareTo(other.deviceBean?.homeDisplayOrder ?: 0)
        return if (order != 0) order else (deviceBean?.name ?: "").compareTo(other.deviceBean?.name ?: "")
    }

    companion object {
        /**
         * The cell's view shows STATE_SLEEP and any unlisted value with the sleep text.
         */
        const val STATE_CONNECTING = 1
        const val STATE_PLAYING = 2
        const val STATE_FAILED = 3
        const val STATE_OFFLINE = 4
        const val STATE_SLEEP = 5
    }
}
