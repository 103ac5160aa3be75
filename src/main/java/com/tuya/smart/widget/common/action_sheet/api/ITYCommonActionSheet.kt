/*
 * Declares the contract for an action sheet: its title or title view, option texts or a custom
 * RecyclerView adapter, the cancel text, show and cancel calls, and two single-method listeners
 * that receive the sheet back.
 */
package com.tuya.smart.widget.common.action_sheet.api

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ITYCommonActionSheet{
    var title:CharSequence?
    var titleView:View?
    var options:List<CharSequence>
    var cancelButtonText:CharSequence?
    var onSelectListener: OnSelectListener?
    var onCancelListener:OnCancelListener?
    var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    fun show()
    fun cancel()

    fun interface OnSelectListener {
        fun onSelect(actionSheet: ITYCommonActionSheet, index: Int, option: CharSequence)
    }
    fun interface OnCancelListener {
        fun onCancel(actionSheet: ITYCommonActionSheet)
    }
}
