/*
 * Send debug, info and error messages to L, each under a tag made of the tyScan_ prefix plus an
 * optional suffix.
 */
package com.tuya.smart.activator.scan.constant

import com.tuya.smart.android.common.utils.L

fun logd(msg: String, specialTag: String = "") {
    L.d("tyScan_$specialTag", msg)
}

fun logi(msg: String, specialTag: String = "") {
    L.i("tyScan_$specialTag", msg)
}

fun loge(msg: String, specialTag: String = "") {
    L.e("tyScan_$specialTag", msg)
}
