/*
 * Resolves a theme attribute into a TypedValue, following references to the final value.
 */
package com.tuya.smart.album.extend

import android.content.Context
import android.util.TypedValue

fun Context.getTypedValueByAttribute(attributeId: Int): TypedValue {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeId, typedValue, true)
    return typedValue
}
