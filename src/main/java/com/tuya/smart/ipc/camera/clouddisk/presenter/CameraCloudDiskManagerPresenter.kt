/*
 * Presenter for a cloud-disk management screen. Building it creates the model with the presenter's
 * handler and asks for the service status right away. The model answers through handler messages,
 * and handleMessage turns them into navigation, a toast or a view update. gotoCloudStorage and
 * gotoCloudStorageOrder both request a storage URL and differ only in the argument they pass; a
 * successful URL reply opens a hybrid page. onDestroy releases the model before the base class.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView
import com.tuya.smart.ipc.camera.ui.R

class CameraCloudDiskManagerPresenter(
        context: Context?,
        devId: String,
        private var mView: ICameraCloudDiskManagerView
) : BasePresenter(context) {

    private var mModel: ICameraCloudDiskManagerModel
    /**
     * The `!!` throws during construction if a null context is passed, even though the superclass
     * and the model accept a nullable one.
     */
    private var mContext: Context = context!!

    init {
        // The model gets the presenter's mHandler, so its results come back to handleMessage
        // below.
        mModel = CameraCloudDiskManagerModel(context, mHandler, devId)
        mModel.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl("")
    }

    fun gotoCloudStorageOrder() {
        mModel.getCloudStorageUrl("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            30001 -> {
                // An arg1 of 0 is treated as success, and obj must then be a String, or the
                // unchecked cast throws.
                if (msg.arg1 == 0) {
                    val ipcUrl = msg.obj as String
                    UrlRouterUtils.gotoCloudHybridActivity(ipcUrl)
                } else {
                    ToastUtil.showToast(mContext, R.string.ty_add_wifi_id)
                }
            }

            30002 -> {
                if (msg.arg1 == 0) {
                    val obj = msg.obj as JSONObject
                    val serveStatus = obj.getString("ServedStatus")
                    val expiredTime = obj.getLong("ServedEnd")
                    val serveName = obj.getString("ServedName")
                    // This default is kept for any status outside the three known values, so an
                    // unrecognised status shows the same text as "activated".
                    var serveStatusId = R.string.ipc_ai_fr_renewal
                    // ServedEnd is read as a long and formatted as a year/month/day string
                    // separated by slashes before it reaches the view.
                    val expiredTimeStr = DateUtils.parseDateToString(expiredTime, "yyyy/MM/dd")
                    if ("activated" == serveStatus) {
                        serveStatusId = R.string.ipc_ai_fr_renewal

                    } else if ("nonactivated" == serveStatus) {
                        serveStatusId = R.string.ipc_ai_fr_service_expried

                    } else if ("non-existent" == serveStatus) {
                        serveStatusId = R.string.ipc_ai_fr_service_inactive

                    }
                    mView.showCloudDiskService(serveStatusId, serveName, expiredTimeStr)
                }
            }
        }
        // Every branch falls through to the base handler, which supplies the return value.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        // The model is destroyed first, while the base presenter is still intact.
        mModel.onDestroy()
        super.onDestroy()
    }
}
