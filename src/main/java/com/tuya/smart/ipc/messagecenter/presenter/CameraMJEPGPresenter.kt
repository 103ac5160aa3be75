/*
 * Shows a video message as a series of still images and handles downloading, sharing and deleting
 * that message. The model converts the video's frames into a list of MJPEGInfoItemBean and posts
 * the result to mHandler. handleMessage then fills the view and starts the carousel. Download
 * requests go to the model, whose start, progress, stop and finish messages drive the view's
 * download dialog, progress display and failure toast. Deleting first asks the user to confirm in
 * a dialog, and the model's delete result closes the page. Lifecycle calls are passed straight to
 * the model.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoItemBean
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract
import com.tuya.smart.ipc.messagecenter.model.CameraMJEPGModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class CameraMJEPGPresenter(val mContext: Context, devId: String, private val mView: CameraMJEPGContract.View) : BasePresenter(mContext) {

    /**
     * Assigned once in init and never replaced, so it can be used without null checks.
     */
    private val mModel: CameraMJEPGContract.Model

    companion object {
        const val TAG = "CameraMJEPGPresenter"
    }

    init {
        mModel = CameraMJEPGModel(mContext, devId, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {

        when (msg.what) {
            // close the page
            CameraMJEPGContract.Model.MSG_DELETE_MESSAGE -> {
                // The page is closed without checking arg1.
                mView.finishActivity()
            }

            // download started
            CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD -> {
                // arg1 of 0 means the download started and opens the progress dialog; any other
                // value shows the failure toast.
                if (msg.arg1 == 0) {
                    mView.showDownloadDialog()
                } else {
                    mView.showToast(R.string.fail)
                }
            }

            // download progress
            CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS -> {
                L.d(TAG, "download video msg progress " + msg.obj)
                // Casts the payload to Int without a check, so the model must send an Int here.
                val progress = msg.obj as Int
                mView.showDownloadProgress(progress)
            }

            // frames converted to images
            CameraMJEPGContract.Model.MSG_MJEPG_CONVERT_FRAME -> {
                // Clears the spinner opened in startConvertIFrameToImageForVideoMessage whether or
                // not conversion succeeded; on failure or a null list the images stay as they
                // were.
                mView.hideLoading()
                if (msg.arg1 == 0) {
                    if (msg.obj != null) {
                        // An unchecked cast: the list's element type is not verified at runtime.
                        val dataList = msg.obj as List<MJPEGInfoItemBean>
                        mView.updateImages(dataList)
                        mView.turnOnCarousel()
                    }
                }
            }
            // download finished
            CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_STOP -> {
                mView.hideDownloadDialog()
            }
            // download ended, arg1 == 1 means failure
            CameraMJEPGContract.Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH -> {
                mView.hideDownloadDialog()
                // Only arg1 equal to 1 shows the toast; for example arg1 of 2 just closes the
                // dialog with no message.
                if (msg.arg1 == 1) {
                    mView.showToast(R.string.fail)
                }
            }
            else -> {
                // do nothing.
            }
        }
        return super.handleMessage(msg)
    }

    fun generateMonitor(monitor: IRegistorIOTCListener?) {
        // The listener is passed on as given, including null.
        mModel.generateMonitor(monitor)
    }

    /**
     * 将视频消息先转为图片数据，再将数据展示在View上
     *
     */
    fun startConvertIFrameToImageForVideoMessage(videoUrl: String, encrypt: String) {
        // Must pair with the hideLoading call in the MSG_MJEPG_CONVERT_FRAME branch, otherwise the
        // spinner stays up.
        mView.showLoading()
        mModel.startConvertIFrameToImageForVideoMessage(videoUrl, encrypt)
    }


    fun onPause() {
        mModel.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

    /**
     * Nothing is deleted until the user confirms; the single id is wrapped in a one-item list, and
     * the model's MSG_DELETE_MESSAGE reply then closes the page.
     */
    fun deleteMessage(ids: String) {
        val footerManager =
            FooterConfirmAndCancelManager(
                mContext,
                mContext.getString(R.string.ty_cancel),
                mContext.getString(R.string.ty_delete),
                object : BooleanConfirmAndCancelListener {

                    override fun onConfirm(o: Any): Boolean {
                        val strings = mutableListOf<String>()
                        strings.add(ids)

                        mModel.deleteMsg(strings)
                        return true
                    }

                    override fun onCancel(o: Any): Boolean = true
                })
        footerManager.setConfirmAndCancelColor(mContext.resources.getColor(R.color.orange_58), mContext.resources.getColor(R.color.uispecs_text_color_title_second))
        val familyDialog: FamilyDialog = FamilyDialog.Builder.create()
            .TitleBuild(TitleManager(mContext, mContext.getString(R.string.ipc_album_delete_hint), true))
            .FooterBuild(footerManager)
            .CancelBuild(true)
            .build()
        familyDialog.show(mContext)
    }

    fun showDownloadSelectedDialog(onChoose: (Int) -> Unit) {
        // The position passed to onChoose follows this array's order: 0 for a single picture, 1
        // for the picture collection.
        FamilyDialogUtils.showBottomChooseDialog(mContext, arrayOf(mContext.getString(R.string.ipc_select_download_picture), mContext.getString(R.string.ipc_select_download_picture_collection)),
            object : FamilyDialogUtils.SingleChooseListener {
                override fun onChoose(position: Int) {
                    onChoose(position)
                }

                // Cancelling does not call onChoose, so the caller gets no callback in that case.
                override fun onCancelClick() {

                }
            })
    }

    fun cancelDownload() {
        mModel.cancelDownload()
    }

    fun shareImageItem(bean: MJPEGInfoItemBean) {
        mModel.shareImage(bean)
    }

    fun shareVideo(videoUrl: String?, encrypt: String?) {
        mModel.shareVideo(videoUrl, encrypt)
    }

    fun downloadImageItem(bean: MJPEGInfoItemBean?) {
        // A null bean shows the failure toast, while downloadVideo ignores null input without any
        // feedback.
        if (bean != null) {
            mModel.downloadImageItem(bean)
        } else {
            mView.showToast(R.string.fail)
        }
    }

    fun downloadVideo(videoUrl: String?, encrypt: String?) {
        if (videoUrl != null && encrypt != null) {
            mModel.downloadVideoItem(videoUrl, encrypt)
        }
    }

    fun onResume() {
        mModel.onResume()
    }

}
