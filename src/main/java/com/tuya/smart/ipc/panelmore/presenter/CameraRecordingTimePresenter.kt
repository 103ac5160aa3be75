/*
 * Presents the recording-time settings list for one device. Clicks and switches go to the model
 * without a loading indicator, and the model reports back through mHandler, where messages 1001
 * and 1002 redraw the list and 1002 also shows a failure toast. Progress changes use a publish
 * callback instead: loading is shown while the value is sent, and on failure the list is redrawn
 * from the model's data.
 */
package com.tuya.smart.ipc.panelmore.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.view.IBaseListView
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.model.CameraRecordingTimeModel
import com.tuya.smart.utils.ToastUtil

class CameraRecordingTimePresenter constructor(
    val context: Context?,
    view: IBaseListView?,
    devId: String?
) : BasePanelMorePresenter(context) {
    /**
     * Nullable because the constructor accepts a null view; every use goes through ?., so with no
     * view these calls do nothing.
     */
    private var mView: IBaseListView? = null
    private var mModel: CameraRecordingTimeModel? = null

    init {
        mView = view
        mModel = CameraRecordingTimeModel(context, devId, mHandler)
        setmModel(mModel)
        mView?.updateSettingList(mModel?.listShowData)
    }


    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                mView?.updateSettingList(mModel?.listShowData)
            }
            // Redraws as 1001 does, so the list returns to the model's data, and then adds the
            // fail toast.
            1002 -> {
                mView?.updateSettingList(mModel?.listShowData)
                ToastUtil.shortToast(context, R.string.fail)
            }

        }
        return super.handleMessage(msg)
    }

    fun onClick(id: String?) {
        mModel?.onOperateClickItem(id)
    }

    fun onSwitch(id: String?, isOpen: Boolean) {
        mModel?.onOperateSwitchItem(id, isOpen)
    }

    fun onProgressChanged(id: String?, value: Int) {
        mView?.showLoading()
        // Only this action shows loading; on success it just hides it and leaves the list as the
        // user set it.
        mModel?.onProgressChanged(id, value, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                mView?.hideLoading()
            }

            override fun onPublishDpsFail(code: String?, error: String?) {
                mView?.hideLoading()
                mView?.updateSettingList(mModel?.listShowData)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
    }
}
