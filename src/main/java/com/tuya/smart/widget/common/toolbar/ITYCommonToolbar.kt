/*
 * Fluent contract for the common toolbar. The setters return the concrete TYCommonToolbar so calls
 * can be chained, and the two getters return the action view at an index, or null when that index
 * has no view.
 */
package com.tuya.smart.widget.common.toolbar

import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

import com.tuya.smart.widget.common.toolbar.bean.ToolbarBean

interface ITYCommonToolbar {
   fun setToolbarBackgroundColor(color: Int) : TYCommonToolbar
   fun getToolbar(): Toolbar?
   fun setTitle(title: String): TYCommonToolbar
   fun setTitle(@StringRes title: Int): TYCommonToolbar
   fun hideTitleBarLine(): TYCommonToolbar
   fun addBackAction(listener: View.OnClickListener): TYCommonToolbar
   fun addLeftAction(action: ToolbarBean): TYCommonToolbar
   fun removeAllLeftActions(): TYCommonToolbar
   fun addRightAction(action: ToolbarBean): TYCommonToolbar
   fun removeAllRightActions(): TYCommonToolbar
   fun getLeftAction(index: Int): View?
   fun getRightAction(index: Int): View?
}
