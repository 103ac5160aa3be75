/*
 * Integer codes for the weather background style: animation is 0, static icon is 1 and network
 * picture is 2.
 */
package com.tuya.smart.uibizcomponents.home.weather.constant

object WeatherBackgroundStyle {
    /**
     * 动画
     */
    const val ANIMATION = 0

    /**
     * 静态图标
     */
    const val STATIC_ICON = 1

    /**
     * 网络图片
     */
    const val NETWORK_PIC = 2
}
