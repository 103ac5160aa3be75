/*
 * Contract for building a dialog's content view from a Context.
 */
package com.tuya.smart.widget.common.dialog

import android.content.Context
import android.view.View

internal interface IContentViewProvider {
    fun getContentView(context: Context): View
}
