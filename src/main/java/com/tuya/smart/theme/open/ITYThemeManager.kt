/*
 * Declares the theme palette a caller can query, including accent, background, card, alert,
 * headline and text colors. Each query takes no arguments and returns an Int color, so an
 * implementation answers from whatever palette it currently holds.
 */
package com.tuya.smart.theme.open

interface ITYThemeManager {

    fun getThemeColor(): Int
    fun getWarningColor(): Int
    fun getTipsColor(): Int
    fun getGuideColor(): Int

    fun getTabBarSelectedColor(): Int

    fun getBackgroundColor(): Int
    fun getNavigatorBgColor(): Int

    fun getBottomTabBarBgColor(): Int
    fun getCardBgColor(): Int

    fun getAlertBgColor(): Int

    fun getAlertMaskColor(): Int
    fun getListCellBgColor(): Int

    fun getHeadLineColor(): Int
    fun getSubHeadColor(): Int

    fun getAuxiLibiaryColor(): Int

    fun getDisableColor(): Int

    fun getThemeTextColor(): Int

    fun getWarningTextColor(): Int

    fun getTipsTextColor(): Int

    fun getGuideTextColor(): Int

    fun getNavigatorTextColor(): Int
}
