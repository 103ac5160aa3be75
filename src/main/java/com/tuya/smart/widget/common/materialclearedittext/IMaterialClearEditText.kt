/*
 * Defines the contract for a clearable material edit text with rounded corners: callers register
 * click, text and focus callbacks, style the field and its clear icon, and read back the content
 * or the inner edit text.
 */
package com.tuya.smart.widget.common.materialclearedittext

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View

import com.tuya.smart.uicommoncomponents.api.ITYCommonRoundCorner
import com.tuya.smart.widget.TYEditText

interface IMaterialClearEditText : ITYCommonRoundCorner {
    fun setClearClickListener(listener: View.OnClickListener)
    fun addEditTextChangedListener(textWatcher : TextWatcher)
    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
    fun setEditTextBackgroundColor(bgColor: Int)
    fun setEditClearImgTintColor(imgTintColor: Int)
    fun setClearIcon(etDeleteIcon: Drawable?)
    fun setEditHint(hintText: String?)
    fun setEditTextSize(textSize: Float)
    fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setEditTextStr(str: String)
    fun clearEditTextFocus()
    fun setShowClearButton(show: Boolean)
    fun setSigleOmit(isSingleOmit: Boolean)
    /**
     * Returns the field's text; the implementation trims it at both ends.
     */
    fun getEditTextContent(): String
    fun getEditText() : TYEditText?
}
