/*
 * Presenter for the collision alert settings list. It builds CameraCollisionAlertModel on the
 * presenter's handler, renders the model's list at once and again on resume. Clicks, switches and
 * checks show loading and pass the id to onOperate with the matching operate type. Results come
 * back as handler messages: handleMessage hides loading, then refreshes the list, shows a toast or
 * opens the collision sensitivity screen. onDestroy also destroys the model.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.activity.CameraCollisionSensitiveActivity
import com.tuya.smart.ipc.panelmore.model.CameraCollisionAlertModel
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.utils.ToastUtil

class CameraCollisionAlertPresenter(
    private val mContext: Context,
    private val mView: IBaseListView, devId: String?
) : BasePanelMorePresenter(mContext) {
    private val mModel: CameraCollisionAlertModel

    init {
        mModel = CameraCollisionAlertModel(mContext, mHandler, devId)
        // The model is registered with the base presenter before the first render.
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        // Loading is hidden for every message, including codes this presenter does not handle.
        mView.hideLoading()
        when (msg.what) {
            ICameraSettingModel.MSG_UPDATE_LIST -> {
                mView.updateSettingList(mModel?.getListShowData())
            }
            ICameraSettingModel.MSG_OPERATE_SUCC -> {
                ToastUtil.shortToast(mContext, R.string.success)
                mView.hideLoading()
            }
            ICameraSettingModel.MSG_OPERATE_FAIL -> {
                mView.hideLoading()
                ToastUtil.shortToast(mContext, R.string.fail)
            }
            // Opens the sensitivity screen for the model's device id.
            CameraCollisionAlertModel.MSG_COLLISION_SENSITIVE_CLICK -> {
                mView.gotoActivity(
                    CameraCollisionSensitiveActivity.getCameraCollisionSensitiveActivityIntent(
                        mModel?.getDevId(),
                        mContext
                    )
                )
            }
        }
        // The base class still receives every message after the cases here.
        return super.handleMessage(msg)
    }

    override fun onResume() {
        super.onResume()
        mModel?.getListShowData()?.let {
            mView.updateSettingList(it)
        }
    }

    fun onClick(id: String?) {
        mView.showLoading()
        // With a null id nothing is sent to the model, and the loading indicator stays until a
        // later message hides it.
        id?.let {
            mModel?.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false)
        }
    }

    fun onSwitched(id: String?, isOpen: Boolean) {
        mView.showLoading()
        id?.let {
            mModel?.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
        }
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        id?.let {
            mModel?.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
