/*
 * Maps the two font ThemeTypes to the matching font name in ThemeBean.font, and returns an empty
 * string for any other type or for a font that is not set.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.type.ThemeType

object FontTransformer {

    fun getFont(type: ThemeType, themeBean: ThemeBean): String {
        return when (type) {
            ThemeType.APP_FONT -> {
                themeBean.font.appFont ?: ""
            }
            ThemeType.APP_BOLD_FONT -> {
                themeBean.font.appBoldFont ?: ""
            }
            else -> ""
        }
    }

}
