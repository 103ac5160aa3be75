/*
 * Loads the user's homes and saves the chosen push device ids through LineFamilyDeviceModel,
 * turning the model's handler messages into view calls. getFamilyDataInfo ends in getFamilyHomeIds
 * with the home list, and savePushDeviceIds ends in savePushDeviceSuccess. Either failure shows a
 * network error tip built from the Result's code and message.
 */
package com.tuya.smart.message.base.presenter.line

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.message.base.model.line.ILineFamilyDeviceModel
import com.tuya.smart.message.base.model.line.LineFamilyDeviceModel
import com.tuya.smart.message.base.view.ILineFamilyDeviceView
import com.tuya.smart.network.error.api.NetworkErrorHandler

class LineFamilyDevicePresenter(context: Context, iLineFamilyDeviceView: ILineFamilyDeviceView) : BasePresenter() {
    private var mModel: ILineFamilyDeviceModel = LineFamilyDeviceModel(context, mHandler)
    /**
     * Needed by NetworkErrorHandler in the failure branch of handleMessage.
     */
    val mContext: Context = context
    val mView: ILineFamilyDeviceView = iLineFamilyDeviceView

    fun getFamilyDataInfo() {
        mModel.getFamilyList()
    }

    fun savePushDeviceIds(devIds: List<String>) {
        mModel.savePushDeviceList(devIds)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            LineFamilyDeviceModel.WHAT_MESSAGE_GET_HOME_IDS_SUCCESS -> {
                val result = msg.obj as Result
                // The payload is cast unchecked to a list of HomeBean; the model must put exactly
                // that type into Result.obj.
                val homeBeans = result.obj as MutableList<HomeBean>
                mView.getFamilyHomeIds(homeBeans)
            }

            LineFamilyDeviceModel.WHAT_MESSAGE_SAVE_DEVICE_IDS_SUCCESS -> {
                mView.savePushDeviceSuccess()
            }

            // Both failure codes share this branch, so msg.obj must be a Result carrying errorCode
            // and error for either request.
            LineFamilyDeviceModel.WHAT_MESSAGE_GET_HOME_IDS_FAILED,
            LineFamilyDeviceModel.WHAT_MESSAGE_SAVE_DEVICE_IDS_FAILED -> {
                val result = msg.obj as Result
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error)
            }

        }
        return super.handleMessage(msg)
    }
}
