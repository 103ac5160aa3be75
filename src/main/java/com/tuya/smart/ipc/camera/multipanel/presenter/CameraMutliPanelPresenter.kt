/*
 * Drives a grid panel that shows several cameras at once. It builds a CameraMutliPanelModel from
 * the intent extras and hands it mHandler. The model's results then come back through
 * handleMessage, where msg.what picks the view update, arg1 == 0 means success and obj carries a
 * path, mute state or device id. User actions such as record, snapshot, talk, mute, PTZ, focus and
 * paging are passed through to the model. The grid's columns and rows are kept here and in the
 * model, and setGridInfo updates both. onPause and onDestroy tear things down in a fixed order.
 */
package com.tuya.smart.ipc.camera.multipanel.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Message
import android.text.TextUtils

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.pad.FakeConfigurator
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.model.CameraMutliPanelModel
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.tuya.smart.ipc.camera.ui.R
import com.syteno.stencil.utils.CheckPermissionUtils

class CameraMutliPanelPresenter(context: Context?, intent: Intent, view: ICameraMutliView) : BasePresenter(context), FakeConfigurator {

    /**
     * Nullable because onDestroy clears it. Every use goes through ?. (or a cast in talkClick), so
     * view updates that arrive after destroy are dropped.
     */
    private var mContext: Context? = context
    private var mView: ICameraMutliView? = view
    /**
     * Grid columns and rows. Their product is the page size used by changeCameraByPage, so the 2x2
     * default gives 4.
     */
    private var cameraColumn = 2
    private var cameraRow = 2
    /**
     * Built when the presenter is constructed, with homeId defaulting to 0 when the extra is
     * absent. It receives mHandler, the handler whose messages handleMessage dispatches.
     */
    private val mModel: CameraMutliPanelModel = CameraMutliPanelModel(mContext?.applicationContext, intent.getLongExtra("homeId", 0),
            intent.getStringArrayListExtra("subDeviceIds"),
            intent.getStringExtra("extra_camera_uuid"), mHandler)

    /**
     * Starts true and is changed only by onConfigurationChanged.
     */
    var isPortrait = true
        private set

    fun getCameraDevices(): List<MutilCamera> {
        return mModel.cameraList
    }

    fun renewCameraDevices(viewType: Int): List<MutilCamera> {
        return mModel.getExistCameraMultiDevices(viewType)
    }

    /**
     * obj is cast without checks (String for snapshot and record paths, Int for mute state), so a
     * message carrying another type throws ClassCastException.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_SNAPSHOT -> if (msg.arg1 == 0) {
                mView?.showSnapShotView(msg.obj as String, mContext?.getString(R.string.ipc_screenshot_saved_tips_android))
            } else {
                mView?.showToast(R.string.fail)
            }

            MSG_RECORD_MP4_BEGIN -> handleRecordBegin()

            MSG_RECORD_MP4_OVER -> handleRecordOver(msg)

            MSG_RECORD_MP4_FAIL -> handleRecordFail()

            MSG_MUTE -> if (msg.arg1 == 0) {
                val muteState = msg.obj as Int
                mView?.muteView(muteState)
            } else {
                mView?.showToast(R.string.fail)
                // On a failed mute change, muteView is called with no argument so the view can
                // restore its icon.
                mView?.muteView()
            }

            MSG_TALK_OVER -> mView?.talkOver()

            MSG_CHANGE_DEFINITION_FAIL -> mView?.showToast(R.string.ipc_para_change_rec_break)

            MSG_LOAD_HOME_SUCCESS -> mView?.initDataSuccess()

            // arg1 0 enables the preview tab and any other value disables it. 10002 always
            // disables it.
            10001 -> if (msg.arg1 == 0) {
                mView?.isEnabledPreViewTab(true)
            } else {
                mView?.isEnabledPreViewTab(false)
            }

            10002 -> mView?.isEnabledPreViewTab(false)

            10003 -> handleSleep(msg)
            else -> {
            }
        }
        // Every message, handled or not, is also passed to BasePresenter, and its result is
        // returned.
        return super.handleMessage(msg)
    }


    /**
     * 处理设备休眠
     */
    private fun handleSleep(msg: Message) {
        val devId = msg.obj
        val devices = mModel.cameraList
        val deviceSize = devices.size
        // Every index whose devId equals obj is reported, so duplicate ids each get a sleepStatus
        // call.
        for (i in 0 until deviceSize) {
            if (devices[i].devId == devId) {
                mView?.sleepStatus(i)
            }
        }
    }

    /**
     * 处理录制异常回调
     */
    private fun handleRecordFail() {
        mView?.stopRecordRefresh()
        mView?.showToast(R.string.fail)
        // Other controls are re-enabled here because handleRecordBegin disabled them.
        mView?.otherControllerBtnEableByRecordState(true)
    }

    /**
     * 处理录制开始
     */
    private fun handleRecordBegin() {
        mView?.startRecordRefresh()
        mView?.otherControllerBtnEableByRecordState(false)
    }

    /**
     * 处理录制结束
     */
    private fun handleRecordOver(msg: Message) {
        mView?.stopRecordRefresh()
        mView?.otherControllerBtnEableByRecordState(true)
        // Controls are re-enabled before the outcome is checked, so a failed recording never
        // leaves them locked.
        if (msg.arg1 == 0) {
            val path = msg.obj as String
            val videoSavedPath = mContext?.resources?.getString(R.string.ipc_video_saved_tips_android)
            mView?.showSnapShotView(path, videoSavedPath)
        } else {
            mView?.showToast(R.string.ipc_errmsg_record_failed)
        }
    }

    fun stopVideoRecord() {
        mModel.stopRecordLocalMp4(true)
    }

    fun recordMp4Click() {
        // Returns at once while storage permission is missing. The request uses code 10, and
        // nothing is retried here.
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10, R.string.pps_open_storage)) {
            return
        }

        // A null recording state in the model is treated as not recording.
        if (mModel.isRecording == true) {
            mModel.stopRecordLocalMp4(true)
        } else {
            // The file path comes from the focused device's id, which is null when no camera is
            // focused.
            val recordFilePath = IPCCameraUtils.recordPath(getCurrentDevId())
            mModel.startRecordLocalMp4(recordFilePath)
        }
    }


    val isRecording: Boolean?
        get() = mModel.isRecording

    /**
     * 根据不同的相机状态刷新不同的topView
     */
    fun isPreview() {
        // Does nothing when no camera is focused.
        if (mModel.currentCameraDevice != null) {
            if (mView != null) {
                mView?.updateTabLayout(mModel.currentCameraDevice!!.isPreview)
            }
        }
    }

    /**
     * 获取正在化焦相机的position
     */
    fun getCurrentFocusPosition(): Int {
        return mModel.currentFocusPostion
    }

    fun getCurrentDevId(): String? {
        // Returns null when no camera is focused.
        return if (mModel.currentCameraDevice != null) {
            mModel.currentCameraDevice!!.devId
        } else null

    }

    val currentCameraDevice: MutilCamera?
        get() = mModel.currentCameraDevice

    fun changeLastFocusMultiCamera(position: Int) {
        mModel.changeLastFocusMultiCamera(position)
    }

    /**
     * 切换个单路摄像头
     *
     * @param position 序列号 从0开始
     */
    fun changeFocusNvrCamera(position: Int?): Boolean {
        mModel.setFocusMutliCamera(position)
        mView?.updateTitle(mModel.currentCameraDevice)
        // Read after setFocusMutliCamera, so the view gets both the previous cell and the new one
        // to redraw.
        val oldPostion = mModel.lastFocusPostion
        // position must not be null here, because it is unwrapped with !! for the grid update.
        mView?.updateMutliCameraGridViewByItem(oldPostion, position!!)
        mView?.resetOperationView()
        if (mModel.currentCameraDevice != null) {
            val preview = mModel.currentCameraDevice!!.isPreview
            mView?.updateTabLayout(preview)
        }
        // Always returns true.
        return true
    }

    /**
     * 滑动页面时停止摄像头播放
     */
    fun stopWhenScroll(postion: Int, lastPostion: Int) {
        // Only postion is passed on to the model.
        mModel.stopWhenScroll(postion)
    }

    /**
     * 切换摄像头的播放页面操作
     */
    fun changeCameraByPage(postion: Int, lastPostion: Int) {
        // With lastPostion 1, the page is postion / totalCameraSize() + 1 and holds one camera.
        // For example, postion 5 on a 2x2 grid gives 5/4+1 = 2. Otherwise postion is used as is
        // and the page holds totalCameraSize() cameras.
        if (lastPostion == 1) {
            mModel.disconnectCurrentPageCamera(postion / totalCameraSize() + 1)
            mModel.updateCurrentPageCameraList(postion, 1)
        } else {
            mModel.disconnectCurrentPageCamera(postion)
            mModel.updateCurrentPageCameraList(postion, totalCameraSize())
        }
    }

    fun getMultiDeviceId(position: Int): Boolean {
        // Returns true when the model's id at this position is null or empty.
        return TextUtils.isEmpty(mModel.getMutliDeviceId(position))
    }

    fun setMuteClick() {
        mModel.setMute()
    }

    fun snapshotClick() {
        if (!PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10, R.string.pps_open_storage)) {
            return
        }
        mModel.snapshot()
    }

    fun talkClick() {
        // A null talking state counts as not talking.
        if (mModel.isTalking == true) {
            mModel.stopTalk(true)
        } else {
            //判断是否有RECORD_AUDIO权限
            val checkPermissionUtils = CheckPermissionUtils(mContext as Activity)
            // mContext is cast to Activity, so a non-Activity context throws here. Without the
            // audio permission, talk does not start and a request with code 11 is made.
            if (checkPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                mModel.startTalk()
                // After talk starts, a mute value of 0 is changed to 1 for LIVE play mode. Any
                // other value is left as it is.
                if (mModel.mute == 0) {
                    mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
                }
            } else {
                PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO,
                        11, R.string.pps_open_recording)
            }
        }
    }

    fun stopTalkClick() {
        // Does nothing unless the model reports talking as exactly true.
        if (mModel.isTalking == true) {
            mModel.stopTalk(true)
        }
    }

    fun setPointDirection(direction: PTZDirection) {
        mModel.startPtz(direction)
    }

    fun setFocus(value: CameraFocus) {
        mModel.setFocus(value)
    }

    fun stopFocus() {
        mModel.stopFocus()
    }

    /**
     * 是否支持云台控制
     */
    fun isSupportPtz(): Boolean? {
        return mModel.issupportPtz()
    }

    /**
     * 是否支持变焦
     */
    fun isSupportFocus(): Boolean? {
        return mModel.issupportFocus()
    }

    fun stopPTZ() {
        mModel.stopPtz()

    }

    fun onResume() {
        // Applies the same LIVE mute value of 1 that onPause sets.
        mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
    }

    fun onPause() {
        // Pending handler messages are cleared first, so earlier model results are not delivered
        // to the view while the page is paused. After that, talk and recording are stopped, mute
        // is set and camera page 0 is disconnected.
        mHandler?.removeCallbacksAndMessages(null)
        mModel.stopTalk(true)
        mModel.stopRecordLocalMp4(true)
        mModel.setMute(ICameraP2P.PLAYMODE.LIVE, 1)
        mModel.disconnectCurrentPageCamera(0)
    }


    override fun onDestroy() {
        // The base class is torn down first, then the model is released. Clearing mContext and
        // mView afterwards turns any later view calls into no-ops.
        super.onDestroy()
        mModel.onDestroy()
        mContext = null
        mView = null
    }


    fun gotoCameraPanel(position: Int) {
        val devId = mModel.getCameraDeviceId(position)
        // If the home data has no device bean for this id, no navigation happens.
        val deviceBean = TuyaIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        if (deviceBean != null) {
            UrlRouterUtils.gotoCameraTypeActivity(mContext,
                    devId, deviceBean.uiType, deviceBean.uiName)

        }
    }

    val isIPCGateWay: Boolean
        get() = mModel.isIPCGateWay

    val homeBean: HomeBean?
        get() = mModel.homeBean

    val roomBean: RoomBean?
        get() = mModel.roomBean

    fun updateRoomBean(room: RoomBean?) {
        mModel.updateRoomBean(room)
        // After the room changes, focus is reset to the first camera, position 0.
        changeFocusNvrCamera(0)
    }

    private fun totalCameraSize(): Int {
        // For example, a 3x3 grid gives 9 cameras per page.
        return cameraColumn * cameraRow
    }

    /**
     * Updates the presenter's copy, which is used only for page arithmetic, together with the
     * model's grid config so the two stay in step.
     */
    fun setGridInfo(colum: Int, row: Int) {
        cameraColumn = colum
        cameraRow = row
        mModel.setGridConfig(colum, row)
    }

    override fun fakeConfigurationChanged(isLandscape: Boolean) {
        val configuration = Configuration()
        // A Configuration with only orientation set is built, so fake changes go through the same
        // path as real ones.
        configuration.orientation = if (isLandscape) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        onConfigurationChanged(configuration)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Any orientation other than portrait, including undefined, is treated as non-portrait.
        val portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        isPortrait = portrait
        mView?.screenViewConfigurationChanged(portrait)
    }
    /**
     * The what codes matched by handleMessage. The literals 10001 to 10003 are matched inline, and
     * any other code hits the empty else branch.
     */
    companion object {
        private val MSG_SNAPSHOT = 2017
        private val MSG_RECORD_MP4_BEGIN = 2019
        private val MSG_RECORD_MP4_OVER = 2020
        private val MSG_RECORD_MP4_FAIL = 2018
        private val MSG_MUTE = 2024
        private val MSG_TALK_OVER = 2023
        private val MSG_CHANGE_DEFINITION_FAIL = 2029
        private val MSG_LOAD_HOME_SUCCESS = 3104
    }
}
