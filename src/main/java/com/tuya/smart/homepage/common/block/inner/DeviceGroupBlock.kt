/*
 * Opens the panel of a device group after a GroupDeviceJumpEventModel arrives, waiting one second
 * on the main thread and collapsing bursts of events into one open. The event stores the group id
 * in gid, and the shared runner reads it only when it fires. onDestroy drops any pending open, and
 * onPause cancels the panel caller.
 */
package com.tuya.smart.homepage.common.block.inner

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.common.block.isFamilyAdmin
import com.tuya.smart.homepage.common.block.base.BaseEventBusLogicBlock
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel

class DeviceGroupBlock(private val activity: Activity,
                           lifecycleOwner: LifecycleOwner
)
    : BaseEventBusLogicBlock(lifecycleOwner,"device_group_created") {
    /**
     * Overwritten by every event, so the runner always uses the latest id.
     */
    private var gid: Long = 0
    private val handler:Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * The first time it is used, it registers the custom panel service's first-click handler on
     * the caller, if that service exists.
     */
    private val panelCallerService: AbsPanelCallerService?  by lazy {
        val service: AbsPanelCallerService? = MicroContext.findServiceByInterface(
            AbsPanelCallerService::class.java.getName())
        service?.apply {
            MicroContext.findServiceByInterface<AbsCustomPanelService?>(
                AbsCustomPanelService::class.java.getName())?.let {
                insertFirstClickDeal(
                    true,
                    it.generateFirstDeviceClickDeal()
                )
            }
        }
        service
    }
    private val runner : Runnable by lazy {
        Runnable {
            FamilyHomeDataManager.getInstance().run {
                // A group id with no GroupBean opens nothing.
                homeDataManager.getGroupBean(gid)?.run {
                    panelCallerService?.goPanel(activity,this,isFamilyAdmin())
                }
            }
        }

    }
    /**
     * Does nothing; this block acts only through onEvent.
     */
    override fun run(bundle: Bundle?) {
    }

    @Suppress("unused")
    fun onEvent(event: GroupDeviceJumpEventModel) {
        log("DeviceGroupBlock","receive group created event")
        this.gid = event.groupId
        // Removing before posting restarts the delay, so events at 0 ms and 600 ms give one open
        // at 1600 ms.
        handler.removeCallbacks(runner)
        handler.postDelayed(runner,1000)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Without this, a pending open could run after the activity is gone.
        handler.removeCallbacks(runner)
    }

    override fun onPause(owner: LifecycleOwner) {
        panelCallerService?.cancel()
    }
}
