/*
 * Contract for the data and control side of the multi-camera panel. It keeps the camera list,
 * tracks which position is focused (maximised) now and which was before, and pages the list.
 * Media, talk, PTZ, focus and mute operations take no camera argument, so they act on the
 * implementation's current camera.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera

interface IMutliPanelModel {

    val cameraList: List<MutilCamera>

    val currentCameraDevice: MutilCamera?

    val currentCameraDeviceName: String?

    val currentFocusPostion: Int

    /**
     * Kept apart from currentFocusPostion so changeLastFocusMultiCamera can bring back the
     * previous group's maximised camera.
     */
    val lastFocusPostion: Int

    val viewPageCount: Int


    /**
     * 可用的摄像机
     */
    fun getExistCameraMultiDevices(viewType: Int): List<MutilCamera>

    /**
     * 获取某个位置摄像机的设备ID
     */
    fun getCameraDeviceId(position: Int?): String?

    /**
     * 改变最大化摄像机
     */
    fun setFocusMutliCamera(position: Int?)

    /**
     * 恢复上一个组最大化的
     */
    fun changeLastFocusMultiCamera(position: Int?)

    /**
     * 获取已创建好的IPC设备ID
     */
    fun getMutliDeviceId(position: Int?): String?

    fun updateCurrentPageCameraList(page: Int, totalSize: Int)

    /**
     * Both support queries return Boolean?, so callers must handle null separately from false.
     */
    fun issupportFocus(): Boolean?

    fun issupportPtz(): Boolean?

    val mute: Int?

    fun startRecordLocalMp4(videoPath: String)

    fun stopRecordLocalMp4(isCallback: Boolean)

    val isRecording: Boolean?

    fun startTalk()

    fun stopTalk(isCallback: Boolean)

    val isTalking: Boolean?

    fun snapshot()

    fun startPtz(direction: PTZDirection)

    fun stopPtz()

    fun setFocus(value: CameraFocus)

    fun stopFocus()

    fun setMute(playmode: ICameraP2P.PLAYMODE?, mute: Int?)

    /**
     * This and stopWhenScroll take a page index matching the one passed to
     * updateCurrentPageCameraList.
     */
    fun disconnectCurrentPageCamera(page: Int)

    fun stopWhenScroll(page: Int)

    fun destroyCameras()

    /**
     * set mute
     */
    fun setMute()

}
