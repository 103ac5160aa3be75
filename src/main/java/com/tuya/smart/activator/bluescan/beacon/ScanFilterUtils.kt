package com.tuya.smart.activator.bluescan.beacon

import android.bluetooth.le.ScanFilter

/**
 *    desc   : Scan Filter Utils
 */
object ScanFilterUtils {

    /**
     * Company identifier passed to setManufacturerData, so the payload bytes below are compared
     * only for advertisements carrying this ID.
     */
    private const val MANUFACTURER_ID = 0x004c

    /**
     * The filter matches only manufacturer data that starts with this exact byte sequence under
     * the given company ID; changing any byte changes which advertisements pass.
     */
    fun createScanFilter(): ScanFilter =
        ScanFilter.Builder()
            .setManufacturerData(
                MANUFACTURER_ID,
                byteArrayOf(
                    0x02,              // Beacon 子类型
                    0x15,              // 数据长度
                    // UUID (16 字节)
                    0x70, 0x6C, 0x75, 0x67, 0x26, // plug&
                    0x70, 0x6C, 0x61, 0x79,       // play
                    0x69, 0x62, 0x65, 0x61,       // ibea
                    0x63, 0x6F, 0x6E,             // con
                    // Major (2 字节)
                    0x00, 0x00,
                    // Minor (2 字节)
                    0x00, 0x00,
                    // RSSI (1 字节)
                    -50                           // 对应 Android端 -50
                )
            )
            .build()
}
