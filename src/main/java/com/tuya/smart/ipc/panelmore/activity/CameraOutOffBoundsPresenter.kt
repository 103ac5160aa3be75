/*
 * Drives the out-of-bounds settings list: it creates the model on its own handler, shows the first
 * list at once, and reacts to handler messages by refreshing the list or opening the area-setting
 * page. Clicks and switch changes go to the model as CLICK or SWITCH operations.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel
import com.tuya.smart.ipc.panelmore.presenter.BasePanelMorePresenter

class CameraOutOffBoundsPresenter(
    private val mContext: Context?,
    private val mView: IBaseListView,
    private val devId: String?
) : BasePanelMorePresenter(mContext) {

    private val mModel: CameraOutOffBoundsModel

    init {
        mModel = CameraOutOffBoundsModel(mContext, devId, mHandler)
        setmModel(mModel as IPanelMoreModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            ICameraSettingModel.MSG_UPDATE_LIST -> {
                mView.hideLoading()
                mView.updateSettingList(mModel.getListShowData())
            }
            CameraOutOffBoundsModel.MSG_OUT_OFF_BOUNDS_CLICK -> {
                mView.gotoActivity(CameraOutOffBoundsSetActivity.getCameraOutOffBoundsSetActivityIntent(devId, mContext))
            }
        }
        // Both handled codes still fall through to the base handler.
        return super.handleMessage(msg)
    }

    fun onClick(id: String?) {
        // A click carries no on/off state, so false is passed.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false)
    }

    fun onSwitched(id: String?, isOpen: Boolean) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

}
