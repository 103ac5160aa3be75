/*
 * Presenter for the parking sensitivity list view. It wires its model into the base presenter and
 * shows the list immediately. It refreshes the list and hides loading on each MSG_UPDATE_LIST.
 * Checkbox changes show loading, then go to the model as CHECK operations. onDestroy releases the
 * base presenter first, then the model.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class CameraParkingSensitivePresenter(context: Context?, private val mView: IBaseListView, devId: String?) : BasePanelMorePresenter(context) {

    private val mModel = CameraParkingSensitiveModel(context, devId, mHandler)

    init {
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ICameraSettingModel.MSG_UPDATE_LIST -> {
                mView.hideLoading()
                mView.updateSettingList(mModel.getListShowData())
            }
        }
        return super.handleMessage(msg)
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        // A null id skips the model call, so loading is hidden only by a later MSG_UPDATE_LIST.
        if (id !=null){
            mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
