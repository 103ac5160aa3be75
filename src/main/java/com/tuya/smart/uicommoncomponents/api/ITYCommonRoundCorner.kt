package com.tuya.smart.uicommoncomponents.api

/**
 * Radii arrays run clockwise from the top left; the unit-less overloads take dp.
 */
interface ITYCommonRoundCorner {

    /**
     * 传入圆角数值，单位默认为dp
     *
     * @param radius 圆角数值
     */
    fun setCornerRadius(radius: Float)

    /**
     * 传入圆角数值，以及数值对应的单位
     *
     * @param radius 圆角数值
     * @param unit 圆角数值对应的单位
     */
    fun setCornerRadius(radius: Float, unit: Int)

    /**
     * 传入不同圆角数值，单位默认为dp.
     *
     *
     * 当数组长度大于4时，仅使用前4个值进行设置；
     * 当数组长度小于4时，未设置的值默认为0.
     *
     * @param radii 圆角数值数组，左上，右上，右下，左下
     */
    fun setCornerRadii(radii: FloatArray)

    /**
     * 传入不同圆角数值，以及数值对应的单位.
     *
     *
     * 当数组长度大于4时，仅使用前4个值进行设置；
     * 当数组长度小于4时，未设置的值默认为0.
     *
     * @param radii 圆角数值数组，左上，右上，右下，左下
     * @param unit  圆角数值对应的单位
     */
    fun setCornerRadii(radii: FloatArray, unit: Int)
}
