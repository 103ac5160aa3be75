/*
 * Connects the multi-area detection screen to its model. Construction builds a
 * ScreenMultiNapShotModel on the inherited mHandler, hands it to the base presenter and shows the
 * last saved snapshot. View actions go to the model, and results come back through a callback or a
 * handler message; MSG_SCREENSHOT_SET closes the view.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.app.Dialog
import android.content.Context
import android.os.Message
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.ImageUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.tuya.smart.ipc.panelmore.model.ScreenMultiNapShotModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class ScreenMultiNapShotPresenter(private val mContext: Context,
                                  devId: String, private val mView: CameraMultiScreenNapShotContract.View) : BasePanelMorePresenter(mContext) {
    /**
     * Kept so repeated removeItem calls do not stack dialogs, and so onPause can dismiss it.
     */
    private var mRemoveDialog: Dialog? = null
    private var mModel: ScreenMultiNapShotModel? = null

    init {
        val model = ScreenMultiNapShotModel(mContext, devId, mHandler)
        mModel = model
        setmModel(model)
        renderBitmap()
    }

    override fun onPause() {
        super.onPause()
        mRemoveDialog?.dismiss()
    }

    private fun renderBitmap() {
        // The path is the device's silence snapshot folder plus tuya_camera.jpg; if no image
        // loads, the view's background is left unchanged.
        val picPath = StringBuilder().append(IPCCameraUtils.silenceSnapshotPath(mModel?.devId)).append("tuya_camera.jpg").toString()
        val cameraSnapshotBitMap = ImageUtils.getImage(picPath)
        if (cameraSnapshotBitMap != null) {
            mView.setRenderBitmap(cameraSnapshotBitMap)
        }
    }

    fun save() {
        mModel?.save()
    }

    fun getData(videoWidth: Int, videoHeight: Int) {
        // The model answers through the lambda with the multi-area support flag and the item list,
        // and both are applied together.
        mModel?.getData(videoWidth, videoHeight) { isSupportMultipleDetectionAreas, items ->
            mView.setMultipleDetectionAreasViewVisibility(isSupportMultipleDetectionAreas)
            mView.updateItems(items)
        }
    }

    fun addItem() {
        // The view refreshes only when the model reports an add; a null model counts as no change.
        if (mModel?.addItem() == true) {
            mView.notifyDataSetChanged()
        }
    }

    fun removeItem() {
        // Ignores repeat taps while the confirmation is open.
        if (mRemoveDialog?.isShowing == true) {
            return
        }
        if (mModel?.canRemoveItem() == true) {
            mRemoveDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ipc_strong_prompt_title),
                mContext.getString(R.string.ipc_strong_prompt_content),
                mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any): Boolean {
                        // The list refreshes only if the model reports that the removal succeeded.
                        if (mModel?.removeItem() == true) {
                            mView.notifyDataSetChanged()
                        }
                        return true
                    }

                    override fun onCancel(data: Any): Boolean {
                        return true
                    }
                }
            )
            mRemoveDialog?.show()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ScreenMultiNapShotModel.MSG_SCREENSHOT_SET -> handleScreenSet()
        }
        // Every message, MSG_SCREENSHOT_SET included, is still passed on to the base handler.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model's cleanup runs after the base presenter's own teardown.
        mModel?.onDestroy()
    }

    private fun handleScreenSet() {
        mView.finish()
    }

}
