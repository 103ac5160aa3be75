/*
 * Starts a delayed device discovery scan under four conditions. The discovery feature must be
 * enabled, the user must not have turned it off, the current home's user must be an admin, and the
 * home's device count must be below the allowed maximum. Scan types come from a comma-separated
 * "type" bundle value; if no types are parsed, the default scan runs. Each accepted request
 * cancels any pending scan and schedules a new one 2000 ms later, so a burst of run calls becomes
 * one scan. Discovery responses are passed on to observers as true. onDestroy cancels the pending
 * scan, detaches the limit listener and stops scanning.
 */
package com.tuya.smart.homepage.common.block.common

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.activator.config.api.IResponse
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock
import com.tuya.smart.homepage.repo.provider.RepoFactory
import com.tuya.smart.homepage.simple.SimpleMaxAllowDeviceNumLogic
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.utils.PreferencesGlobalUtil

/**
 * 模版中默认的模糊扫描逻辑, 适用于包含设备数据的数据类型
 */
class ScanBlock(lifecycleOwner: LifecycleOwner, private val resources: Resources) : ObservableBaseLogicBlock<Boolean>(lifecycleOwner, "start_auto_scan") {

    internal val tag = ScanBlock::class.java.simpleName

    /**
     * The limit object is built with a null argument. Its maxAllowNum is the upper bound used by
     * isDeviceBelowMaxNum.
     */
    private val deviceMaxAllowNum : SimpleMaxAllowDeviceNumLogic by lazy {
        SimpleMaxAllowDeviceNumLogic(null)
    }

    /**
     * Touching the lazy value here creates it during construction; onDestroy removes the observer
     * registered here.
     */
    init {
        deviceMaxAllowNum.addMaxAllowNumChangeListener()
    }

    private val handler by lazy {
        Handler()
    }

    /**
     * onResponse carries no data, and each call dispatches true.
     */
    private val response by lazy {
        object : IResponse {
            override fun onResponse() {
                dispatchDataChange(true)
            }
        }
    }

    /**
     * The runner reads scanTypes when it fires, not when it is posted, so a newer scan call within
     * the delay changes the types used.
     */
    private val runner = Runnable {
        L.d(tag, "scanning")
        if (scanTypes.isEmpty()) {
            TuyaDeviceActivatorManager.getDiscoverManager().startScan(response)
        } else {
            // For example, "mesh,normal" becomes [MESH, NORMAL] and is passed as varargs.
            val params = scanTypes.toTypedArray()
            TuyaDeviceActivatorManager.getDiscoverManager().startScan(response, *params)
        }

    }

    private val scanTypes: ArrayList<ScanType> = arrayListOf()

    /**
     * A null bundle can still pass every check, and it then scans with the default types.
     */
    override fun run(bundle: Bundle?) {
        L.d(tag, "receive start scan message")
        // The resource boolean is passed as the default value for the pack config key; the user
        // preference can still turn discovery off.
        if (!PackConfig.getBoolean(
                "is_open_home_device_discover",
                resources.getBoolean(R.bool.is_open_home_device_discover)
            ) || PreferencesGlobalUtil.getBoolean("home_device_discover_close")
        ) {
            // 没有该功能，或者用户手动关闭了这个功能
        } else {
            L.d(tag, "pre check ok")
            (MicroContext.findServiceByInterface(AbsFamilyService::class.java.name) as? AbsFamilyService)?.also { service ->
                // 是管理员，并且满足添加数量限制才搜索
                if (isAdmin(service) && isDeviceBelowMaxNum(service)) {
                    L.d(tag, "user check ok, start scan")
                    scan(bundle)
                }
            }
        }
    }

    private fun scan(bundle: Bundle?) {
        scanTypes.clear()
        // Tokens must match exactly, so unknown or space-padded names are skipped and a repeated
        // name is added twice.
        bundle?.getString("type")?.split(",")?.forEach {
            when (it) {
                "normal" -> {
                    scanTypes.add(ScanType.NORMAL)
                }
                "single" -> {
                    scanTypes.add(ScanType.SINGLE)
                }
                "mesh" -> {
                    scanTypes.add(ScanType.MESH)
                }
                "sig_mesh" -> {
                    scanTypes.add(ScanType.SIG_MESH)
                }
                "single_qr" -> {
                    scanTypes.add(ScanType.SINGLE_QR)
                }
                "ty_beacon" -> {
                    scanTypes.add(ScanType.TY_BEACON)
                }
            }
        }
        // Removing the runner before posting keeps at most one runner pending.
        handler.removeCallbacks(runner)
        handler.postDelayed(runner, 2000)
    }

    private fun isDeviceBelowMaxNum(familyService: AbsFamilyService) : Boolean {
        val currentHomeId = familyService.currentHomeId
        // A home id of 0 is treated as no current home, so the check fails and no scan starts.
        if (currentHomeId == 0L) {
            return false
        }
        val deviceDatas = RepoFactory.factoryDeviceCore()?.homeCacheDataInstance?.getHomeDeviceList(currentHomeId)
        // A missing repository or device list counts as zero devices. For example, with a maximum
        // of 10, 9 devices pass and 10 fail.
        val num = deviceDatas?.size ?: 0
        return num < deviceMaxAllowNum.maxAllowNum
    }

    private fun isAdmin(familyService: AbsFamilyService): Boolean {
        val currentHomeId = familyService.currentHomeId
        if (currentHomeId ==0L) {
            return false
        }
        val homeBean = RepoFactory.factoryDeviceCore()?.homeCacheDataInstance?.getHomeBean(currentHomeId)
        // A missing home bean counts as not admin.
        return homeBean?.isAdmin() ?: false
    }


    /**
     * stopScan is called even if no scan was ever started.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        handler.removeCallbacks(runner)
        deviceMaxAllowNum.removeObserver()
        TuyaDeviceActivatorManager.getDiscoverManager().stopScan()
    }

}
