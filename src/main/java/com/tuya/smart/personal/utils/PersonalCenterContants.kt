/*
 * Holds the shared string constant EXTRA_SERVICE_TYPE for code in this package.
 */
package com.tuya.smart.personal.utils

class PersonalCenterContants {
    companion object {
        const val EXTRA_SERVICE_TYPE = "extra_service_type"
    }
}
