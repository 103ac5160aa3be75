/*
 * Drives the help list screen. queryList shows a loading dialog, resolves the device id to its
 * product id and starts the model's fetch. handleMessage hides the dialog and passes either the
 * model's list or the error text to the view.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.content.Context
import android.os.Message

import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.utils.ProgressUtil

internal class SubDeviceConfigHelpListPresenter(private val mContext: Context, private val mView: Contract.View) : BasePresenter(), Contract.Presenter {

    /**
     * The model is given the mHandler inherited from BasePresenter, so its results come back
     * through handleMessage.
     */
    private val mModel: SubDeviceConfigHelpListModel = SubDeviceConfigHelpListModel(mContext, mHandler)

    override fun queryList(id: String) {
        ProgressUtil.showLoading(mContext, R.string.loading)
        val bean = TyActivatorDeviceCoreKit.getDataInstance().getDev(id)
        // If the device or its product bean is missing, no request is made and the loading dialog
        // opened above stays shown.
        if (bean != null && bean.productBean != null) {
            val productBean = bean.productBean
            val productId = productBean.id
            mModel.queryList(productId)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SubDeviceConfigHelpListModel.GET_LIST_SUCCESS -> {
                ProgressUtil.hideLoading()
                mView.onQueryListSuccess(mModel.list)
            }
            SubDeviceConfigHelpListModel.GET_LIST_FAILED -> {
                ProgressUtil.hideLoading()
                // The cast assumes that the failure message carries a Result in obj.
                val result = msg.obj as Result
                mView.showToast(result.error)
            }
        }
        // The message counts as handled for every code, including ones not matched above.
        return true
    }

    /**
     * The base class is torn down first, and then the model destroys its business object.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }
}
