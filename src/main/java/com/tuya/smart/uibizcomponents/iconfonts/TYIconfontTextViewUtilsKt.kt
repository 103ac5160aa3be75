/*
 * Shows an iconfont glyph in a TextView: the style selects the font asset and glyph table held by
 * the shared TypefaceManager, and the key selects the glyph.
 */
package com.tuya.smart.uibizcomponents.iconfonts

import android.widget.TextView

fun TextView.setIconfont(iconfontStyle: String? = null, key: String) {
    // Fall back to the style configured in the application's manifest meta-data
    val style = if (iconfontStyle.isNullOrEmpty()) {
        context.applicationInfo.metaData?.getString("TUYA_ICONFONT_STYLE")
    } else {
        iconfontStyle
    }

    // A style that is still null, with no argument and no meta-data, resolves to default_iconfont
    // inside TypefaceManager.
    val typeface = TypefaceManager.instance(context).getTypeface(style)
    // If the font cannot be loaded, the current typeface stays, but the text is still set, to null
    // when no glyph matches.
    typeface?.let {
        this.typeface = it
    }
    this.text = TypefaceManager.instance(context).getIconfontValue(style, key)
}

fun TextView.setIconfont(key: String) {
    setIconfont(null, key)
}
