/*
 * Fetches the devices of one home and passes them to the view. getDeviceListByHomeIds hands the id
 * to LineDeviceListModel, which replies through the shared mHandler. handleMessage acts only on
 * WHAT_HOME_DEVICE_LIST_SUCCESS and casts the Result payload to a list of LinePushDeviceBean. Any
 * other code produces no view call.
 */
package com.tuya.smart.message.base.presenter.line

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean
import com.tuya.smart.message.base.model.line.ILineDeviceListModel
import com.tuya.smart.message.base.model.line.LineDeviceListModel
import com.tuya.smart.message.base.view.ILineDeviceListView

class LineDeviceListPresenter(context: Context?, iLineFamilyDeviceView: ILineDeviceListView) : BasePresenter() {
    /**
     * Built with mHandler from BasePresenter, so the model's results arrive in handleMessage
     * below.
     */
    private var mModel: ILineDeviceListModel = LineDeviceListModel(context, mHandler)
    private var mView: ILineDeviceListView = iLineFamilyDeviceView

    fun getDeviceListByHomeIds(homeId: Long) {
        mModel.getHomeDeviceListByIds(homeId)
    }

    private fun getUid(): String? {
        val userInstance = TuyaHomeSdk.getUserInstance()
        val user = userInstance.user
        // Returns null when the user instance holds no user.
        return user?.uid
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == LineDeviceListModel.WHAT_HOME_DEVICE_LIST_SUCCESS) {
            val result = msg.obj as Result
            val deviceList = result.obj as ArrayList<LinePushDeviceBean>
            mView.upDataDeviceList(deviceList)
        }
        // Every message, handled or not, is still passed on to the base class.
        return super.handleMessage(msg)
    }
}
