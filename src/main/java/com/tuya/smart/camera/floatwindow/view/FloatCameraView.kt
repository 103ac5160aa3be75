/*
 * Wraps a single FloatMonitor that fills the frame. Every constructor creates and adds the
 * monitor, so it exists from construction on. The class exposes the monitor for the presenter and
 * forwards pause and resume calls to it.
 */
package com.tuya.smart.camera.floatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FloatCameraView : FrameLayout {
    private val mMonitor: FloatMonitor

    constructor(context: Context) : super(context) {
        mMonitor = FloatMonitor(context)
        mMonitor.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(mMonitor)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mMonitor = FloatMonitor(context)
        mMonitor.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(mMonitor)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mMonitor = FloatMonitor(context)
        mMonitor.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(mMonitor)
    }

    /**
     * Declared as Any? so callers can pass the monitor on without depending on its type, but the
     * value is never null.
     */
    fun getMonitor(): Any? {
        return mMonitor
    }

    fun onPause() {
        mMonitor.onPause()
    }

    fun onResume() {
        mMonitor.onResume()
    }
}
