/*
 * Five weather marks in a fixed declaration order, so SUNNY has ordinal 0 and SNOW has ordinal 4.
 */
package com.tuya.smart.uibizcomponents.home.weather.constant

enum class WeatherMark {
    /**
     * 展示天气-晴
     */
    SUNNY,

    /**
     * 展示天气-多云
     */
    CLEAR,

    /**
     * 展示天气-阴
     */
    CLOUD,

    /**
     * 展示天气-雨
     */
    RAINY,

    /**
     * 展示天气-雪
     */
    SNOW,
}
