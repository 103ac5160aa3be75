/*
 * Contract for a rounded-corner text input with a character counter: read and replace its text,
 * set its hint, background colour and count limit, and register a text watcher and a focus
 * listener.
 */
package com.tuya.smart.widget.common.edittextwithwordcount

import android.text.TextWatcher
import android.view.View

import com.tuya.smart.uicommoncomponents.api.ITYCommonRoundCorner

interface ITYCommonEditTextWithWordCount : ITYCommonRoundCorner {

    fun getText(): String

    fun setText(text: String)

    fun setEditTextHint(hint: String?)

    fun setEditTextBgColor(bgColor: Int)

    fun setEditTextCountNum(countNum: Int)

    fun addEditTextChangedListener(textWatcher: TextWatcher)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
}
