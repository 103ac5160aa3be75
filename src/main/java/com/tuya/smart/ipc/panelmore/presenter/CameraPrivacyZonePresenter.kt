/*
 * Presents the privacy-zone settings list for one device: view actions go to the model as click,
 * switch or check operations, and the model answers through mHandler messages that refresh the
 * list, toast success or failure, or open the polygon setting screen. The model's list is pushed
 * to the view on creation and again on every resume, and onDestroy releases the model after the
 * base class.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.activity.CameraPrivacyZoneSettingActivity
import com.tuya.smart.ipc.panelmore.contract.CameraPrivacyZoneContract
import com.tuya.smart.ipc.panelmore.model.CameraPrivacyZoneModel
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel
import com.tuya.smart.utils.ToastUtil

class CameraPrivacyZonePresenter constructor(
    val mContext: Context,
    val mView: IBaseListView,
    val devId: String) : BasePanelMorePresenter(mContext) {

    /**
     * Lazy, so it is built on first access in init; it gets mHandler, which routes its replies
     * back to handleMessage.
     */
    private val mModel: CameraPrivacyZoneContract.Model by lazy {
        CameraPrivacyZoneModel(mContext, mHandler, devId)
    }

    init {
        // The cast throws ClassCastException unless the model also implements IPanelMoreModel.
        setmModel(mModel as IPanelMoreModel)
        mView.updateSettingList(mModel.listShowData)
    }


    override fun handleMessage(msg: Message): Boolean {
        // Hidden for every message, matched or not, so each showLoading from the operate methods
        // lasts until a message arrives.
        mView.hideLoading()
        when (msg.what) {
            CameraPrivacyZoneModel.MSG_UPDATE_LIST -> {
                mView.updateSettingList(mModel.listShowData)
            }
            CameraPrivacyZoneModel.MSG_OPERATE_SUCC -> {
                ToastUtil.shortToast(mContext, R.string.success)
                mView.hideLoading()
            }
            CameraPrivacyZoneModel.MSG_OPERATE_FAIL -> {
                mView.hideLoading()
                ToastUtil.shortToast(mContext, R.string.fail)
            }
            CameraPrivacyZoneModel.MSG_PRIVACY_POLYGON_SETTING_CLICK -> {
                mView.gotoActivity(CameraPrivacyZoneSettingActivity.getCameraPrivacyZoneSettingActivityIntent(devId, mContext))
            }
        }
        return super.handleMessage(msg)
    }

    override fun onResume() {
        super.onResume()
        mView.updateSettingList(mModel.listShowData)
    }

    /**
     * All three actions follow one pattern and differ only in operate type and flag; CLICK always
     * sends false.
     */
    fun onClick(id: String?) {
        mView.showLoading()
        mModel.onOperate(
            id,
            ICameraFunc.OPERATE_TYPE.CLICK, false)
    }

    fun onSwitched(id: String?, isOpen: Boolean) {
        mView.showLoading()
        mModel.onOperate(
            id,
            ICameraFunc.OPERATE_TYPE.SWITCH, isOpen)
    }

    fun onChecked(id: String?, isChecked: Boolean) {
        mView.showLoading()
        mModel.onOperate(
            id,
            ICameraFunc.OPERATE_TYPE.CHECK, isChecked)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

}
