/*
 * Runs a lightning search and looks up product info for each device it finds before reporting that
 * device. Each LightningSearchBean is wrapped in a SearchDeviceInfoBean. The product's icon and
 * name are added when the lookup returns data. The response gets one call for each non-null search
 * result, whether the lookup succeeds or fails. stopSearch halts the activator and then destroys
 * the business object.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.activator.bean.ProductInfoBean
import com.tuya.smart.activator.core.activator.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.api.inter.ITyLightningSearchManager
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator
import com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener
import com.tuya.smart.home.sdk.bean.LightningSearchBean

class TyLightningSearchManager : ITyLightningSearchManager {

    /**
     * One activator is created per manager instance, when the manager is constructed, and it is
     * used by both startSearch and stopSearch.
     */
    private val mTyLightningActivator: ITuyaLightningActivator = TyActivatorDeviceCoreKit
            .getActivatorInstance().newLightningActivator()

    private val mTyDeviceActiveBusiness: TyDeviceActiveBusiness = TyDeviceActiveBusiness()

    override fun startSearch(devList: List<String>, serverTimeout: Long, clientTimeout: Long, response: IDataResponse<SearchDeviceInfoBean>) {
        mTyLightningActivator.startSearch(devList, serverTimeout, clientTimeout, object : ITuyaLightningSearchListener {
            override fun onSearchResponse(bean: LightningSearchBean?) {
                // Null search results are dropped and produce no response.
                bean?.run {
                    queryProductInfo(this, response)
                }
            }

        })
    }

    private fun queryProductInfo(bean: LightningSearchBean, response: IDataResponse<SearchDeviceInfoBean>) {
        val searchBean = SearchDeviceInfoBean()
        searchBean.lightningSearchBean = bean
        // Each found device triggers its own product lookup, keyed by pid, uuid and mac.
        mTyDeviceActiveBusiness.getProductInfo(bean.pid, bean.uuid, bean.mac, object : Business.ResultListener<ProductInfoBean> {
            override fun onSuccess(businessResponse: BusinessResponse, productInfoBean: ProductInfoBean?, s: String?) {
                productInfoBean?.run {
                    searchBean.icon = this.icon
                    searchBean.name = this.name
                }
                // When productInfoBean is null, the bean is still sent, with icon and name left
                // unset.
                response.onResponse(searchBean)
            }

            override fun onFailure(businessResponse: BusinessResponse, productInfoBean: ProductInfoBean?, s: String?) {
                // A failed lookup still reports the device with only lightningSearchBean filled
                // in, so a found device is not lost.
                response.onResponse(searchBean)
            }
        })
    }

    override fun stopSearch() {
        // The search is halted first, and then the business object is destroyed.
        mTyLightningActivator.stopSearch()
        mTyDeviceActiveBusiness?.onDestroy()
    }
}
