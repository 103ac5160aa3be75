/*
 * Fetches the category list for a gateway product id through ConfigBusiness and keeps the latest
 * result in memory. It reports the outcome through BaseModel's resultSuccess or resultError, using
 * GET_LIST_SUCCESS or GET_LIST_FAILED. The presenter reads the list through getList once the
 * success code arrives.
 */
package com.tuya.smart.activator.auto.ui.sub.help

import android.content.Context

import com.tuya.smart.activator.auto.ui.sub.ConfigBusiness
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

internal class SubDeviceConfigHelpListModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), Contract.Model {

    /**
     * The whole list is replaced on each success and left as it was on failure. getList returns
     * this same instance.
     */
    private val mList = ArrayList<CategoryLevelThirdBean>()

    /**
     * The business object is created on first access. Calling onDestroy before any query therefore
     * creates it only to destroy it.
     */
    private val mBusiness: ConfigBusiness by lazy {
        ConfigBusiness()
    }

    override fun getList(): ArrayList<CategoryLevelThirdBean> {
        return mList
    }

    override fun queryList(gwPid: String) {
        mBusiness.requestCategoryLevel1ByGwPid(gwPid, object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, maps: ArrayList<CategoryLevelThirdBean>?, s: String?) {
                // The error code and message come from the response. Both are null when the
                // response itself is null.
                resultError(GET_LIST_FAILED, businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(businessResponse: BusinessResponse?, categoryLevelThirdBeans: ArrayList<CategoryLevelThirdBean>, s: String?) {
                mList.clear()
                mList.addAll(categoryLevelThirdBeans)
                resultSuccess(GET_LIST_SUCCESS, null)
            }
        })
    }

    override fun onDestroy() {
        mBusiness.onDestroy()
    }

    companion object {
        /**
         * These codes are matched in the presenter's handleMessage.
         */
        const val GET_LIST_SUCCESS = 0
        const val GET_LIST_FAILED = 1
    }
}
