/*
 * Wraps the input connection of an edit text so that a soft keyboard's single-character delete
 * arrives as a backspace key press and release rather than as a text edit. Every key event passes
 * through the wrapper's sendKeyEvent, which calls setRandomBackgroundColor on a backspace press
 * and then forwards the event to the wrapped connection.
 */
package com.tuya.smart.widget.common.verifycodeview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import com.tuya.smart.widget.TYEditText

class TYCommonCustomEditText : TYEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Each input connection handed to the keyboard is wrapped. The wrapped target may be null,
     * which the nullable constructor parameter allows, and true marks the wrapper as mutable.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        return ZanyInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    private inner class ZanyInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        /**
         * Only the down half of a DEL key runs the hook, so one press-release pair runs it once.
         * All events still reach the wrapped connection.
         */
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                setRandomBackgroundColor()
            }
            return super.sendKeyEvent(event)
        }

        /**
         * Deleting one character before the cursor and none after is how many keyboards send
         * backspace, so converting it lets key listeners on the view see a DEL key. Larger or
         * forward deletes pass through unchanged.
         */
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // 单字符删除转为退格键的按下与抬起事件
            return if (beforeLength == 1 && afterLength == 0) {
                // The && short-circuits, so the UP event is sent only if the DOWN event was
                // accepted, and the result is true only if both were.
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    fun setRandomBackgroundColor() {
    }
}
