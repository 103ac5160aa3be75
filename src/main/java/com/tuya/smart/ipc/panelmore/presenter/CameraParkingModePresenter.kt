/*
 * Presenter for the parking mode settings list. It builds CameraParkingModeModel on the
 * presenter's handler, renders its list at construction and on resume, and forwards clicks,
 * switches and checks to onOperate after showing loading. handleMessage hides loading for each
 * message, refreshes the list or shows a toast for the shared setting codes, and for three
 * model-specific codes opens the parking record mode, parking sensitivity or CV sensitivity
 * screen. onDestroy also destroys the model.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.activity.CameraCVSensitiveActivity
import com.tuya.smart.ipc.panelmore.activity.CameraParkingRecordModeActivity
import com.tuya.smart.ipc.panelmore.activity.CameraParkingSensitiveActivity
import com.tuya.smart.ipc.panelmore.model.CameraParkingModeModel
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel
import com.tuya.smart.utils.ToastUtil

class CameraParkingModePresenter(
    private val mContext: Context,
    private val mView: IBaseListView, devId: String?
) : BasePanelMorePresenter(mContext) {
    private val mModel: CameraParkingModeModel

    init {
        mModel = CameraParkingModeModel(mContext, mHandler, devId)
        // Registered with the base presenter before the first render.
        setmModel(mModel)
        mView.updateSettingList(mModel.getListShowData())
    }

    override fun handleMessage(msg: Message): Boolean {
        // Runs for every message, so navigation messages also end any loading state.
        mView.hideLoading()
        when (msg.what) {
            ICameraSettingModel.MSG_UPDATE_LIST -> mView.updateSettingList(mModel?.getListShowData())
            ICameraSettingModel.MSG_OPERATE_SUCC -> {
                ToastUtil.shortToast(mContext, R.string.success)
                mView.hideLoading()
            }
            ICameraSettingModel.MSG_OPERATE_FAIL -> {
                mView.hideLoading()
                ToastUtil.shortToast(mContext, R.string.fail)
            }
            // Each of the three navigation cases passes the model's device id to the screen it
            // opens.
            CameraParkingModeModel.MSG_PARKING_SELECT_CLICK -> mView.gotoActivity(
                CameraParkingRecordModeActivity.getCameraParkingRecordModeActivityIntent(
                    mModel?.getDevId(),
                    mContext
                )
            )
            CameraParkingModeModel.MSG_PARKING_SENSITIVE_CLICK -> mView.gotoActivity(
                CameraParkingSensitiveActivity.getCameraParkingSensitiveActivityIntent(
                    mModel?.getDevId(),
                    mContext
                )
            )
            CameraParkingModeModel.MSG_CV_SENSITIVE_CLICK -> mView.gotoActivity(
                CameraCVSensitiveActivity.getCameraCVSensitiveActivityIntent(
                    mModel?.getDevId(),
                    mContext
                )
            )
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
        // Destroys the model after the base presenter has been torn down.
        mModel?.onDestroy()
    }
}
