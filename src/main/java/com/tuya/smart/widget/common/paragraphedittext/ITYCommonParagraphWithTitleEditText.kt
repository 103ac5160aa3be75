/*
 * Declares what a titled paragraph input exposes: setters for the title and for the text boxes'
 * spacing, width, count, per-box length and colour, plus hooks for text-change and focus listeners
 * on its input.
 */
package com.tuya.smart.widget.common.paragraphedittext

import android.text.TextWatcher
import android.view.View

/**
 * The implementation shown stores each value and passes it on to an inner paragraph view.
 */
interface ITYCommonParagraphWithTitleEditText {
    /**
     * 设置标题
     */
    fun setTitleText(title: String)

    /**
     * 设置标题颜色
     */
    fun setTitleTextColor(textColor: Int)

    /**
     * 设置文本框间距
     */
    fun setPetTextboxSpacing(textboxSpacing: Float)

    /**
     * 设置文本框宽度
     */
    fun setPetTextboxWidth(textboxWidth: Float)

    /**
     * 设置最大文本框数量
     */
    fun setPetTextboxMaxNum(textboxMaxNum: Int)

    /**
     * 设置文本框单文本的最大长度
     */
    fun setPetTextboxMaxTextNum(textboxMaxTextNum: Int)

    /**
     * 文本框文字颜色
     */
    fun setPetTextColor(textColor: Int)

    /**
     * 添加输入框文本监听
     */
    fun addEditTextChangedListener(textWatcher: TextWatcher)

    /**
     * 添加焦点监听
     */
    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)


}
