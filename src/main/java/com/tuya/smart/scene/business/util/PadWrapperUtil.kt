/*
 * Passes pad-mode checks and pad popup and dialog sizing straight through to PadUtil, with no
 * logic of its own.
 */
package com.tuya.smart.scene.business.util

import android.content.Context
import com.syteno.stencil.utils.PadUtil

object PadWrapperUtil {

    fun getPadPopupSizeSpec(context: Context): IntArray {
        return PadUtil.getPadPopupSizeSpec(context)
    }

    fun getMaxWidthForDialogOnPad(context: Context): Int {
        return PadUtil.getMaxWidthForDialogOnPad(context)
    }

    fun isPadMode(): Boolean {
        return PadUtil.isPad()
    }
}
