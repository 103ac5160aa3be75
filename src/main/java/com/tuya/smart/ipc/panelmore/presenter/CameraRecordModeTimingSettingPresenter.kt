/*
 * Reads and writes the recording-mode timing setting of one device through its model. getData
 * hands the model's string straight to the caller's callback with no loading shown. save shows
 * loading and publishes the string; on success it hides loading, toasts and runs the caller's
 * success block, on failure it only hides loading and toasts. Unlike the other presenters shown,
 * its model is not registered with setmModel.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract
import com.tuya.smart.ipc.panelmore.model.CameraRecordModeTimingSettingModel

class CameraRecordModeTimingSettingPresenter(
    private val mContext: Context,
    devId: String,
    private val mView: CameraRecordModeTimingSettingContract.View
) :
    BasePanelMorePresenter(mContext) {
    private var mModel: CameraRecordModeTimingSettingModel? = null

    init {
        mModel = CameraRecordModeTimingSettingModel(mContext, devId, mHandler)
    }

    fun getData(callback: (String) -> Unit) {
        mModel?.getData(callback)
    }

    fun save(data: String, success: () -> Unit) {
        // 开始loading
        mView.showLoading()
        mModel?.save(data, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mView.hideLoading()
                ToastUtil.show(mContext.getString(R.string.success))
                // success runs last and only after a confirmed publish; the failure path never
                // calls it.
                success.invoke()
            }

            // code and error are unused; the user sees only the generic fail toast and the caller
            // gets no signal.
            override fun onPublishDpsFail(code: String?, error: String?) {
                mView.hideLoading()
                ToastUtil.show(mContext.getString(R.string.fail))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
