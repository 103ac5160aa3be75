/*
 * Keeps the side padding in dp, 16 by default, and converts it with the screen density.
 */
package com.tuya.smart.uicomponents.thirdparty.bean

import android.content.Context
import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The third-party services title's configured features: its side padding in dp (the context getter
 * gives pixels).
 */
class ThirdPartyFeatureBean : FeatureBaseBean() {
    var padding: Float = 16f

    /**
     * Unrounded: 16 dp at density 3 gives 48f.
     */
    fun getPadding(context: Context): Float = padding * context.resources.displayMetrics.density
}
