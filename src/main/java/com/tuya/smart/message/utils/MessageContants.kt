/*
 * Holds shared constants: a request code, a push type number and a URL format string with two %s
 * slots.
 */
package com.tuya.smart.message.utils

class MessageContants{
    companion object {
        val LINE_MANAGER_ACTIVITY_REQUEST_CODE = 0b100000000
        val LINE_PUSH_TYPE = 6
        val NATIVE_URL = "%s://%s/path/lineNotify"
    }
}
