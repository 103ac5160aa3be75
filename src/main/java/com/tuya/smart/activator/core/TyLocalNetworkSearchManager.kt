/*
 * Searches the local network for gateways through the activator kit's searcher and reports each
 * newly seen gateway to the caller after asking the server for its product info. Found gateways
 * are deduplicated by gwId in mHgwMap. Each one then goes through queryHgwProductInfo, which
 * always ends in one response.onResponse call, whether the request succeeds or fails. stopSearch
 * only unregisters the listener of the searcher made by the latest startSearch.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.activator.bean.ProductInfoBean
import com.tuya.smart.activator.core.activator.business.TyDeviceActiveBusiness
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.api.inter.ITyLocalNetworkSearchManager
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.api.IGwSearchListener
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher

class TyLocalNetworkSearchManager : ITyLocalNetworkSearchManager {

    private var mTyGwSearcher: ITuyaGwSearcher? = null
    /**
     * Keyed by gwId. Entries are never removed in this class, so a gateway reported once is not
     * reported again by this instance, even after stopSearch and a new startSearch.
     */
    private val mHgwMap = HashMap<String, HgwBean>()

    override fun startSearch(response: IDataResponse<SearchDeviceInfoBean>) {
        // Each call builds a fresh searcher and overwrites the field, so stopSearch acts only on
        // the most recent one.
        mTyGwSearcher =
            TyActivatorDeviceCoreKit.getActivatorInstance().newTuyaGwActivator().newSearcher()
        mTyGwSearcher?.registerGwSearchListener(object : IGwSearchListener {

            override fun onDevFind(hgwBean: HgwBean?) {
                hgwBean?.let {
                    // Only the first report of a gwId stores the bean and triggers one product
                    // query; repeats and null beans produce no callback.
                    val preBean = mHgwMap[hgwBean.gwId]
                    if (preBean == null) {
                        mHgwMap[hgwBean.gwId] = hgwBean
                        queryHgwProductInfo(hgwBean, response)
                    }
                }
            }

        })
    }

    /**
     * Before any startSearch the field is null and this does nothing.
     */
    override fun stopSearch() {
        mTyGwSearcher?.unRegisterGwSearchListener()
    }

    private fun queryHgwProductInfo(
        hgwBean: HgwBean,
        response: IDataResponse<SearchDeviceInfoBean>
    ) {
        // Built before the request so that both callbacks return the same bean, which always
        // carries the gateway.
        val searchBean = SearchDeviceInfoBean()
        searchBean.hgwBean = hgwBean

        val business = TyDeviceActiveBusiness()
        business.getProductInfo(
            hgwBean.productKey,
            hgwBean.gwId,
            null,
            object : Business.ResultListener<ProductInfoBean> {
                override fun onFailure(
                    businessResponse: BusinessResponse,
                    productInfoBean: ProductInfoBean?,
                    s: String?
                ) {
                    // On failure the caller still receives the bean, with hgwBean set but no icon
                    // or name.
                    response.onResponse(searchBean)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse,
                    productInfoBean: ProductInfoBean?,
                    s: String?
                ) {
                    // A success with null product info is reported the same way as a failure.
                    productInfoBean?.let {
                        searchBean.icon = it.icon
                        searchBean.name = it.name
                    }
                    response.onResponse(searchBean)
                }

            })
    }

}
