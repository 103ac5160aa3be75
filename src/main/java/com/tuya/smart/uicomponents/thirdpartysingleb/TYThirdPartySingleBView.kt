/*
 * Reuses the multi-service tile's layout unchanged and only adds a setter for the name text.
 */
package com.tuya.smart.uicomponents.thirdpartysingleb

import android.content.Context
import android.util.AttributeSet
import com.tuya.smart.uicomponents.thirdpartymultib.TYThirdPartyMultiBView

/**
 * The one third-party service entry, when the user has a single service: the entry of a row, alone.
 */
class TYThirdPartySingleBView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TYThirdPartyMultiBView(context, attrs) {
    fun setItemNameViewAlexa(name: String?) {
        // A null name shows empty text.
        itemNameViewAlexa.text = name
    }
}
