/*
 * Turns a dimension name, optionally prefixed by a numeric multiplier, into a float size. getDimen
 * strips the multiplier with a regex and resolves the rest to a DimenType, either alone or as a
 * two-part "type.subtype" or "type_subtype" name. It then reads the matching field by reflection
 * from the SizeBean section that the name's prefix selects, and uses ThemeBean only for corner
 * styles. Any name or value that cannot be resolved yields 0f.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.CornerSizeBean
import com.tuya.smart.theme.config.bean.IconFontSize
import com.tuya.smart.theme.config.bean.ImageSizeBean
import com.tuya.smart.theme.config.bean.SizeBean
import com.tuya.smart.theme.config.bean.SpaceSizeBean
import com.tuya.smart.theme.config.bean.TextSizeBean
import com.tuya.smart.theme.config.bean.TextSizeInfoBean
import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.type.CornerType
import com.tuya.smart.theme.config.type.DimenType
import com.tuya.smart.theme.config.type.TextDimenType
import java.util.Locale
import java.util.regex.Pattern

object DimenTransformer {

    /**
     * Group 1 is an optional leading number and group 3 is the dimension name, made of word
     * characters and dots; because group 1 is greedy, "1.5p2" splits into 1.5 and "p2".
     */
    private const val REGEX = "^(\\d*([.]\\d*)?)?([\\w.]+)$"

    fun getDimen(_name: String, themeBean: ThemeBean, sizeBean: SizeBean): Float {
        //匹配特殊情况
        var coe: Float = 1.0f
        var name = _name
        try {
            val pattern = Pattern.compile(REGEX)
            val matcher = pattern.matcher(_name)
            if (matcher.find()) {
                matcher.group(1)?.let {
                    if (it.isNotEmpty()) {
                        // A prefix that is not a valid number, such as a lone "." in ".p1", gives
                        // a coefficient of 0, so the whole result becomes 0.
                        coe = it.toFloatOrNull() ?: 0f
                    }
                }
                // If the regex finds no match, name keeps the raw input and coe stays 1.
                name = matcher.group(3) ?: ""

            }
        } catch (e: Exception) {
        }
        var dimenTypeName = ""
        // This default subfield is used only by the text branch, and only when the whole name is a
        // plain DimenType with no suffix.
        var textSizeType: String = TextDimenType.F.name.lowercase(Locale.getDefault())

        try {
            // First the whole name is tried as a DimenType; if that fails, the fallback expects a
            // first part that is the DimenType and a second part that is the text size subfield.
            dimenTypeName = DimenType.valueOf(name.uppercase(Locale.ROOT)).name
        } catch (e: IllegalArgumentException) {
            // Dots take priority over underscores, so a name containing both is split on "." only;
            // any part count other than two returns 0f.
            var splits = when {
                name.contains(".") -> {
                    name.split(".")
                }
                name.contains("_") -> {
                    name.split("_")
                }
                else -> {
                    return 0f
                }
            }
            if (splits.size != 2) {
                return 0f
            }
            dimenTypeName = try {
                DimenType.valueOf(splits[0].uppercase(Locale.getDefault())).name
            } catch (e: IllegalArgumentException) {
                return 0f
            }
            textSizeType = splits[1]
        }




        // The early "return 0f" calls inside the branches leave the function directly and skip the
        // multiplication; the result is 0 either way.
        return coe * when {
            // IC has to be tested before I, because every IC name also starts with I.
            dimenTypeName.startsWith("IC") -> {
                val sizeIcon = sizeBean.iconfont ?: return 0f
                runCatching {
                    // Fields are matched to the DimenType name ignoring case; a missing field, a
                    // non-Float value or a reflection error all give 0f.
                    IconFontSize::class.java.declaredFields.find {
                        it.name.equals(dimenTypeName, true)
                    }?.run {
                        isAccessible = true
                        get(sizeIcon) as? Float
                    }
                }.getOrNull() ?: 0f
            }

            dimenTypeName.startsWith("I") -> {
                val sizeImage = sizeBean.image ?: return 0f
                runCatching {
                    ImageSizeBean::class.java.declaredFields.find {
                        it.name.equals(dimenTypeName, true)
                    }?.run {
                        isAccessible = true
                        get(sizeImage) as? Float
                    }
                }.getOrNull() ?: 0f
            }

            dimenTypeName.startsWith("P") -> {
                val sizePadding = sizeBean.padding ?: return 0f
                runCatching {
                    SpaceSizeBean::class.java.declaredFields.find {
                        it.name.equals(dimenTypeName, true)
                    }?.run {
                        isAccessible = true
                        get(sizePadding) as? Float
                    }
                }.getOrNull() ?: 0f
            }

            dimenTypeName.startsWith("C") -> {//圆润度只读取配置文件
                val circleSize = sizeBean.circle ?: return 0f
                // The digit after C picks which corner style in ThemeBean applies: C1 for buttons,
                // C2 for alerts and C3 for cards; any other C name returns 0f.
                val cornerType = when {
                    dimenTypeName.startsWith("C1") -> {
                        themeBean.corner.buttonCornerType
                    }
                    dimenTypeName.startsWith("C2") -> {
                        themeBean.corner.alertCornerType
                    }
                    dimenTypeName.startsWith("C3") -> {
                        themeBean.corner.cardCornerType
                    }
                    else -> return 0f
                }
                // A straight corner style replaces the configured radius with padding p1, but this
                // path still needs sizeBean.circle to be non-null to get this far.
                if (cornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)) {
                    sizeBean.padding?.p1 ?: 0f
                } else {
                    runCatching {
                        CornerSizeBean::class.java.declaredFields.find {
                            it.name.equals(dimenTypeName, true)
                        }?.run {
                            isAccessible = true
                            get(circleSize) as? Float
                        }
                    }.getOrNull() ?: 0f
                }

            }

            dimenTypeName.startsWith("T") -> {
                val sizeText = sizeBean.text ?: return 0f
                // Text sizes take two reflective lookups. The field named by the DimenType gives a
                // TextSizeInfoBean, and that bean's field named by textSizeType, "f" by default,
                // gives the Float.
                val typeSize = runCatching {
                    TextSizeBean::class.java.declaredFields.find {
                        it.name.equals(dimenTypeName, true)
                    }?.run {
                        isAccessible = true
                        get(sizeText) as? TextSizeInfoBean
                    }
                }.getOrNull() ?: return 0f
                runCatching {
                    TextSizeInfoBean::class.java.declaredFields.find {
                        it.name.equals(textSizeType, true)
                    }?.run {
                        isAccessible = true
                        get(typeSize) as? Float
                    }
                }.getOrNull() ?: 0f
            }
            else -> 0f
        }

    }


}
