/*
 * Contract for a code-entry view: read or clear its content, switch password mode, get or set its
 * EtNumber, and register an InputCompleteListener.
 */
package com.tuya.smart.widget.common.verifycodeview

import android.widget.EditText

interface IVerifyCodeView {

    fun getInputContent(): String

    fun getEditText(): EditText?

    fun setPwdMode(isPwdMode: Boolean)

    fun getEtNumber(): Int

    fun setEtNumber(etNumber: Int)

    fun setInputCompleteListener(inputCompleteListener: InputCompleteListener)

    fun clearInputContent()
}
