/*
 * Refreshes intelligence state through the intelligence state service after home data changes; run
 * itself does nothing. On creation it observes the "home_data" block through the common logic
 * service, bound to the lifecycle owner. Each update that carries a home bean cancels any pending
 * refresh and schedules a new one 200 ms later on the main looper, so a burst of updates yields
 * one refresh. onDestroy cancels a refresh still pending.
 */
package com.tuya.smart.homepage.common.block.inner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.bean.HomeDataWrapper
import com.tuya.smart.intelligence.api.AbsIntelligenceStateService

class IntelligenceBlock(lifecycleOwner: LifecycleOwner) : BaseLogicBlock(lifecycleOwner, "homepage_intelligence") {

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val requestRunner: Runnable by lazy {
        object : Runnable {
            override fun run() {
                log("IntelligenceBlock", "start refresh intelligence")
                MicroContext.findServiceByInterface<AbsIntelligenceStateService>(AbsIntelligenceStateService::class.java.name)?.refresh(null)
            }
        }
    }

    init {
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.run {
            addDataObserver("home_data", Observer<HomeDataWrapper> {
                // Updates without a home bean leave an already scheduled refresh untouched.
                if (it.homeBean == null) {
                    return@Observer
                }
                handler.removeCallbacks(requestRunner)
                handler.postDelayed(requestRunner, 200L)
            }, lifecycleOwner)
        }
    }

    override fun run(bundle: Bundle?) {}

    override fun onDestroy(owner: LifecycleOwner) {
        handler.removeCallbacks(requestRunner)
        super.onDestroy(owner)
    }
}
