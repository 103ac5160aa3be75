package com.tuya.smart.uibizcomponents.home.weather.api

import android.view.View

/**
 * 首页天气根布局接口
 */
interface ITYHomeWeather {

    /**
     * 设置天气图标
     */
    fun setWeatherInfo(mark: String?, iconUrl: String)

    /**
     * 设置当前城市
     */
    fun setCityInfo(city: String?, condition: String?)

    /**
     * 设置温度
     */
    fun setTemperature(temperature: CharSequence?)

    /**
     * 设置当前湿度温度空气质量等
     */
    fun setDashboardInfo(name: String?, value: String?, index: Int)

    /**
     * 设置更多仪表盘信息
     */
    fun setDashboardInfos(pairs: List<Pair  <String,  String > >?)

    /**
     * 清除仪表盘信息
     */
    fun clearDashboardInfo(index: Int)

    /**
     * 清除所有仪表盘信息
     */
    fun clearAllDashboardInfos()

    /**
     * 设置右上角按钮图标
     */
    fun setMenuResource(resId: Int)

    /**
     * 设置右上角按钮点击事件
     */
    fun setOnMenuClickListener(listener: View.OnClickListener)
}
