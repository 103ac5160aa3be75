/*
 * Debug-logs a message under the os_app tag, prefixed by the block name.
 */
package com.tuya.smart.homepage.api

import com.tuya.smart.android.common.utils.L

fun log(blockName: String, msg: String) {
    L.d("os_app", "$blockName ==> $msg")
}
