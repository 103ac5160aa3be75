/*
 * Drives the notify screen. It reads the screen's items from LineModel, opens an authorization URL
 * or closes push when the switch changes, and relays the model's async results to the view. The
 * model is created on first use with the presenter's handler, so every reply comes back through
 * handleMessage as a message code with a Result payload. Status, device count and uuid lookups
 * each start here and end in their own view update.
 */
package com.tuya.smart.message.base.presenter.line

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.message.base.model.line.LineModel
import com.tuya.smart.message.base.view.ILineNotifyView

class LineNotifyPresenter(context: Context, iLineNotifyView: ILineNotifyView) : BasePresenter() {
    val mContext: Context = context
    val mView: ILineNotifyView = iLineNotifyView

    /**
     * Lazy creation means nothing touches LineModel until the first method that uses it.
     */
    private val mLineModel: LineModel by lazy {
        LineModel(mContext, mHandler)
    }

    fun refresh() {
        val mDatas = mLineModel.getLineNotifyItems()
        mView.updateList(mDatas)
    }

    fun onItemClick() {
        mView.jumpToLineDeviceActivity()
    }

    /**
     * Turning on does not call the model; it only opens the url. The shown switch state then has
     * to come from a later status message. Turning off calls closeLinePushStatus.
     */
    fun onSwitchChecked(isChecked: Boolean, url: String) {
        if (isChecked) {
            toAuthorActivity(url)
        } else {
            mLineModel.closeLinePushStatus()
        }
    }

    fun getUserRegion(): String? {
        return mLineModel.userRegion
    }

    private fun toAuthorActivity(url: String) {
        // A VIEW action with the parsed url lets the system choose which app shows the page.
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val jumpUrl = Uri.parse(url)
        intent.data = jumpUrl
        mContext.startActivity(intent)
    }

    fun getEncryptUUid(nativeUrl: String, appId: Int) {
        mLineModel.getEncryptUUid(nativeUrl, appId)
    }

    fun getPushedDeviceCount() {
        mLineModel.getPushedDeviceCount()
    }

    fun getPushSwitchStatusByType() {
        mLineModel.getSwitchStatus()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            LineModel.WHAT_GET_SWITCH_STATUS_SUCCESS -> {
                val result = msg.obj as Result
                val isOpen = result.obj as Boolean
                mView.upDateSwitchStatus(isOpen)
            }
            // The set result is a close flag, so it is negated: a result of true shows the switch
            // as off.
            LineModel.WHAT_SET_SWITCH_STATUS_SUCCESS -> {
                val result = msg.obj as Result
                val isClose = result.obj as Boolean
                mView.upDateSwitchStatus(!isClose)
            }
            LineModel.WHAT_MESSAGE_GET_CHECKED_DEVICE_SUCCESS -> {
                val result = msg.obj as Result
                val size = result.obj as Int
                mView.upDateCheckedDevice(size)
            }
            LineModel.WHAT_GET_UUID_SUCCESS -> {
                val result = msg.obj as Result
                val uuid = result.obj as String
                mView.upDateLineState(uuid)
            }
        }
        // Unmatched codes, including any failures, only reach the base class.
        return super.handleMessage(msg)
    }
}
