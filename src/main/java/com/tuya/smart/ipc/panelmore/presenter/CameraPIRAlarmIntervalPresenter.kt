/*
 * Presenter for the PIR alarm interval list. It has no message handling of its own: clicks go
 * straight to the model without a loading state, while progress changes show loading and learn the
 * outcome from a publish callback.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.ipc.panelmore.model.CameraPIRAlarmIntervalModel

class CameraPIRAlarmIntervalPresenter(
    context: Context?,
    view: IBaseListView?,
    devId: String?
) :
    BasePanelMorePresenter(context) {
    private var mModel: CameraPIRAlarmIntervalModel?
    private var mView: IBaseListView?

    init {
        mModel = CameraPIRAlarmIntervalModel(context, devId, mHandler)
        setmModel(mModel)
        mView = view
        // The first render happens here; view may be null, and then nothing is shown.
        view?.updateSettingList(mModel?.getListShowData())
    }

    fun onClick(id: String?) {
        mModel?.onOperateClickItem(id)
    }

    fun onProgressChanged(id: String?, progress: Int) {
        mView?.showLoading()
        mModel?.onProgressChanged(id, progress, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mView?.hideLoading()
            }

            // On failure the list is redrawn from the model's data, replacing the value the user
            // dragged to.
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                mView?.hideLoading()
                mView?.updateSettingList(mModel?.getListShowData())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
