/*
 * Presenter for the message push settings list, built the same way as the other panel presenters:
 * the model runs on the presenter's handler, its list is rendered at construction and on resume,
 * and user actions show loading before calling onOperate. handleMessage uses CameraMsgPushModel's
 * own message codes to refresh the list or show a success or failure toast.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.CameraMsgPushModel
import com.tuya.smart.utils.ToastUtil

class CameraMsgPushPresenter(
    private val mContext: Context,
    private val mView: IBaseListView,
    devId: String?
) :
    BasePanelMorePresenter(mContext) {
    /**
     * Created before init runs, so setmModel and the first render already see it.
     */
    private val mModel: CameraMsgPushModel = CameraMsgPushModel(mContext, mHandler, devId)

    init {
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        // Hidden before the switch, so any message ends the loading state.
        mView.hideLoading()
        when (msg.what) {
            CameraMsgPushModel.MSG_UPDATE_LIST -> mView.updateSettingList(mModel?.getListShowData())
            CameraMsgPushModel.MSG_OPERATE_SUCC -> {
                ToastUtil.shortToast(mContext, R.string.success)
                mView.hideLoading()
            }
            CameraMsgPushModel.MSG_OPERATE_FAIL -> {
                mView.hideLoading()
                ToastUtil.shortToast(mContext, R.string.fail)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onResume() {
        super.onResume()
        mModel?.let {
            mView.updateSettingList(it.getListShowData())
        }
    }

    fun onClick(id: String?) {
        mView.showLoading()
        // A null id throws NullPointerException here, after loading was already shown.
        mModel?.onOperate(id!!, ICameraFunc.OPERATE_TYPE.CLICK, false)
    }

    fun onSwitched(id: String?, isOpen: Boolean) {
        mView.showLoading()
        mModel?.onOperate(id!!, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        mModel?.onOperate(id!!, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
