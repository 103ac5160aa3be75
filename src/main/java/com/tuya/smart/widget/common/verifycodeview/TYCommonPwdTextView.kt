/*
 * A text view that, after drawPwd, paints a filled black dot at its centre over the normal text
 * and hides it again on clearPwd. Both calls trigger a redraw, and onDraw reads the flag and
 * radius they set.
 */
package com.tuya.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import com.tuya.smart.widget.TYTextView

class TYCommonPwdTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TYTextView(context, attrs, defStyleAttr) {

    private var hasPwd = false
    private var radius = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasPwd) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.BLACK
            paint.style = Paint.Style.FILL
            canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), radius, paint)
        }
    }

    /**
     * A radius of 0 means a quarter of the current width, so width 100 gives 25, and by integer
     * division 102 also gives 25. The value is fixed at call time, so a call made while width is
     * still 0 gives radius 0.
     */
    fun drawPwd(radius: Float) {
        hasPwd = true
        if (radius == 0f) {
            this.radius = (width / 4).toFloat()
        } else {
            this.radius = radius
        }
        invalidate()
    }

    fun clearPwd() {
        hasPwd = false
        invalidate()
    }

}
