/*
 * Declares the contract for a text input with a clear button that also has the round-corner
 * behaviour of ITYCommonRoundCorner. Callers can reach the inner TYEditText through getEditText,
 * or use the pass-through setters for text, hint, size, focus, input limits, IME options and
 * listeners.
 */
package com.tuya.smart.widget.common.clearedittext

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.tuya.smart.uicommoncomponents.api.ITYCommonRoundCorner
import com.tuya.smart.widget.TYEditText

interface IClearEditText : ITYCommonRoundCorner {
    /**
     * 设置字体大小
     */
    fun setEditTextSize(textSize: Float)
    /**
     * 获取EditText
     */
    fun getEditText(): TYEditText?
    /**
     * 设置EditText背景
     */
    fun setEditTextBackgroundColor(bgColor: Int)
    /**
     * 设置删除按钮
     */
    fun setClearIcon(etDeleteIcon: Drawable?)
    /**
     * 设置删除按钮颜色
     */
    fun setEditClearImgTintColor(imgTintColor: Int)
    /**
     * 获取editText内容
     */
    fun getEditTextContent(): String
    /**
     * 设置是否单行省略
     */
    fun setSigleOmit(isSingleOmit: Boolean)
    /**
     * 设置最大输入字数
     */
    fun setMaxInputCount(maxCount: Int)
    /**
     * 清除editText焦点
     */
    fun clearEditTextFocus()
    /**
     * 设置Hint
     */
    fun setEditHint(hintText: String?)
    /**
     * 设置文字部分
     */
    fun setEditTextStr(str: String)
    /**
     * 动态设置imeOptions
     */
    fun setImeOptions(imeOptions: Int)

    fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?)
    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
    fun setClearClickListener(listener: View.OnClickListener)
    /**
     * Controls whether the clear button is shown; setClearIcon and setEditClearImgTintColor only
     * change how it looks.
     */
    fun setShowClearButton(show: Boolean)
    /**
     * Adds a watcher instead of replacing one, so several can be registered side by side.
     */
    fun addEditTextChangedListener(textWatcher: TextWatcher)
}
