package com.tuya.smart.homepage.bean

import android.app.Activity
import com.tuya.smart.home.sdk.bean.HomeBean

/**
 * Data Contract between components and components
 */
data class HomeDataWrapper (
    val activity: Activity,
    var homeBean: HomeBean? = null,
    var errCode: String? = null,
    var errMsg: String? = null
)
