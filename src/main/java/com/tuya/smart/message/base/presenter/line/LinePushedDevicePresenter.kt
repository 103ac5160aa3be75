/*
 * Shows the devices already chosen for push, lets the user confirm removing one, and saves the
 * final list. Loading and saving go through LinePushedDeviceModel, created lazily with mHandler,
 * whose messages handleMessage turns into view updates. A removal changes only the view. The
 * server gets the ids the caller later passes to saveFinalPushDeviceList.
 */
package com.tuya.smart.message.base.presenter.line

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.message.R
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean
import com.tuya.smart.message.base.model.line.ILinePushedDeviceModel
import com.tuya.smart.message.base.model.line.LinePushedDeviceModel
import com.tuya.smart.message.base.view.ILinePushedDeviceListView
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class LinePushedDevicePresenter(context: Context, iLinePushedDeviceListView: ILinePushedDeviceListView) : BasePresenter() {
    private val mContext: Context = context
    private val mView: ILinePushedDeviceListView = iLinePushedDeviceListView

    private val iLinePushedDeviceModel: ILinePushedDeviceModel by lazy {
        LinePushedDeviceModel(context, mHandler)
    }

    fun getCheckedDeviceList() {
        iLinePushedDeviceModel.getPushedDeviceList()
    }

    /**
     * Cancel does nothing. Confirm calls mView.removeItem with the same bean, and no request is
     * sent here.
     */
    fun showDeleteDiaLog(bean: LinePushDeviceBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext, mContext.getString(R.string.ty_line_notify_device_remove),
                mContext.getString(R.string.ty_line_notify_device_remove_desc), object : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirmClick() {
                mView.removeItem(bean)
            }

            override fun onCancelClick() {

            }
        })
    }

    fun saveFinalPushDeviceList(devIds: List<String>) {
        iLinePushedDeviceModel.saveFinalPushDeviceList(devIds)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            LinePushedDeviceModel.WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS -> {
                val result = msg.obj as Result
                val deviceList = result.obj as ArrayList<LinePushDeviceBean>
                //更新列表
                mView.upDataDeviceList(deviceList)
            }

            // A failed load has no action, so the view keeps whatever list it already shows.
            LinePushedDeviceModel.WHAT_MESSAGE_GET_CHECKED_DEVICE_FAILED -> {

            }

            // Only the success code is handled; a failed save produces no view call.
            LinePushedDeviceModel.WHAT_MESSAGE_SAVE_CHECKED_DEVICE_SUCCESS -> {
                mView.savePushedDeviceSuccess()
            }
        }
        // Every message is still passed on to the base class after the branches above.
        return super.handleMessage(msg)
    }
}
