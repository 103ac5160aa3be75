/*
 * Declares the type and size properties a common button exposes, with their integer constants and
 * source-only IntDef annotations so lint can check values assigned to them.
 */
package com.tuya.smart.widget.common.button.api

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

interface ITYCommonButton {
    /**
     * Button type
     */
    @ButtonType
    var buttonType: Int
    /**
     * Button size
     */
    @ButtonSize
    var buttonSize: Int
    @IntDef(value = [ITYCommonButton.TYPE_PRIMARY, ITYCommonButton.TYPE_SECONDARY, ITYCommonButton.TYPE_PRIMARY_GUIDE, ITYCommonButton.TYPE_SECONDARY_GUIDE])
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType
    @IntDef(value = [ITYCommonButton.SIZE_LARGE, ITYCommonButton.SIZE_SMALL])
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonSize
    /**
     * Type values 0 to 3 and size values 0 and 1 overlap, so only the annotations tell them apart.
     */
    companion object {
        const val TYPE_PRIMARY = 0
        const val TYPE_SECONDARY = 1
        const val TYPE_PRIMARY_GUIDE = 2
        const val TYPE_SECONDARY_GUIDE = 3

        const val SIZE_LARGE = 0
        const val SIZE_SMALL = 1
    }
}
