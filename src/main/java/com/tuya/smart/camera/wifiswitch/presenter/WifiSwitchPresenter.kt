/*
 * Fetches the list of Wi-Fi networks a device can see and hands it to the view. Construction
 * builds the model with this presenter's handler, creates a tId and requests the list at once. A
 * MSG_GET_LIST_SUCCESS reply is parsed, and only a non-null list with respType wifiList updates
 * the view and replaces tId. Replies of other types are therefore ignored.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.model.WifiSwitchModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView
import java.util.Date

class WifiSwitchPresenter //获取列表

(context: Context, private val mView: IWifiSwitchView, val devId: String) : BasePresenter(context) {

    private val mModel: WifiSwitchModel
    private var tId: String

    init {
        mModel = WifiSwitchModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
        // This call runs after mModel and tId are set, because getWifiList uses both.
        getWifiList()
    }

    fun getWifiList() {
        mModel.getWifiList(tId)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WifiSwitchModel.MSG_GET_LIST_SUCCESS -> {
                val result = msg.obj as Result
                val response = result.obj as JSONObject
                val obj = WifiSwitchUtils.parseLoadGetListJson(response)
                if (obj != null) {
                    mView.updateList(obj)
                    tId = WifiSwitchUtils.generateTId(devId, Date().time)
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        mModel.onDestroy()
        super.onDestroy()
    }

}
