/*
 * Asks the BLE plugin to refresh the status of beacon devices that the cached home data lists as
 * offline. It uses the family id tracked by SimpleFamilyIdLogic. The query result is only logged.
 */
package com.tuya.smart.homepage.common.block.inner

import android.os.Bundle

import androidx.lifecycle.LifecycleOwner

import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.repo.provider.RepoFactory
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.sdk.api.IResultCallback

private const val TAG = "BeaconStatusUpdateBlock"

class BeaconStatusUpdateBlock(private val lifecycleOwner: LifecycleOwner) :
    BaseLogicBlock(lifecycleOwner, "home_update_beacon_status") {

    /**
     * Built on first run and starts listening then, so later runs read whichever family id it
     * currently tracks.
     */
    private val familyId by lazy {
        SimpleFamilyIdLogic(lifecycleOwner, null).apply { addListener() }
    }

    override fun run(bundle: Bundle?) {
        RepoFactory.factoryDeviceCore()
            ?.homeCacheDataInstance
            ?.getHomeBean(familyId.familyId)
            ?.let {
                // The device list is copied into a new ArrayList before filtering. An empty list
                // ends the run with no query.
                ArrayList(it.deviceList).takeIf { list -> list.isNotEmpty() }?.run {
                    val beaconofflineIds = mutableListOf<String>().apply {
                        // Keeps only beacons that are offline. For devices A (offline beacon), B
                        // (online beacon) and C (offline non-beacon), the result is just A's id.
                        this@run.filter { device -> device.isBeacon && !device.isOnline }.forEach { bean ->
                            add(bean.devId)
                        }
                    }
                    L.d(TAG, "beaconofflineIds " + beaconofflineIds.size)
                    if (beaconofflineIds.isNotEmpty()) {
                        val service: ITuyaBlePlugin? =
                            PluginManager.service(ITuyaBlePlugin::class.java)
                        // Nothing is sent if the plugin or its beacon manager is absent, and both
                        // callbacks only log.
                        service?.tuyaBeaconManager?.queryDevicesStatus(beaconofflineIds, object :
                            IResultCallback {
                            override fun onError(code: String?, error: String?) {
                                L.d(TAG, "queryDevicesStatus onError:$error")
                            }

                            override fun onSuccess() {
                                L.d(TAG, "queryDevicesStatus onSuccess")
                            }

                        })
                    }
                }
            }

    }


}
