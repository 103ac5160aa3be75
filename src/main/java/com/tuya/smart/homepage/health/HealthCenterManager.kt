/*
 * Tracks the home page's health-center entrance. checkHealthCenterEntrance asks the model whether
 * the entrance is enabled. When it is, the manager stores the returned pid and starts an
 * asynchronous fetch of that product's ProductBean. gotoHealthCenterView later reads both stored
 * values to open the universal panel, so it only opens anything after the fetch callback has
 * filled the bean. onDestory releases the model, and after that the check and fetch calls do
 * nothing.
 */
package com.tuya.smart.homepage.health

import android.app.Activity
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.NetworkUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.health.center.api.business.HealthCenterPanelInfoResultListener
import com.tuya.smart.homepage.health.center.api.business.HealthCenterResultListener
import com.tuya.smart.homepage.health.model.HealthCenterModel
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.utils.ToastUtil

class HealthCenterManager {
    /**
     * Looked up once in init from the service manager; if no implementation is registered it stays
     * null and gotoHealthCenterView opens nothing.
     */
    private var mAbsPanelCallerService: AbsPanelCallerService? = null
    private var homeHealthCenterModel: HealthCenterModel? = null

    /**
     * Passed as the panel id when the panel opens.
     */
    var mPid: String? = null

    /**
     * Written only by the entrance-info success callback; a new check does not clear it, so a bean
     * from an earlier check stays.
     */
    var mHealthCenterEntranceProductBean: ProductBean? = null

    init {
        L.d(TAG, "Construct HealthCenterManager.")
        homeHealthCenterModel = HealthCenterModel()
        mAbsPanelCallerService = MicroContext.getServiceManager()
            .findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
    }

    fun checkHealthCenterEntrance(listener: HealthCenterResultListener?) {
        // Cleared first, so a check that reports no entrance or fails leaves no pid from an
        // earlier call.
        mPid = ""
        homeHealthCenterModel?.checkHealthCenterEntrance(object : HealthCenterResultListener {
            override fun onSuccess(entrance: Boolean, pId: String) {
                L.v(TAG, "checkHealthCenterEntrance：onSuccess:$entrance,$pId")
                // The info fetch starts before the caller is told, but it finishes asynchronously,
                // so the caller's onSuccess can run while the bean is still null.
                if (entrance) {
                    mPid = pId
                    getHealthCenterEntranceInfo(pId)
                }
                // The caller is told for both true and false results.
                listener?.onSuccess(entrance, pId)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, String.format("onError, errorCode: %s, errorMsg: %s", errorCode, errorMessage))
                listener?.onError(errorCode, errorMessage)
            }
        })
    }

    private fun getHealthCenterEntranceInfo(productIds: String) {
        homeHealthCenterModel?.getHealthCenterEntranceInfo(productIds, object : HealthCenterPanelInfoResultListener {
            override fun onSuccess(productBean: ProductBean) {
                L.v(TAG, "getHealthCenterEntranceInfo ${productBean == null}")
                mHealthCenterEntranceProductBean = productBean
            }

            // A failed fetch is only logged; any bean set earlier stays in place.
            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, String.format("onError, errorCode: %s, errorMsg: %s", errorCode, errorMessage))
            }
        })
    }

    fun gotoHealthCenterView(context: Activity) {
        L.v(TAG, "gotoHealthCenterView ${mHealthCenterEntranceProductBean == null}")
        // A missing bean or no network shows the failure toast, but a bean whose i18nTime is null
        // falls through silently with no panel and no toast.
        if (mHealthCenterEntranceProductBean != null && NetworkUtil.networkAvailable(context)) {
            mHealthCenterEntranceProductBean?.i18nTime?.let { i18nTime ->
                mAbsPanelCallerService?.goUniversalPanel(
                    context,
                    mHealthCenterEntranceProductBean?.uiInfo,
                    mPid,
                    i18nTime,
                    null,
                    null
                )
            }
        } else {
            ToastUtil.showToast(context, R.string.ty_network_request_fail_dialog_tip)
        }
    }

    fun onDestory() {
        // isLocalHasShow is reset on the model before the reference is dropped.
        homeHealthCenterModel?.isLocalHasShow = false
        homeHealthCenterModel = null
    }

    companion object {
        private val TAG = HealthCenterManager::class.java.simpleName
    }
}
