/*
 * Drives the collision sensitivity list screen from CameraCollisionSensitiveModel. It renders the
 * rows once at construction and shows loading when a check is toggled. On MSG_UPDATE_LIST from the
 * handler shared with the model, it hides loading and re-renders the rows.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class CameraCollisionSensitivePresenter(
    context: Context?,
    private val mView: IBaseListView,
    devId: String?
) : BasePanelMorePresenter(context) {

    private val mModel = CameraCollisionSensitiveModel(context, devId, mHandler)

    init {
        // Registers the model with the base presenter before the initial list is pushed to the
        // view.
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ICameraSettingModel.MSG_UPDATE_LIST -> {
                // Closes the loading indicator opened by onChecked.
                mView.hideLoading()
                mView.updateSettingList(mModel.getListShowData())
            }
        }
        return super.handleMessage(msg)
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        // A null id sends nothing; otherwise the model receives a CHECK operation with isChecked.
        id?.let {
            mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
        }
    }

    override fun onDestroy() {
        // Base cleanup runs first, then the model is destroyed.
        super.onDestroy()
        mModel.onDestroy()
    }
}
