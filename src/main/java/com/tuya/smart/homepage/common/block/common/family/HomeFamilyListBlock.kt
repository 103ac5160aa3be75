/*
 * Works out, once per start, whether the home page should show the family function manager and the
 * dashboard. The two flags travel as Bundle booleans through blocks registered on the common logic
 * service. run builds a compose request from an available-family request and an extras-map
 * request, sharing a latch sized to those two. It sets the success callback on the result, then
 * runs it on the IO executor. On success, the current family and its extras entry decide both
 * flags, and the block then drops itself from auto start.
 */
package com.tuya.smart.homepage.common.block.common.family

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner

import com.tuya.smart.api.MicroContext.findServiceByInterface
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.family.api.AbsFamilyBusinessService
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.common.block.common.data.CommonBooleanBlock
import com.tuya.smart.homepage.model.family.AvailableFamilyListRequest
import com.tuya.smart.homepage.model.family.ComposeMissionSuccessCallback
import com.tuya.smart.homepage.model.family.FamilyComposeRequest
import com.tuya.smart.homepage.model.family.FamilyExtraInfoMapRequest
import com.tuya.smart.homepage.model.family.bean.HomeComplexBean
import com.tuya.smart.homepage.utils.FamilyHomeUtils

import java.util.concurrent.CountDownLatch

private const val TAG = "HomeFamilyListBlock"

class HomeFamilyListBlock(private val context: Context, lifecycleOwner: LifecycleOwner) :
    BaseLogicBlock(lifecycleOwner, "home_family_list") {

    /**
     * Registers the two boolean blocks whose names and keys must match exactly what notifyShowFunc
     * and notifyShowDashboard send. Otherwise those calls reach no block.
     */
    override fun onCreate(owner: LifecycleOwner) {
        findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.apply {
            addLogic(CommonBooleanBlock(owner, "home_family_state_changed", "show_func_manager"))
            addLogic(CommonBooleanBlock(owner, "home_dashboard_changed", "show_dashboard"))
        }
    }

    override fun run(bundle: Bundle?) {
        // The count of 2 matches the two requests added to the builder below. Adding or removing a
        // request means changing this count too.
        val countDownLatch = CountDownLatch(2)
        FamilyComposeRequest.Builder(countDownLatch)
            .add(AvailableFamilyListRequest(object: Runnable {
                // Runs where the family-list request fails, as its log line shows. The function
                // manager then stays visible unless the current home is confirmed as the default
                // home.
                override fun run() {
                    findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.apply {
                        val service = findServiceByInterface<AbsFamilyBusinessService>(AbsFamilyBusinessService::class.java.name)
                        val homeLogic = service?.obtainDefaultFamilyLogic(context)
                        // This is false if either the business service or its default-family logic
                        // is missing. For example, a null service gives false, so
                        // notifyShowFunc(true) is sent.
                        val ifDefaultHome = service != null && homeLogic != null && homeLogic.isDefaultHome(currentHomeId, currentHomeName)
                        log(TAG, "request failed, is default home:$ifDefaultHome")
                        notifyShowFunc(!ifDefaultHome)
                    }
                }
            }))
            .add(FamilyExtraInfoMapRequest())
            .build().apply {
                // The callback is assigned before the request is handed to the executor, so it is
                // in place before the request can finish.
                onComposeSuccess = object :ComposeMissionSuccessCallback{
                    // Whether or not extras are found, this callback ends by calling
                    // removeFromAutoStart. So the block runs automatically only once.
                    override fun onSuccess(complexBean: HomeComplexBean) {
                        // With no current family the lookup key is 0. That normally finds no
                        // extras and falls into the error branch, so no flag is sent.
                        val info = complexBean.homeExtras?.get(complexBean.currentFamily?.homeId ?: 0)
                        if (info != null) {
                            val showFunc = FamilyHomeUtils.showHomeFuncManager(
                                context,
                                complexBean.availableFamilies,
                                complexBean.currentFamily,
                                info
                            )
                            notifyShowFunc(show = showFunc)
                            val infoComplete = FamilyHomeUtils.isFamilyInfoCompleted(
                                context,
                                complexBean.currentFamily,
                                info
                            )
                            log(TAG, "compose success, show func:$showFunc, info complete:$infoComplete")
                            notifyShowDashboard(infoComplete)
                        } else {
                            log(TAG, "request error")
                        }
                        //初次运行后就可以移除
                        removeFromAutoStart()
                    }
                }
            }
            .apply {
                // The built request runs on the IO executor, so run returns without waiting for
                // the two requests.
                ThreadEnv.io().execute(this)
            }

    }

    /**
     * Each call builds a fresh Bundle and does nothing if the common logic service cannot be
     * found.
     */
    private fun notifyShowFunc(show: Boolean) {
        findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.apply {
            executeBlock("home_family_state_changed", Bundle().apply {
                putBoolean("show_func_manager", show)
            })
        }
    }

    private fun notifyShowDashboard(show: Boolean) {
        findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.apply {
            executeBlock("home_dashboard_changed", Bundle().apply {
                putBoolean("show_dashboard", show)
            })
        }
    }

    /**
     * The name passed here must equal the block name given to BaseLogicBlock above.
     */
    private fun removeFromAutoStart() {
        findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)
            ?.removeAutoStart("home_family_list")
    }
}
