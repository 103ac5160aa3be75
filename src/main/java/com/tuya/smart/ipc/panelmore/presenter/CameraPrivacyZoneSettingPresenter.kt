/*
 * Drives the privacy-zone polygon editor for one device: it loads the device's saved snapshot as
 * the editing background, asks the model for the area list sized to the screen, and lets the view
 * add or remove areas, with removal behind a confirmation dialog. The view is told to redraw only
 * when the model reports a change. Saving goes through the model, and when the model posts
 * MSG_SCREENSHOT_SET to mHandler the screen is finished.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.ImageUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract
import com.tuya.smart.ipc.panelmore.model.CameraPrivacyZoneSettingModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class CameraPrivacyZoneSettingPresenter(
    private val mContext: Context,
    devId: String,
    private val mView: CameraMultiScreenNapShotContract.View
) :
    BasePanelMorePresenter(mContext) {
    /**
     * Nullable but assigned in init, so later calls go through ?. or an explicit null check.
     */
    private var mModel: CameraPrivacyZoneSettingModel? = null
    /**
     * Kept so removeItem can avoid opening a second confirmation and onPause can dismiss the open
     * one.
     */
    private var mRemoveDialog: Dialog? = null

    init {
        mModel = CameraPrivacyZoneSettingModel(mContext, devId, mHandler)
        setmModel(mModel)
        // Must run after mModel is set, because the snapshot path is built from its devId.
        renderBitmap()
    }

    override fun onPause() {
        super.onPause()
        mRemoveDialog?.dismiss()
    }

    private fun renderBitmap() {
        // The file name is appended directly to the per-device directory returned by
        // silenceSnapshotPath.
        val fileName =
            IPCCameraUtils.silenceSnapshotPath(mModel?.devId) + "tuya_camera.jpg"
        val bitmapSrc: Bitmap? = ImageUtils.getImage(fileName)
        // If no snapshot can be read, nothing is sent to the view and no error is reported.
        if (bitmapSrc != null) {
            mView.setRenderBitmap(bitmapSrc)
        }
    }

    fun save() {
        mModel?.save()
    }

    fun getData(screenWidth: Int, screenHeight: Int) {
        // The callback gets whether several areas are supported, which toggles the multi-area
        // controls, and the current list of areas.
        mModel?.getData(
            screenWidth,
            screenHeight
        ) { isSupportMultipleDetectionAreas: Boolean, items: List<CameraPolygonDetectionAreaBean> ->
            mView.setMultipleDetectionAreasViewVisibility(isSupportMultipleDetectionAreas)
            mView.updateItems(items)
        }
    }

    fun addItem() {
        if (mModel != null && mModel!!.addItem()) {
            mView.notifyDataSetChanged()
        }
    }

    fun removeItem() {
        // A second tap while the confirmation is still showing is ignored, so only one dialog
        // exists at a time.
        if (mRemoveDialog != null && mRemoveDialog!!.isShowing()) {
            return
        }
        // canRemoveItem is checked before asking, so no dialog appears when the model refuses
        // removal.
        if (mModel != null && mModel!!.canRemoveItem()) {
            mRemoveDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext,
                mContext.getString(R.string.ipc_delate_privacy_zone_point),
                mContext.getString(R.string.ipc_delate_privacy_zone_point_confirm),
                mContext.getString(R.string.ipc_cloud_delete),
                mContext.getString(R.string.cancel),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(obj: Any): Boolean {
                        // Removal is attempted again on confirm, and the view is refreshed only if
                        // the model reports success.
                        if (mModel != null && mModel!!.removeItem()) {
                            mView.notifyDataSetChanged()
                        }
                        return true
                    }

                    override fun onCancel(obj: Any): Boolean {
                        return true
                    }
                })
            mRemoveDialog?.show()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // The only message acted on here; it closes the editor.
            CameraPrivacyZoneSettingModel.MSG_SCREENSHOT_SET -> {
                handleScreenSet()
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }

    private fun handleScreenSet() {
        mView.finish()
    }
}
