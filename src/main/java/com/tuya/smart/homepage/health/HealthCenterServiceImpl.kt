/*
 * Reads the "is_health_support" flag from PackConfig, using the app's R.bool.is_health_support
 * resource as the default.
 */
package com.tuya.smart.homepage.health

import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.service.R
import com.tuya.smart.tuyapackconfig.PackConfig

fun isSupportSportsHealth(): Boolean {
    return PackConfig.getBoolean(
        "is_health_support",
        MicroContext.getApplication().applicationContext.resources.getBoolean(R.bool.is_health_support)
    )
}
