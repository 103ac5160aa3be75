/*
 * Resolves theme dimensions as floats through ThemeConfig, and the enum overload looks up the
 * constant's name, so both overloads end in the same lookup.
 */
package com.tuya.smart.theme.core.dimen

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.DimenType

object DimenConfigGetter : IDimenConfigGetter {
    override fun getDimen(dimenName: String): Float {
        return ThemeConfig.getDimen(dimenName)
    }

    override fun getDimen(dimenType: DimenType): Float {
        return ThemeConfig.getDimen(dimenType.name)
    }

}
