/*
 * Exposes the TextView iconfont extension as static methods callable from Java; the one-argument
 * form passes a null style, so the manifest's default style applies.
 */
package com.tuya.smart.uibizcomponents.iconfonts

import android.widget.TextView

object TYIconfontTextViewUtils {
    @JvmStatic
    fun setIconfont(textView: TextView, key: String) {
        setIconfont(textView, null, key)
    }

    @JvmStatic
    fun setIconfont(textView: TextView, iconfontStyle: String? = null, key: String) {
        textView.setIconfont(iconfontStyle, key)
    }
}
