/*
 * Coordinates the home-page energy-management entrance. It asks the model whether a home has the
 * entrance, shows or hides it on the view, reports the visibility to the energy-management
 * service, and then fetches the panel's ProductBean. Opening goes to a mini program when
 * supported, and otherwise to a universal panel built from the cached bean. If nothing is cached
 * yet, the first open loads the data and then reopens automatically through tempContext and
 * autoOpenPanel. A lifecycle observer runs a home-common block on the resume that follows a panel
 * visit.
 */
package com.tuya.smart.homepage.energymanagement

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.NetworkUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.energy.management.api.AbsEnergyManagementService
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementPanelInfoResultListener
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.homepage.energymagager.model.EnergyManagementModel
import com.tuya.smart.homepage.simple.SimpleLifecycleWrapper
import com.tuya.smart.intelligence.api.SmartServiceHelper
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.utils.ToastUtil
import kotlin.Lazy

class EnergyManagementPresenter(val lifecycle: Lifecycle, val useCaseHandler: UseCaseHandler, private val viewDecorator: EnergyManagementContract.View<EnergyManagementContract.Presenter>) : EnergyManagementContract.Presenter {

    companion object {
        private val TAG = EnergyManagementPresenter::class.java.simpleName
    }

    /**
     * Product id from the latest successful check; it is sent as productIds for the info request
     * and as the panel id when opening.
     */
    var mPid: String? = null
    /**
     * tempContext and autoOpenPanel are set together for a deferred open. clearTempVar resets them
     * after any info result or check error.
     */
    private var tempContext: Activity? = null
    private var autoOpenPanel: Boolean = false
    /**
     * Allows the deferred load only once per presenter, because nothing sets it back to true.
     */
    private var shouldTryLoadPid = true

    private var mEnergyManagementEntranceProductBean: ProductBean? = null
    private var homeEnergyManagementModel: EnergyManagementModel? = null
    private var mAbsPanelCallerService: AbsPanelCallerService? = null

    /**
     * Set just before opening the panel, to whether intelligence is supported, so the next
     * onResume knows the user came back from it.
     */
    var backFromPanel = false

    private val lifecycleListenerDelegate: Lazy<SimpleLifecycleWrapper> = lazy {
        object : SimpleLifecycleWrapper() {
            override fun onResume(owner: LifecycleOwner) {
                if (backFromPanel) {
                    (MicroContext.findServiceByInterface(AbsHomeCommonLogicService::class.java.name) as AbsHomeCommonLogicService?)?.executeBlock("home_back_from_energy_rn_panel")
                }
                // Reset on every resume, so the block runs at most once per return.
                backFromPanel = false
            }
        }
    }
    /**
     * Reads the lazy instance, so the observer added in init is a single object.
     */
    private val lifecycleListener: SimpleLifecycleWrapper by lifecycleListenerDelegate

    init {
        viewDecorator.setPresenter(this)
        homeEnergyManagementModel = EnergyManagementModel()
        mAbsPanelCallerService = MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService::class.java.name) as AbsPanelCallerService?

        lifecycle.addObserver(lifecycleListener)
    }

    override fun requestShowEnergyManagementEntrance() {
        viewDecorator.showEnergyManagementEntrance()
        (MicroContext.findServiceByInterface(AbsEnergyManagementService::class.java.name) as AbsEnergyManagementService).onEnergyManagementIconVisibilityChange(View.VISIBLE)
    }

    override fun requestHideEnergyManagementEntrance() {
        viewDecorator.hideEnergyManagementEntrance()
        (MicroContext.findServiceByInterface(AbsEnergyManagementService::class.java.name) as AbsEnergyManagementService).onEnergyManagementIconVisibilityChange(View.GONE)
    }

    override fun checkHomeEnergyManagementEntrance(homeId: Long, listener: EnergyManagementResultListener?) {
        L.v(TAG, "checkHomeEnergyManagementEntrance：homeId:" + homeId)
        homeEnergyManagementModel?.checkEnergyManagementEntrance(homeId, object : EnergyManagementResultListener {
            override fun onSuccess(entrance: Boolean, pId: String) {
                L.v(TAG, "checkHomeEnergyManagementEntrance：onSuccess:$entrance,$pId")
                this@EnergyManagementPresenter.mPid = pId
                // The entrance is hidden only when intelligence is unsupported and the server
                // returns false. For example, entrance=false with intelligence supported still
                // shows it and reports true to the listener.
                if (!SmartServiceHelper.isSupportIntelligence() && !entrance) // 不支持云智能，并且服务端返回false
                {
                    requestHideEnergyManagementEntrance()
                    listener?.onSuccess(false, pId)
                } else {
                    requestShowEnergyManagementEntrance()
                    listener?.onSuccess(true, pId)
                }
                // Info is fetched after every successful check, whether the entrance is shown or
                // hidden, with pId used as productIds.
                getEnergyManagementEntranceInfo(homeId, pId)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, String.format("onError, errorCode: %s, errorMsg: %s", errorCode, errorMessage))
                listener?.onError(errorCode, errorMessage)
                // Cancels any pending auto-open, because no info request follows a failed check.
                clearTempVar()
            }
        })
    }

    private fun getEnergyManagementEntranceInfo(homeId: Long, productIds: String) {
        homeEnergyManagementModel?.getEnergyManagementEntranceInfo(homeId, productIds, true, object : EnergyManagementPanelInfoResultListener {
            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, String.format("onError, errorCode: %s, errorMsg: %s", errorCode, errorMessage))
                clearTempVar()
            }

            override fun onSuccess(productBean: ProductBean) {
                L.v(TAG, "getEnergyManagementEntranceInfo ok")
                this@EnergyManagementPresenter.mEnergyManagementEntranceProductBean = productBean
                // Finishes the open that gotoHomeEnergyManagement deferred, using the Activity it
                // stored.
                if (autoOpenPanel) {
                    gotoHomeEnergyManagement(tempContext!!)
                }
                clearTempVar()
            }
        })
    }

    private fun clearTempVar() {
        tempContext = null
        autoOpenPanel = false
    }

    override fun gotoHomeEnergyManagement(context: Activity) {
        if (SmartServiceHelper.isSupportMiniProgram()) {
            SmartServiceHelper.startEnergyMiniProgram(context)
            return
        }
        // On the first open with no cached bean or pid, this stores the context, checks the
        // current home and returns; the chained info success later calls back into this method. If
        // no family service is found, no check runs and the flags stay set.
        if (mEnergyManagementEntranceProductBean == null && mPid == null && shouldTryLoadPid) {
            tempContext = context
            shouldTryLoadPid = false
            autoOpenPanel = true
            val familyService = MicroContext.findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService?
            familyService?.let {
                checkHomeEnergyManagementEntrance(it.currentHomeId, null)
            }
            return
        }
        // Logs true when no bean is cached.
        L.v(TAG, "gotoHomeEnergyManagement " + (if (mEnergyManagementEntranceProductBean != null) false else true))
        if (mEnergyManagementEntranceProductBean != null) {
            val networkConnected = NetworkUtil.networkAvailable(context)
            if (networkConnected) {
                backFromPanel = SmartServiceHelper.isSupportIntelligence()
                val i18nTime = mEnergyManagementEntranceProductBean?.i18nTime
                // Without i18nTime no panel opens and no toast shows, but the method still
                // returns.
                if (i18nTime != null) {
                    mAbsPanelCallerService?.goUniversalPanel(context, mEnergyManagementEntranceProductBean?.uiInfo, mPid, i18nTime, null, null)
                }
                return
            }
        }
        // Reached when offline with a cached bean, or when no bean is cached and either a pid
        // exists or the one-time load was already used.
        ToastUtil.showToast(context, R.string.ty_network_request_fail_dialog_tip)
    }


    override fun start() {
        L.v(TAG, "start")
    }


}
