/*
 * Callbacks for completed input and for deleted content.
 */
package com.tuya.smart.widget.common.verifycodeview

interface InputCompleteListener {
    fun inputComplete()

    fun deleteContent()
}
