/*
 * Handles two kinds of broadcast: a cancel action that closes the find notification, and batched
 * Bluetooth LE scan results. Each scan result with manufacturer data under ID 76 becomes a UUID
 * string via ScanFilterUtil and goes to dealNearUnlock. dealNearUnlock marks that UUID as being
 * handled in LockGeoFenceUtil, then queues BleNearUnlockService work with the UUID as the "uuid"
 * extra. A UUID already marked is skipped, so repeated sightings do not queue duplicate work.
 */
package com.tuya.smart.nearunlock.receiver

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.nearunlock.manager.FindNotifyInstance
import com.tuya.smart.nearunlock.service.BleNearUnlockService
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil
import com.tuya.smart.nearunlock.util.ScanFilterUtil

class BleUnLockIBeaconScanReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "Geofence"
        const val ACTION_CANCEL_NOTIFY = "CANCEL_NOTIFY"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        L.d(TAG, intent?.toString() ?: "intent = null")
        if (TextUtils.equals(
                intent?.action,
                ACTION_CANCEL_NOTIFY
            )
        ) {
            FindNotifyInstance.getInstance().closeNotify()
            return
        }

        L.e(TAG,"receiver beacon")

        // The scan error code and result list extras are read only on API 26 and above; on older
        // versions a scan broadcast does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val errorCode =
                intent?.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1)
            // A null intent yields null here, which is not -1, so it returns too.
            if (errorCode != -1) {
                return
            }
            val scanResult =
                intent?.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT) as? List<ScanResult>
                    ?: return
            if (scanResult.isNotEmpty()) {
                for (result in scanResult) {
                    val scanRecord = result?.scanRecord
                    L.d(TAG,"scanRecord info: ${scanRecord?.toString()}")
                    // 76 (0x004C) 为 iBeacon 使用的厂商标识
                    val manufacturerSd =
                        scanRecord?.getManufacturerSpecificData(76) ?: continue
                    val uuid = ScanFilterUtil.manufacturerDataToUuid(manufacturerSd)

                    //这里可以自己实现算法来计算蓝牙信号值来确定距离远近

                    dealNearUnlock(context,uuid)
                }
            }
        }
    }

    private fun dealNearUnlock(context: Context, uuid: String) {
        L.d(TAG,"dealNearUnlock. uuid: $uuid")
        if(uuid.isBlank()){
            L.e(TAG,"illegal uuid: $uuid")
            return
        }

        //防重复靠近
        if (LockGeoFenceUtil.isDevNearUnlockInDealingStatus(uuid)) {
            L.d(TAG,"device ibeacon is already received, now dealing status.")
            return
        }

        // The status is set before queuing, so a later result for the same UUID, even in this same
        // batch, is dropped by the check above.
        LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(uuid,true)
        val params = Intent().apply {
            putExtra("uuid", uuid)
        }
        BleNearUnlockService.enqueueWork(context,params)
    }

}
