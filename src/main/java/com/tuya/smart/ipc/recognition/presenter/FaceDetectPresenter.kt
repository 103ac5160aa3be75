/*
 * Drives the face recognition screen for one camera device by passing view requests to three
 * models and turning their results into view updates. Each model is built in init with the base
 * presenter's handler, so model work finishes later as a Message whose what code selects a branch
 * in handleMessage. deleteFace is the one caller-facing method that also updates the view itself,
 * without waiting for a message. onDestroy releases the three models before the base presenter.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Message
import androidx.appcompat.app.AlertDialog
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.ShowResultDialog
import com.syteno.stencil.utils.ActivityUtils
import java.util.Locale

/**
 * mContext is used only to build the models. activity owns the merge result dialog, and deviceId
 * goes to every model and into the service URL.
 */
class FaceDetectPresenter(mContext: Context, private val activity: Activity, private val mView: IFaceDetectView, private val deviceId: String) : BasePresenter() {
    private val mCameraFaceDetectModel: CameraFaceDetectModel
    private val faceServiceStatueModel: FaceServiceStatueModel
    private val newFaceRecognitionModel: FaceRecognitionModel

    /**
     * Each branch assumes msg.obj holds a Result wrapping the payload, or for 3102 a plain String.
     * Codes with no branch do nothing here, and every message is still passed on to the base
     * handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            FaceRecognitionModel.MSG_AI_GET_FACE_NUM_SUCCESS -> {
                val result = msg.obj as Result
                showAddFaceDialog(result.obj as Int)
            }
            FaceRecognitionModel.MSG_AI_GET_FACE_LIST_SUCCESS -> {
                val result = msg.obj as Result
                mView.updateFaceList(result.obj as MutableList<FaceDetectItem>)
            }
            FaceRecognitionModel.MSG_AI_GET_SERVICE_SUCCESS -> {
                val result = msg.obj as Result
                mView.updateServiceState(result.obj as FaceServiceStatueBean)
            }
            // The result dialog is dismissed by TimeCount after SHOW_TIME, 2000 ms, and its 1000
            // ms ticks do nothing. The view is told the merge finished at once, while the dialog
            // is still showing.
            FaceRecognitionModel.MSG_AI_MERGE_FACE_SUCCESS -> {
                val resultDialog = ShowResultDialog(activity, R.style.face_detect_dialog)
                val timeCount = TimeCount((SHOW_TIME).toLong(), (SHOW_INTERVAL).toLong(), resultDialog)
                resultDialog.show()
                timeCount.start()
                mView.finishTransform()
            }
            FaceRecognitionModel.MSG_AI_UPDATE_FACE_LIST_SUCCESS -> {
                val result = msg.obj as Result
                mView.finishMerge(result.obj as MutableList<FaceDetectItem>)
            }
            // msg.obj is a base URL. The instance uuid, device id, default-locale language (such
            // as "en"), a fixed serve type and the current home id are appended as query
            // parameters, so the base is expected to carry no query of its own.
            3102 -> {
                val ipcUrl = msg.obj as String
                val uuid = faceServiceStatueModel.uuid
                val locale = Locale.getDefault()
                val address: String = (ipcUrl + ("?instanceId=" + uuid) + "&deviceId=" + deviceId + "&lang=" + locale.language + "&serveType=ai_vision&homeId=" + FamilyManagerUtils.getCurrentHomeId())
                UrlRouter.execute(AppUtils.getContext(), address)
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Request code 200 is what the calling activity's result handling must match for the add-face
     * screen.
     */
    fun addFace(activity: Activity) {
        ActivityUtils.startActivityForResult(activity, Intent(activity, FaceRecognitionAddFaceActivity::class.java), 200, 0, false)
    }

    private fun showAddFaceDialog(num: Int) {
        mView.showAddFaceListDialog(num)
    }

    /**
     * getFaceList and updateFaceList differ only in the argument given to the model, 0 or 1.
     */
    fun getFaceList() {
        newFaceRecognitionModel.getFaceList(0)
    }

    fun updateFaceList() {
        newFaceRecognitionModel.getFaceList(1)
    }

    /**
     * The add-face dialog opens only when a face count arrives as MSG_AI_GET_FACE_NUM_SUCCESS.
     */
    fun checkHaveFace() {
        newFaceRecognitionModel.getFaceNum()
    }

    fun getRecognitionState(): CameraFaceDetectModel.AIRecognitionState {
        return mCameraFaceDetectModel.recognitionState
    }

    fun getServiceState() {
        newFaceRecognitionModel.getServiceState()
    }

    /**
     * Nothing is opened here; the page is opened in the 3102 branch of handleMessage.
     */
    fun gotoBuyAIService() {
        faceServiceStatueModel.getAiAddedServiceUrl()
    }

    fun getIsOpen(): Boolean {
        return mCameraFaceDetectModel.isOpenFace
    }

    fun setOpen(open: Boolean) {
        mCameraFaceDetectModel.setOpenFace(open)
    }

    /**
     * The selected ids go to the model, and the view immediately gets the unselected items, so the
     * list shrinks regardless of the model's outcome.
     */
    fun deleteFace(list: List<FaceDetectItem>) {
        newFaceRecognitionModel.deleteFace(getSelectedIds(list))
        val newBeans: MutableList<FaceDetectItem> = ArrayList<FaceDetectItem>()
        for (faceDetectItem in list) {
            if (!faceDetectItem.isSelect()) {
                newBeans.add(faceDetectItem)
            }
        }
        mView.deleteFace(newBeans)
    }

    fun mergeFace(list: List<FaceDetectItem>) {
        newFaceRecognitionModel.mergeFace(getSelectedIds(list))
    }

    // Builds "[id1,id2,...]" from the selected items
    private fun getSelectedIds(list: List<FaceDetectItem>): String {
        val sb = StringBuilder()
        sb.append('[')
        var index = 0
        while (true) {
            val size = list.size
            if (index >= size) {
                break
            }
            if (list[index].isSelect()) {
                // A length of 1 means only '[' has been written, so the first id gets no leading
                // comma. For example, ids 3, 5 and 7 with 5 unselected give "[3,7]", and no
                // selection gives "[]".
                if (sb.length == 1) {
                    sb.append(list[index].id)
                } else {
                    sb.append(',')
                    sb.append(list[index].id)
                }
            }
            index++
        }
        sb.append(']')
        return sb.toString()
    }

    /**
     * Counts down only to close the dialog: onTick is empty, and onFinish dismisses it once
     * millisInFuture has passed.
     */
    class TimeCount(millisInFuture: Long, countDownInterval: Long, private val alertDialog: AlertDialog) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            alertDialog.dismiss()
        }
    }

    override fun onDestroy() {
        mCameraFaceDetectModel.onDestroy()
        faceServiceStatueModel.onDestroy()
        newFaceRecognitionModel.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val STATUS_ACTIVATED = "activated"
        private const val SHOW_TIME = 2000
        private const val SHOW_INTERVAL = 1000
    }

    /**
     * Runs after the property declarations and assigns the three vals. Each model gets the base
     * presenter's mHandler, whose messages reach handleMessage.
     */
    init {
        mCameraFaceDetectModel = CameraFaceDetectModel(mContext, mHandler, deviceId)
        faceServiceStatueModel = FaceServiceStatueModel(mContext, deviceId, mHandler)
        newFaceRecognitionModel = FaceRecognitionModel(mContext, deviceId, mHandler)
    }
}
