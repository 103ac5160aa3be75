/*
 * Mutable holder for a nullable list of HomeBeans and a nullable HomeBean.
 */
package com.tuya.smart.homepage.bean

import com.tuya.smart.home.sdk.bean.HomeBean

data class HomeChangeBean(
    var families: List<HomeBean>?,
    var home: HomeBean?,
)
