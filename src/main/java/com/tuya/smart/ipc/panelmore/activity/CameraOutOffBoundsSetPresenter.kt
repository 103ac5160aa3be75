/*
 * Runs the area-setting page: on creation it registers its model and shows the stored snapshot,
 * then passes size-driven loading and saving to the model. A successful save comes back as
 * MSG_SCREENSHOT_SET on the handler and closes the page.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.ImageUtils
import com.tuya.smart.ipc.panelmore.contract.CameraOutOffBoundsSetContract
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel
import com.tuya.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class CameraOutOffBoundsSetPresenter (
    context: Context,
    devId: String,
    private val mView: CameraOutOffBoundsSetContract.View
) : BasePanelMorePresenter(context) {

    /**
     * Declared before the init block, so the model already exists, built on the base presenter's
     * handler, when init registers it.
     */
    private val mModel = CameraOutOffBoundsSetModel(context, devId, mHandler)

    init {
        setmModel(mModel as IPanelMoreModel)
        renderBitmap()
    }

    private fun renderBitmap() {
        val cameraId = mModel.getDevId()
        // The snapshot is read from the device's silence snapshot folder under a fixed file name.
        val snapFilePath = IPCCameraUtils.silenceSnapshotPath(cameraId) + "tuya_camera.jpg"
        mView.setRenderBitmap(ImageUtils.getImage(snapFilePath))
    }

    fun save() {
        mModel.save()
    }

    fun getData(width: Int, height: Int) {
        mModel.getData(width, height) {
            mView.updateItems(it)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            CameraOutOffBoundsSetModel.MSG_SCREENSHOT_SET -> {
                handleScreenSet()
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

    private fun handleScreenSet() {
        mView.finish()
    }
}
