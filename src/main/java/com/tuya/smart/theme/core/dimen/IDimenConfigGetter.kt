/*
 * Two lookups for one size: by a name string, or by a DimenType value.
 */
package com.tuya.smart.theme.core.dimen

import com.tuya.smart.theme.config.type.DimenType

/**
 * Sizes (dp) by name, such as "P4", "T4.h" or "1.5C1".
 */
interface IDimenConfigGetter {
    fun getDimen(dimenName: String): Float
    fun getDimen(dimenType: DimenType): Float
}
