/*
 * Bridges the home-page menu to three optional services (energy management, security, election
 * gateway) looked up through MicroContext, plus a locally computed IPC preview entry. During
 * construction, for each service that exists, it obtains a fragment-bound API and registers a
 * visibility listener that forwards a plain boolean to the ViewDecorator. The goto and check
 * methods only delegate to those APIs, so they do nothing when a service or the fragment was
 * missing. onDestory drops the APIs and unregisters the same listener objects created in init, so
 * it relies on construction having run first.
 */
package com.tuya.smart.homepage.menu

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.election.api.AbsElectionGatewayService
import com.tuya.smart.homepage.election.api.ElectionGatewayApi
import com.tuya.smart.homepage.energy.management.api.AbsEnergyManagementService
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi
import com.tuya.smart.homepage.energy.management.api.business.EnergyManagementResultListener
import com.tuya.smart.homepage.menu.api.HomePageMenuContract
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.security.api.AbsSecurityService
import com.tuya.smart.homepage.security.api.SecurityApi
import com.tuya.smart.homepage.view.bean.HomeItemUIBean

class HomePageMenuPresenter(
    val useCaseHandler: UseCaseHandler,
    private val viewDecorator: ViewDecorator
) : HomePageMenuContract.Presenter {
    /**
     * Each lookup runs once, on first access, and stays null when no implementation is registered;
     * init and onDestory test this value before touching the matching API or listener.
     */
    private val energyManagementService: AbsEnergyManagementService? by lazy {
        MicroContext.findServiceByInterface(AbsEnergyManagementService::class.java.name) as AbsEnergyManagementService?
    }

    private val securityService: AbsSecurityService? by lazy {
        MicroContext.findServiceByInterface(AbsSecurityService::class.java.name) as AbsSecurityService?
    }

    private val electionGatewayService: AbsElectionGatewayService? by lazy {
        MicroContext.findServiceByInterface(AbsElectionGatewayService::class.java.name) as AbsElectionGatewayService?
    }

    /**
     * Stays null when the service is absent or viewDecorator.fragment() returned null; every
     * method that uses it then silently does nothing.
     */
    private var mEnergyManagementApi: EnergyManagementApi? = null
    /**
     * Held in a field so onDestory can unregister the exact instance that init registered.
     */
    private var mEnergyManagementVisibilityListener: VisibilityListener? = null
    private var mSecurityApi: SecurityApi? = null
    private var mSecurityVisibilityListener: VisibilityListener? = null
    private var mElectionGatewayApi: ElectionGatewayApi? = null
    private var mElectionGatewayVisibilityListener: VisibilityListener? = null

    init {
        if (energyManagementService != null) {
            // If fragment() returns null the API stays null, but the visibility listener below is
            // still registered.
            mEnergyManagementApi = viewDecorator.fragment()?.let { energyManagementService?.obtain(it) }
            mEnergyManagementVisibilityListener = object : VisibilityListener {
                // Only View.VISIBLE maps to true; INVISIBLE and GONE both hide the entrance.
                override fun onVisibilityChanged(visibility: Int) {
                    viewDecorator.onEnergyManagementEntranceVisible(visibility == View.VISIBLE)
                }
            }
            energyManagementService?.registerEnergyManagementIconVisibilityListener(
                mEnergyManagementVisibilityListener!!
            )
        }
        if (securityService != null) {
            mSecurityApi = viewDecorator.fragment()?.let { securityService?.obtain(it) }
            mSecurityVisibilityListener = object : VisibilityListener {
                override fun onVisibilityChanged(visibility: Int) {
                    viewDecorator.onSecurityEntranceVisible(visibility == View.VISIBLE)
                }
            }
            securityService?.registerSecurityIconVisibilityListener(mSecurityVisibilityListener!!)
        }
        if (electionGatewayService != null) {
            mElectionGatewayApi =
                viewDecorator.fragment()?.let { electionGatewayService?.obtain(it) }
            mElectionGatewayVisibilityListener = object : VisibilityListener {
                override fun onVisibilityChanged(visibility: Int) {
                    viewDecorator.onElectionGatewayEntranceVisible(visibility == View.VISIBLE)
                }
            }
            electionGatewayService?.registerElectionGatewayIconVisibilityListener(
                mElectionGatewayVisibilityListener!!
            )
        }
    }

    override fun requestClearCurrentMenu() {
        L.v(TAG, "requestClearCurrentMenu")
        // Menu state lives in the shared HomeMenuManager object, so clearing it affects every
        // reader of that state, not just this presenter.
        HomeMenuManager.clearAllMenu()
    }

    override fun gotoHomeSecurity(context: Context) {
        mSecurityApi?.gotoHomeSecurity(context)
    }

    override fun checkHomeSecurityEntrance(
        homeId: Long,
        listener: OnResultCallbackListener?
    ) {
        mSecurityApi?.checkHomeSecurityEntrance(homeId, null)
    }

    override fun checkHomeSecurityAlarm(
        homeId: Long,
        listener: OnAlarmStatusListener?
    ) {
        mSecurityApi?.checkHomeSecurityAlarm(homeId, null)
    }

    override fun gotoHomeEnergyManagement(context: Activity) {
        mEnergyManagementApi?.gotoHomeEnergyManagement(context)
    }

    override fun checkHomeEnergyManagementEntrance(
        homeId: Long,
        listener: EnergyManagementResultListener?
    ) {
        mEnergyManagementApi?.checkHomeEnergyManagementEntrance(homeId, null)
    }

    override fun gotoHomeElectionGateway(context: Activity) {
        mElectionGatewayApi?.gotoHomeElectionGateway(context)
    }

    override fun checkHomeElectionGatewayEntrance(homeId: Long) {
        mElectionGatewayApi?.checkHomeElectionGatewayEntrance(homeId)
    }

    override fun checkIpcPreviewEntrance(homeId: Long) {
        // The list comes from the FamilyHomeDataManager singleton, and homeId plays no part in the
        // result.
        var mIList: List<HomeItemUIBean>? = FamilyHomeDataManager.getInstance().uiBeanList
        getIpcCount(mIList)
    }

    /**
     * The three API references are dropped first; each unregister call is guarded by the same
     * service check as in init, so a service that was absent at construction is skipped here.
     */
    override fun onDestory() {
        mElectionGatewayApi = null
        mEnergyManagementApi = null
        mSecurityApi = null
        if (securityService != null) {
            securityService?.unregisterSecurityIconVisibilityListener(mSecurityVisibilityListener!!)
        }
        if (energyManagementService != null) {
            energyManagementService?.unregisterEnergyManagementIconVisibilityListener(
                mEnergyManagementVisibilityListener!!
            )
        }
        if (electionGatewayService != null) {
            electionGatewayService?.unregisterElectionGatewayIconVisibilityListener(
                mElectionGatewayVisibilityListener!!
            )
        }
    }

    override fun start() {
        L.v(TAG, "start")
    }

    fun getIpcCount(itemList: List<HomeItemUIBean>?) {
        // The preview can show only when the stored switch is true and the stored threshold, which
        // defaults to 0, is nonzero.
        val ipcSwitch: Boolean = StorageHelper.getBooleanValue("ipc_switch")
        val ipcThreshold: Int = StorageHelper.getIntValue("ipc_threshold", 0)
        if (ipcSwitch && ipcThreshold != 0) {
            var ipcCount = 0
            if (itemList != null) {
                for (home in itemList) {
                    // Only items whose category equals "sp" and that are not shared are counted.
                    if (home.category != null && !home.isShared && TextUtils.equals(
                            home.category,
                            "sp"
                        )
                    ) {
                        // Counting stops once the threshold is reached. For example, with a
                        // threshold of 2 and three matching items, the loop breaks at the second
                        // item, 2 >= 2 holds, and the preview is shown; with a threshold of 3 and
                        // two matching items, 2 < 3 and it is hidden.
                        if (++ipcCount >= ipcThreshold) {
                            break
                        }
                    }
                }
            }
            if (ipcCount >= ipcThreshold) {
                viewDecorator.onIpcPreviewVisible(true)
            } else {
                viewDecorator.onIpcPreviewVisible(false)
            }
        } else {
            viewDecorator.onIpcPreviewVisible(false)
        }
    }

    companion object{
        private val TAG = HomePageMenuPresenter::class.java.getSimpleName()
    }
}
