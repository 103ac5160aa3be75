/*
 * Connects device activation and panel opening to the home page logic. On create, it registers on
 * the event bus and installs an activator listener. The listener passes added devices or room
 * updates to the device service and asks the home_data block to refresh its cache; on destroy, the
 * listener is cleared. Both the open-panel callback and DevControlPanelEventModel events go
 * through handleConfigEvent. That method executes the block named after the event class, which is
 * the same name this block is given, and run() then opens the panel for the "_gwId_" argument.
 */
package com.tuya.smart.homepage.common.block.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.common.block.base.BaseEventBusLogicBlock
import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.syteno.stencil.event.type.DevControlPanelEventModel

class HomeActivatorBlock(private val activity: FragmentActivity) : BaseEventBusLogicBlock(activity, DevControlPanelEventModel::class.java.simpleName) {


    /**
     * Resolved on the first panel open. If the custom panel service is present, its
     * first-device-click handler is inserted into the caller service before the caller service is
     * returned.
     */
    private val panelCallerService: AbsPanelCallerService by lazy {
        val service = MicroContext.findServiceByInterface<AbsPanelCallerService>(AbsPanelCallerService::class.java.name)
        val panelService = MicroContext.findServiceByInterface<AbsCustomPanelService>(AbsCustomPanelService::class.java.name)
        panelService?.let {
            service.insertFirstClickDeal(true, it.generateFirstDeviceClickDeal())
        }
        service
    }

    internal val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The lazy listener is created here on first access, so the same object stays registered
        // for the block's lifetime.
        TuyaDeviceActivatorManager.setListener(activatorListener)
    }

    private val activatorListener: ITuyaDeviceActiveListener by lazy {
        object : ITuyaDeviceActiveListener {
            override fun onDevicesAdd(devIds: MutableList<out String>?) {
                log("HomeActivatorBlock", "onDevicesAdd")
                MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)?.onDevicesAdd(devIds, false)
                updateCache()
            }

            override fun onRoomDataUpdate() {
                log("HomeActivatorBlock", "onRoomDataUpdate")
                // A room update is sent as an empty id list with the flag true, while device adds
                // pass their ids with false.
                MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)?.onDevicesAdd(ArrayList<String>(), true)
                updateCache()
            }

            override fun onOpenDevicePanel(devId: String?) {
                // Opening is delayed by 400 ms on the main looper and then follows the same path
                // as an event with no extra info.
                handler.postDelayed(Runnable {
                    handleConfigEvent(devId, null)
                }, 400)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        TuyaDeviceActivatorManager.setListener(null)
    }

    internal fun updateCache() {
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.let {
            // The home_data block is asked, through the "action" key, to refresh its cache.
            val args = Bundle().apply {
                putString("action", "update_cache")
            }
            it.executeBlock("home_data", args)
        }
    }

    override fun run(args: Bundle?) {
        L.d("DeviceControlBlock", "open panel")
        panelCallerService.goPanelWithCheckAndTip(activity, args?.getString("_gwId_"), args)
    }

    /**
     * Entry point for event bus events; the event's gwId and extra bundle are passed to
     * handleConfigEvent.
     */
    fun onEventMainThread(event: DevControlPanelEventModel) {
        handleConfigEvent(event.gwId, event.extraInfo)
    }

    internal fun handleConfigEvent(gwId: String?, extraInfo: Bundle?) {
        L.d("DeviceControlBlock", "receive control event => $gwId")
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)?.let {
            val args = Bundle().apply {
                putString("_gwId_", gwId)
                // Extra entries are copied after "_gwId_", so an extra key with the same name
                // overrides it.
                extraInfo?.let { putAll(it) }
            }
            it.executeBlock(DevControlPanelEventModel::class.java.simpleName, args)
        }
    }

}
