/*
 * Ties the home page's device and group data to device-service events, Bluetooth state and
 * permission results for as long as its owner lives. onCreate registers generic data blocks under
 * event keys with the common logic service and installs device and group mappers on
 * FamilyHomeDataManager. It then subscribes three listeners. Device-service callbacks pack their
 * arguments into a Bundle and call executeBlock with the key registered earlier. Bluetooth
 * broadcasts re-run home data analysis, and two permission request codes are forwarded as a
 * "ble_and_location_permission_result" block. onDestroy removes the listeners and mappers that
 * onCreate installed.
 */
package com.tuya.smart.homepage.common.block.common.device

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.common.block.common.data.CommonBundleBlock
import com.tuya.smart.homepage.common.block.common.data.CommonIntBlock
import com.tuya.smart.homepage.common.block.common.data.CommonLongBlock
import com.tuya.smart.homepage.common.block.common.data.CommonStringBlock
import com.tuya.smart.homepage.common.block.inner.BlueAndLocationPermissionResultBlock
import com.tuya.smart.homepage.device.list.client.api.TuyaDeviceListBizClient
import com.tuya.smart.homepage.device.list.model.IUIDataHub
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback
import com.tuya.smart.homepage.utils.ConfigUtil
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.utils.BLEUtil

class HomeDeviceBlock(private val activity: FragmentActivity) : BaseLogicBlock(activity, "home_device") {

    /**
     * Compared with the "state" extra of the Bluetooth broadcast; same as
     * BluetoothAdapter.STATE_ON.
     */
    private val ble_open = BluetoothAdapter.STATE_ON

    private val ble_close = BluetoothAdapter.STATE_OFF

    private val tag = this::class.java.simpleName

    /**
     * Resolved on first access, which is the DeviceMapper/GroupMapper setup in onCreate. Both
     * mappers share this one hub.
     */
    private val hub: IUIDataHub by lazy {
        TuyaDeviceListBizClient.getManager(MicroContext.getApplication()).deviceListUseCase.uiDataHub
    }

    /**
     * Looked up once and cached. Only the permission callback uses it; onCreate and the device
     * listener look the service up again on each call.
     */
    private val mAbsHomeCommonLogicService: AbsHomeCommonLogicService? by lazy { MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
            AbsHomeCommonLogicService::class.java.name) }

    override fun onCreate(owner: LifecycleOwner) {
        (MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(
            AbsHomeCommonLogicService::class.java.name))?.apply {
            // Each key here must match an executeBlock key used by deviceListener. The optional
            // third argument names the Bundle entry the block reads, e.g. "home_device_remove"
            // reads the String put under "id" in onDeviceRemoved. "home_device_add" takes no entry
            // because onDevicesAdd sends a null Bundle.
            addLogic(CommonIntBlock(owner,"home_device_add"))
            addLogic(CommonStringBlock(owner,"home_device_remove","id"))
            addLogic(CommonLongBlock(owner, "home_group_add","id"))
            addLogic(CommonLongBlock(owner, "home_group_dissolved","id"))
            addLogic(CommonBundleBlock(owner, "home_device_name_change"))
            addLogic(CommonBundleBlock(owner, "home_group_name_change"))
        }
        // The device mapper gets an operation bridge bound to this activity. onDestroy replaces
        // both mappers with null.
        FamilyHomeDataManager.getInstance().setDataMapperListener(DeviceMapper(hub).also { it.setOperationBridge(DeviceOperationBridge(activity)) }, GroupMapper(hub))

        // register ble status change.
        LocalBroadcastManager.getInstance(activity).registerReceiver(bleReceiver, IntentFilter("com.tuya.smart.bluetooth.received"))
        // If the device service is not found, no device or group events reach this block.
        MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)?.registerDeviceServiceListener(deviceListener)
        MicroContext.findServiceByInterface<AbsHomepageTriggerService>(AbsHomepageTriggerService::class.java.name)?.apply {
            registerRequestPermissionsResultCallback(callback)
        }

    }

    /**
     * Does nothing; all of this block's work runs through the listeners set up in onCreate.
     */
    override fun run(bundle: Bundle?) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(bleReceiver)
        MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)?.unregisterDeviceServiceListener(deviceListener)
        // Clears the mappers so the manager no longer holds the hub or the activity-bound bridge
        // after destruction.
        FamilyHomeDataManager.getInstance().setDataMapperListener(null, null)

        MicroContext.findServiceByInterface<AbsHomepageTriggerService>(AbsHomepageTriggerService::class.java.name)?.apply {
            unregisterRequestPermissionsResultCallback(callback)
        }
    }

    /**
     * Requires both BLE support on the device and the adapter currently being on.
     */
    private fun isBLEEnabled(): Boolean {
        return ConfigUtil.hasSupportBLE(activity) && BLEUtil.checkBLEEnabled(activity)
    }

    /**
     * Re-runs the manager's data analysis with a null argument and an empty completion Runnable,
     * so nothing runs after it finishes.
     */
    fun updateBleStatus() {
        FamilyHomeDataManager.getInstance().analysisData(null, Runnable { })
    }

    private val bleReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing intent or extra gives 0, which matches neither STATE_ON nor STATE_OFF,
                // so the broadcast is ignored.
                val state = intent?.getIntExtra("state", 0) ?: 0
                L.d(tag, "bluetooth state change:${state}")
                when (state) {
                    ble_open -> {
                        // Both branches refresh only when isBLEEnabled() reports true at the
                        // moment the broadcast is handled.
                        if (isBLEEnabled()) {
                            updateBleStatus()
                        }
                    }
                    ble_close -> {
                        if (isBLEEnabled()) {
                            updateBleStatus()
                        }
                    }
                }
            }
        }
    }

    private val callback by lazy {
        object : PermissionResultCallback(activity) {
            override fun onRequestPermissionsResult(activity: FragmentActivity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                L.d("HomeDeviceBlock", "onRequestPermissionsResult${requestCode},${grantResults.isNotEmpty()}")
                // An empty result array, such as from an interrupted request, is dropped before
                // the request code is checked.
                if (grantResults.isEmpty()) {
                    return
                }
                // Only the home refresh location and Bluetooth codes are forwarded. The receiving
                // block reads which one it was from "requestCode".
                if (requestCode == BlueAndLocationPermissionResultBlock.HOME_REFRESH_REQUST_LOCATION_PERMISSION_CODE || requestCode == BlueAndLocationPermissionResultBlock.HOME_REFRESH_REQUST_BLUE_PERMISSION_CODE) {
                    val bundle = Bundle()
                    bundle.putInt("requestCode", requestCode)
                    mAbsHomeCommonLogicService?.executeBlock("ble_and_location_permission_result", bundle)
                }
            }

            /**
             * This overload has no activity, so it passes the block's own activity to the full
             * handler above.
             */
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                onRequestPermissionsResult(this@HomeDeviceBlock.activity, requestCode, permissions, grantResults)
            }
        }
    }

    private val deviceListener by lazy {
        object : OnDeviceServiceListener {
            override fun onDeviceRemoved(devId: String?) {
                log(tag, "onDeviceRemoved => $devId")
                // The service is looked up on each event. If it is absent, the event is silently
                // dropped. The "id" key matches the CommonStringBlock set up for
                // "home_device_remove".
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_device_remove",Bundle().apply {
                    putString("id",devId)
                })
            }

            override fun onDeviceNameChanged(devId: String?, newName: String?) {
                log(tag, "onDeviceNameChanged => $devId,$newName")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_device_name_change",Bundle().apply {
                    putString("id",devId)
                    putString("name",newName)
                })
            }

            /**
             * Neither the added ids nor roomRelationChanged is forwarded; the block receives a
             * null Bundle.
             */
            override fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean) {
                log(tag, "onDevicesAdd")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_device_add",null)
            }

            override fun onGroupDissolved(groupId: Long) {
                log(tag, "onGroupDissolved => $groupId")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_group_dissolved",Bundle().apply {
                    putLong("id",groupId)
                })
            }

            override fun onGroupNameChanged(groupId: Long, newName: String?) {
                log(tag, "onGroupNameChanged => $groupId,$newName")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_group_name_change",Bundle().apply {
                    putLong("id",groupId)
                    putString("name",newName)
                })
            }

            override fun onGroupAdd(groupId: Long) {
                log(tag, "onGroupAdd => $groupId")
                MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_group_add",Bundle().apply {
                    putLong("id",groupId)
                })
            }

            /**
             * The three share callbacks only log and trigger no block.
             */
            override fun onShareDeviceChanged(deviceBeans: MutableList<DeviceBean>?) {
                log(tag, "onShareDeviceChanged")
            }

            override fun onShareGroupChanged(groupBeans: MutableList<GroupBean>?) {
                log(tag, "onShareGroupChanged")
            }

            override fun onShareFamilyRemoved() {
                log(tag, "onShareFamilyRemoved")
            }

        }
    }
}
