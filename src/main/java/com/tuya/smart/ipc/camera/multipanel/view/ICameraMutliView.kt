/*
 * Declares what the multi-camera presenter calls on its page: after the cameras load, when focus
 * moves between cells, and as the focused camera's preview, sound, talk, sleep, recording and
 * orientation change. The page only displays these changes; the presenter decides them.
 */
package com.tuya.smart.ipc.camera.multipanel.view

import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera

/** The multi-camera page, as its presenter drives it. */
interface ICameraMutliView {
    /** The home's (or gateway's) cameras are known. */
    fun initDataSuccess()

    fun updateTitle(camera: MutilCamera?)

    /** Focus moved from the cell at oldPosition to the one at position. */
    fun updateMutliCameraGridViewByItem(oldPosition: Int, position: Int)

    fun resetOperationView()

    /** Whether the focused camera's live view plays. */
    fun updateTabLayout(preview: Boolean)

    fun isEnabledPreViewTab(enabled: Boolean)

    /**
     * path is the saved picture's file; tip may be null.
     */
    fun showSnapShotView(path: String, tip: String?)

    fun showToast(resId: Int)

    fun muteView(mute: Int)

    fun muteView()

    fun talkOver()

    fun sleepStatus(position: Int)

    fun startRecordRefresh()

    fun stopRecordRefresh()

    fun otherControllerBtnEableByRecordState(enable: Boolean)

    /**
     * portrait is true for portrait and false for landscape.
     */
    fun screenViewConfigurationChanged(portrait: Boolean)
}
