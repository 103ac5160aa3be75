/*
 * Tracks the current family id and turns family service callbacks into named blocks run through
 * AbsHomeCommonLogicService. onCreate reads the current id, adds the sub-blocks under the names
 * the callbacks later use, then registers three observers. onDestroy unregisters those observers.
 * Each callback logs, may update familyId or homeChangeBean first so that later readers see the
 * new values, then calls executeBlock with a name and an optional Bundle. run re-sends the last
 * known family id to this block's observers.
 */
package com.tuya.smart.homepage.common.block.common.family

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2
import com.tuya.smart.family.api.AbsFamilyBusinessService
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.bean.HomeChangeBean
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock
import com.tuya.smart.homepage.common.block.common.data.CommonBundleBlock
import com.tuya.smart.homepage.common.block.common.data.CommonIntBlock
import com.tuya.smart.homepage.common.block.common.data.CommonStringBlock
import com.tuya.smart.homepage.device.list.client.api.TuyaDeviceListBizClient
import com.tuya.smart.homepage.device.list.usecase.api.ITuyaFamilyUseCase

/**
 * @desc : 家庭改变监听
 */
class HomeFamilyBlock(lifecycleOwner: LifecycleOwner) :
        ObservableBaseLogicBlock<Long>(lifecycleOwner, "home_family") {

    /**
     * Holds 0 until onCreate reads the current home id; afterwards only onFamilyShift changes it.
     * run publishes this value.
     */
    private var familyId: Long = 0

    /**
     * Resolved on first use, which is onCreate, and reused for both registering and unregistering.
     */
    private val familyService: AbsFamilyService by lazy {
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }

    private val familyBusinessService: AbsFamilyBusinessService by lazy {
        MicroContext.findServiceByInterface<AbsFamilyBusinessService>(
                AbsFamilyBusinessService::class.java.name
        )
    }

    /**
     * Internal, so other code in the module can read it; here it is only told about family shifts.
     */
    internal val familyUC: ITuyaFamilyUseCase by lazy {
        TuyaDeviceListBizClient.getManager(MicroContext.getApplication()).getFamilyUseCase()
    }

    /**
     * Starts with both fields null and is changed in place by onNotifyAvailableFamiliesChanged.
     * Until that callback fires, HomeAvailableFamilyChangedBlock publishes nulls.
     */
    val homeChangeBean by lazy {
        HomeChangeBean(null, null)
    }

    /**
     * Being lazy, the same object instance is passed to register in onCreate and to unregister in
     * removeObserver, so unregistering matches.
     */
    private val familyObserver by lazy {
        object : OnFamilyChangeExObserver2 {
            override fun onFamilyShift(familyId: Long, currentFamilyName: String?) {
                log("HomeFamilyBlock", "onFamilyShift => $familyId")
                // Stored before dispatching, so a later run re-sends this id. The name is then
                // forwarded through this object's own onCurrentFamilyNameChanged to
                // "home_family_name_changed".
                this@HomeFamilyBlock.familyId = familyId
                familyUC.shiftFamily(familyId)
                dispatchDataChange(familyId)
                onCurrentFamilyNameChanged(currentFamilyName)
            }

            /**
             * The no-argument overload does nothing; only the Boolean overload below forwards an
             * event.
             */
            override fun onNotifyNoneFamily() { }

            override fun onNotifyNoneFamily(whenFamilyRemove: Boolean) {
                log("HomeFamilyBlock", "onNotifyNoneFamily => whenFamilyRemove：$whenFamilyRemove")
                // The safe call means the event is dropped without error if the service is not
                // found; the same pattern holds in every callback.
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                        AbsHomeCommonLogicService::class.java.name
                )?.executeBlock(
                        "home_no_family", Bundle().apply {
                    putBoolean("whenFamilyRemove", whenFamilyRemove)
                })
            }

            override fun onCurrentFamilyRemoved(familyId: Long, currentFamilyName: String?, byCurrentUser: Boolean) {
                log("HomeFamilyBlock", "onCurrentFamilyRemoved => familyID:$familyId")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                        AbsHomeCommonLogicService::class.java.name
                )?.executeBlock(
                        "home_current_family_removed", Bundle().apply {
                    // These three keys are what the CommonBundleBlock registered as
                    // "home_current_family_removed" receives.
                    putLong("familyId", familyId)
                    putString("familyName", currentFamilyName)
                    putBoolean("byCurrentUser", byCurrentUser)
                })
            }

            override fun onCurrentFamilyNameChanged(currentFamilyName: String?) {
                log("HomeFamilyBlock", "onCurrentFamilyNameChanged => familyName:$currentFamilyName")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                        AbsHomeCommonLogicService::class.java.name
                )?.executeBlock("home_family_name_changed", Bundle().apply {
                    // The key "name" matches the key given to the CommonStringBlock in onCreate.
                    putString("name", currentFamilyName)
                })
            }

            override fun onNotifyAvailableFamiliesChanged(availableFamilies: MutableList<HomeBean>?, currentFamily: HomeBean?) {
                log("HomeFamilyBlock", "onNotifyAvailableFamiliesChanged => currentFamily:$currentFamily")
                // Both fields are written before executeBlock, so
                // HomeAvailableFamilyChangedBlock.run reads the new list and current home.
                homeChangeBean.families = availableFamilies
                homeChangeBean.home = currentFamily
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                    AbsHomeCommonLogicService::class.java.name
                )?.executeBlock(
                    "home_available_family_changed", null
                )
            }
        }
    }

    private val leaveObserver by lazy {
        object : OnLeaveFamilyListener {

            override fun onLeaveFamily(familyId: Long) {
                log("HomeFamilyBlock", "leave family => familyId:$familyId")
                // The left family id is only logged; the block is run with a null bundle.
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                    AbsHomeCommonLogicService::class.java.name
                )?.executeBlock("home_leave_family", null)
            }
        }
    }

    private val infoCompleteObserver by lazy {
        object : OnFamilyCompleteListener {
            override fun onFamilyUpdated(
                homeId: Long,
                name: String?,
                lon: Double,
                lat: Double,
                geoName: String?,
                rooms: MutableList<String>?
            ) {
                // Only the name is logged; the id, coordinates, geo name and rooms are not passed
                // on.
                log("HomeFamilyBlock", "family info complete => $name")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                        AbsHomeCommonLogicService::class.java.name
                )?.executeBlock("home_family_info_complete", null)

            }

        }
    }

    /**
     * Removes only the family shift observer; onDestroy removes the other two listeners directly.
     */
    private fun removeObserver() {
        familyService.unRegisterFamilyShiftObserver(familyObserver)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Seeds the id so that run has a real value before any shift callback arrives.
        familyId = familyService.currentHomeId
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
                AbsHomeCommonLogicService::class.java.name
        )?.apply {
            // The sub-blocks are added before the observers are registered. Each name here matches
            // a name that a callback passes to executeBlock.
            addLogic(HomeAvailableFamilyChangedBlock(this@HomeFamilyBlock,owner))
            addLogic(CommonIntBlock(owner, "home_leave_family", null))
            addLogic(CommonIntBlock(owner, "home_family_info_complete", null))
            addLogic(CommonStringBlock(owner, "home_family_name_changed", "name"))
            addLogic(CommonBundleBlock(owner, "home_current_family_removed"))
        }
        familyService.registerFamilyShiftObserver(familyObserver)
        familyBusinessService.registerFamilyCompleteListener(infoCompleteObserver)
        familyBusinessService.registerLeaveFamilyListener(leaveObserver)
    }

    override fun run(bundle: Bundle?) {
        // For example, after onFamilyShift(42) a call to run dispatches 42 again; before onCreate
        // it would dispatch 0.
        dispatchDataChange(familyId)
    }


    override fun onDestroy(owner: LifecycleOwner) {
        removeObserver()
        familyBusinessService.unregisterFamilyCompleteListener(infoCompleteObserver)
        familyBusinessService.unregisterLeaveFamilyListener(leaveObserver)
        // The base class cleanup runs last, after all three listeners are unregistered.
        super.onDestroy(owner)
    }
}
