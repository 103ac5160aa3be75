/*
 * Turns a dimension expression string into a float, either in dp or in pixels. A string that
 * parses as a number is returned as it is. Any other string is split into signed tokens. Each
 * token is either read as a number or looked up as a theme dimension name, and the signed results
 * are summed. The pixel variant converts the dp sum with the theme's dp-to-pixel helper, using the
 * application context.
 */
package com.tuya.smart.uibizcomponents.utils

import com.tuya.smart.TYThemeUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object UIBizComponentUtils {

    @JvmStatic
    fun calculateDimenExpressionPixel(expression: String?): Float {
        return TYThemeUtil.dp2px(
            MicroContext.getApplication(),
            calculateDimenExpressionDp(expression)
        ).toFloat()
    }

    @JvmStatic
    fun calculateDimenExpressionDp(expression: String?): Float {
        // A null expression yields 0.
        if (expression == null) {
            return 0f
        }
        val directFloatValue = expression.toFloatOrNull()
        if (directFloatValue != null) {
            return directFloatValue
        } else {
            // Each match is an optional sign followed by word characters or dots. For example,
            // "12+gap-3" gives "12", "+gap" and "-3", which sum to 12 + dimen(gap) - 3.
            val pattern = "([+-]?[\\w.]+)"
            var result = 0f
            Pattern.compile(pattern).matcher(expression).let {
                while (it.find()) {
                    runCatching {
                        it.group()
                    }.onSuccess { item ->
                        item?.let {
                            // A signed numeric token such as "-3" parses here with its sign, so
                            // only name tokens reach the sign checks below.
                            val floatValue = it.toFloatOrNull()
                            if (floatValue != null) {
                                result += floatValue
                            } else {
                                // The sign is stripped before the theme lookup and then applied to
                                // the looked-up value.
                                if (it.startsWith("-")) {
                                    result -= TyTheme.getDimen(it.substring(1))
                                } else if (it.startsWith("+")) {
                                    result += TyTheme.getDimen(it.substring(1))
                                } else {
                                    result += TyTheme.getDimen(it)
                                }
                            }
                        }
                    }
                }
            }
            return result
        }
    }
}
