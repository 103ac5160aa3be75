/*
 * Drives the single recording time settings list. The model is built around the inherited
 * mHandler, so messages it posts come back through handleMessage. There MSG_UPDATE_LIST clears the
 * loading state and redraws from getListShowData, while onChecked shows loading and passes a CHECK
 * operation to the model.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel
import com.tuya.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class CameraSingleRecordingTimePresenter(context: Context?, private val mView: IBaseListView, devId: String?) : BasePanelMorePresenter(context) {
    private val mModel = CameraSingleRecordingTimeModel(context, devId, mHandler)

    init {
        // Hands the model to the base presenter as an IPanelMoreModel.
        setmModel(mModel as IPanelMoreModel)
        // Shows the model's current rows at once, before any update message arrives.
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ICameraSettingModel.MSG_UPDATE_LIST -> {
                mView.hideLoading()
                mView.updateSettingList(mModel.getListShowData())
            }
        }
        // Every message, whether handled here or not, still goes on to the base handler.
        return super.handleMessage(msg)
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        id?.let {
            mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
