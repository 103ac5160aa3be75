/*
 * Handles a tap on a homepage item: it reads "id" from the bundle, maps it to the original group
 * or device data, publishes that bean to this block's observers, then opens its panel through the
 * panel caller service. Groups open at once with the admin flag for the current home.
 * Bluetooth-type devices open only once both Bluetooth and location permission are held; otherwise
 * the missing permission is requested, and the result is forwarded to the
 * "ble_and_location_permission_result" block. Ids with no data trigger a "home_data" cache refresh
 * on some misses. The permission callback is registered on each Bluetooth-device click and
 * unregistered on destroy.
 */
package com.tuya.smart.homepage.common.block.inner

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.common.block.BlueAndLocationPermissionGudieManager
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.repo.provider.RepoFactory
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback
import com.tuya.smart.homepage.utils.LocationPermissionUtils
import com.tuya.smart.homepage.utils.StatUtil
import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

class HomeDeviceClickBlock(private val activity: Activity, lifecycleOwner: LifecycleOwner) : ObservableBaseLogicBlock<Any?>(lifecycleOwner, "home_device_click") {

    /**
     * Counts clicks whose id resolved to neither a GroupBean nor a DeviceBean; a refresh is sent
     * only when the count is a multiple of 3 before incrementing, so misses 1, 4, 7 refresh and
     * misses 2, 3, 5, 6 do not.
     */
    private var countFix = 0

    /**
     * Resolved on the first panel open; at that moment, if the custom panel service is present,
     * its generated first-click handler is handed to insertFirstClickDeal with true.
     */
    private val panelCallerService : AbsPanelCallerService by lazy {
        (MicroContext.findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)).apply {
            val service = MicroContext.findServiceByInterface<AbsCustomPanelService>(AbsCustomPanelService::class.java.name)
            service?.let {
                insertFirstClickDeal(true, it.generateFirstDeviceClickDeal())
            }
        }
    }

    private val familyService : AbsFamilyService? by lazy {
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }

    private val mAbsHomeCommonLogicService : AbsHomeCommonLogicService? by lazy {
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)
    }

    /**
     * The cast runs when the block is constructed, so the block must be built with a
     * FragmentActivity or construction throws ClassCastException.
     */
    private val mPermissionCallback: PermissionResultCallback? = object : PermissionResultCallback(activity as FragmentActivity) {
        override fun onRequestPermissionsResult(
            activity: FragmentActivity,
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            L.d("HomeDeviceClickBlock", "onRequestPermissionsResult" + requestCode + "," + grantResults.isNotEmpty())
            // Only the two request codes used in run, with a non-empty grant array, are forwarded;
            // the code travels under the key "requestCode".
            if(grantResults.isNotEmpty() &&(requestCode == BlueAndLocationPermissionResultBlock.HOME_CLICK_REQUST_LOCATION_PERMISSION_CODE ||
                        requestCode == BlueAndLocationPermissionResultBlock.HOME_CLICK_REQUST_BLUE_PERMISSION_CODE)){
                val bundle = Bundle()
                bundle.putInt("requestCode",requestCode)
                mAbsHomeCommonLogicService?.executeBlock("ble_and_location_permission_result", bundle)
            }
        }

        // Forwards to the activity-aware variant using the block's activity
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            onRequestPermissionsResult(this@HomeDeviceClickBlock.activity as FragmentActivity, requestCode, permissions, grantResults)
        }

    }

    override fun run(bundle: Bundle?) {
        bundle?.run {
            getString("id")?.let {  id->
                log("HomeDeviceClickBlock", "handle item click:$id")
                // The id is a UI id, and the manager returns the original bean behind it, or
                // something else for unknown ids.
                when(val bean = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(id)) {
                    is GroupBean -> {
                        dispatchDataChange(bean)
                        // Only groups pass the admin flag; devices use the two-argument goPanel.
                        panelCallerService.goPanel(activity, bean, isAdmin())
                    }
                    is DeviceBean -> {
                        dispatchDataChange(bean)
                        if (isBlueMeshDevice(bean)){
                            // Records the tapped id before any permission check, so it is set
                            // whether or not a request follows.
                            BlueAndLocationPermissionGudieManager.getInstance().currentCheckPermissionUid = id
                            mPermissionCallback?.let {
                                L.d("HomeDeviceClickBlock","registerRequestPermissionsResultCallback ")
                                // Registration happens before the checks, so the callback is in
                                // place when a request below returns its result; it repeats on
                                // every Bluetooth-device click with the same instance.
                                MicroContext.findServiceByInterface<AbsHomepageTriggerService>(AbsHomepageTriggerService::class.java.name)
                                    ?.registerRequestPermissionsResultCallback(it)
                            }
                            // Bluetooth permission is checked first, and location only once
                            // Bluetooth is held; when either request is made, the panel is not
                            // opened in this call.
                            if (!LocationPermissionUtils.hasBlePermission(activity)) {
                                log("HomeDeviceClickBlock", "  requestBluePermission  ")
                                LocationPermissionUtils.requestBluePermission(
                                    activity,
                                    BlueAndLocationPermissionResultBlock.HOME_CLICK_REQUST_BLUE_PERMISSION_CODE
                                )
                            } else {
                                if (!LocationPermissionUtils.hasLocationPermission(activity)) {
                                    log("HomeDeviceClickBlock", "  checkLocationPermission  ")
                                    LocationPermissionUtils.checkLocationPermission(
                                        activity,
                                        BlueAndLocationPermissionResultBlock.HOME_CLICK_REQUST_LOCATION_PERMISSION_CODE
                                    )
                                } else {
                                    log("HomeDeviceClickBlock", "  has BlePermission and LocationPermission ")
                                    panelCallerService.goPanel(activity, bean)
                                }
                            }
                        }else{
                            log("HomeDeviceClickBlock", "  is no BlueMeshDevice  ")
                            panelCallerService.goPanel(activity, bean)
                        }
                    }
                    else -> {
                        // Unknown item: ask the home data block to refresh its cache
                        if (countFix % 3 == 0) {
                            // Looks the service up again instead of using
                            // mAbsHomeCommonLogicService; if it is absent nothing is refreshed,
                            // yet countFix still increments.
                            val service = MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)
                            service?.let {
                                val b = Bundle().also {
                                    it.putString("action", "update_cache")
                                }
                                it.executeBlock("home_data", b)
                            }
                        }
                        countFix ++
                        return@let
                    }
                }
                // Reached for every group or device click, including those that ended in a
                // permission request; unresolved ids skip it through return@let.
                StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen")
            }
        }
    }

    /**
     * Passes the same callback instance that run registered, so the trigger service can drop it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mPermissionCallback?.let {
            MicroContext.findServiceByInterface<AbsHomepageTriggerService>(AbsHomepageTriggerService::class.java.name)
                ?.unregisterRequestPermissionsResultCallback(it)
        }
    }

    /**
     * True if any of the four Bluetooth flags is set; a null bean gives false.
     */
    private fun isBlueMeshDevice(bean: DeviceBean?): Boolean {
        return bean?.run {
            isBleMesh || isSingleBle || isBeacon||isBluetooth
        }?:false
    }

    private fun isAdmin(): Boolean {
        // A missing family service or no current home gives 0, which means not admin.
        val homeId = familyService?.currentHomeId?:0L
        if (homeId == 0L) {
            return false
        }
        // Also false when the device core, home cache or home bean is missing.
        return RepoFactory.factoryDeviceCore()?.homeCacheDataInstance?.getHomeBean(homeId)?.isAdmin?:false
    }

}
