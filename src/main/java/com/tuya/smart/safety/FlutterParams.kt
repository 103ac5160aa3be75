/*
 * Holds the string keys, and the mobile and email values, that FlutterRoute writes into the
 * Bundles it passes to UrlRouter.
 */
package com.tuya.smart.safety

class FlutterParams {
    companion object {
        const val CHANGE_TYPE = "changeType"
        const val MOBILE = "mobile"
        const val EMAIL = "email"
        const val PASSWORD = "password"
        const val COUNTRY_CODE = "countryCode"
        const val ACCOUNT = "account"
        const val VIEW_TYPE = "viewType"
    }
}
