/*
 * Provides a black overlay window that the user can drag around the screen. initWindow sizes the
 * window and places it at the bottom-right. addToWindow and removeFromWindow attach and detach it,
 * with guards so that repeated calls do nothing. Touches pass through to the children until the
 * finger moves beyond the touch slop. After that the layout takes over the gesture, and each move
 * repositions the window through updateViewLayout. updateViewLayout clamps the window inside
 * padded screen bounds. mParams, the screen size and the down coordinates are shared by all of
 * these steps.
 */
package com.tuya.smart.camera.floatwindow.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout

import com.tuya.smart.camera.floatwindow.R
import com.tuya.smart.camera.utils.chaos.DensityUtil

class FloatLayout : FrameLayout {
    private var mWindowManager: WindowManager? = null
    private var mParams: WindowManager.LayoutParams? = null
    private var mStatusBarHeight = 0
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    /**
     * Margins in pixels kept between the window and the screen edges, both at the initial
     * placement and while dragging.
     */
    private val mPaddingHorizontal = DensityUtil.dip2px(15.0f)
    private val mPaddingVertical = DensityUtil.dip2px(60.0f)

    /**
     * The finger offset inside the view at touch-down, subtracted while dragging so the window
     * does not jump under the finger.
     */
    private var mDownX = 0
    private var mDownY = 0
    private var mDownRawX = 0
    private var mDownRawY = 0

    constructor(context: Context) : super(context) {
        setBackgroundColor(Color.BLACK)
        initWindow()
    }

    private fun initWindow() {
        mWindowManager = getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mParams = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        mParams!!.format = PixelFormat.TRANSLUCENT
        // Not focusable, so key input stays with the app underneath.
        mParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        mParams!!.windowAnimations = R.style.FloatWindowAnimation
        mParams!!.gravity = Gravity.START or Gravity.TOP //调整悬浮窗口至左上角，便于调整坐标
        mStatusBarHeight = getStatusBarHeight(getContext())
        val outMetrics = DisplayMetrics()
        // Real metrics include the system bars, so the width and height are the full display size.
        mWindowManager?.defaultDisplay?.getRealMetrics(outMetrics)
        mScreenWidth = outMetrics.widthPixels
        mScreenHeight = outMetrics.heightPixels
        val width = mScreenWidth / 2 - mPaddingHorizontal * 2 //宽度减去左右边距
        // Example: a 1080-pixel-wide screen with 45-pixel padding gives width 540 - 90 = 450 and
        // height 450 * 9 / 16 = 253, because integer division truncates.
        val height = width * 9 / 16 //按16:9比例计算高度
        mParams!!.width = width
        mParams!!.height = height
        mParams!!.x = mScreenWidth - width - mPaddingHorizontal
        // Continuing the example with height 2340, status bar 72 and vertical padding 180: y =
        // 2340 - 72 - 253 - 180 = 1835, which is the same bottom limit that updateViewLayout
        // enforces.
        mParams!!.y = mScreenHeight - mStatusBarHeight - height - mPaddingVertical
    }

    /**
     * Returns false if the window manager is missing or addView throws. On KITKAT and later it
     * also returns false when the view is already attached. On older versions it returns true even
     * when the view already had a parent.
     */
    fun addToWindow(): Boolean {
        var result = false
        if (mWindowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isAttachedToWindow) {
                    try {
                        mWindowManager?.addView(this, mParams)
                        result = true
                    } catch (e: Exception) {
                    }
                }
            } else {
                try {
                    if (parent == null) {
                        mWindowManager?.addView(this, mParams)
                    }
                    result = true
                } catch (e: Exception) {
                }
            }
        }
        return result
    }

    fun removeFromWindow(): Boolean {
        var result = false
        if (mWindowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isAttachedToWindow) {
                    // The view is detached synchronously, so isAttachedToWindow is false
                    // immediately afterwards.
                    mWindowManager?.removeViewImmediate(this)
                    result = true
                }
            } else {
                try {
                    if (parent != null) {
                        mWindowManager?.removeViewImmediate(this)
                    }
                    result = true
                } catch (e: Exception) {
                }
            }
        }
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var intercept = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x.toInt()
                // The status bar height is added so that rawY - mDownY gives y in the same frame
                // that initWindow uses, where the status bar is excluded.
                mDownY = ev.y.toInt() + getStatusBarHeight(context)
                mDownRawX = ev.rawX.toInt()
                mDownRawY = ev.rawY.toInt()
                intercept = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = Math.abs(ev.rawX - mDownRawX)
                val dY = Math.abs(ev.rawY - mDownRawY)
                // The gesture is intercepted once movement on either axis exceeds the slop; before
                // that, the children receive the events, so taps still reach them.
                intercept = dX > ViewConfiguration.get(context).scaledTouchSlop || dY > ViewConfiguration.get(context).scaledTouchSlop
            }
        }
        return intercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.rawX.toInt()
                val moveY = event.rawY.toInt()
                // The new top-left corner is the raw finger position minus the down offset.
                updateViewLayout(moveX - mDownX, moveY - mDownY)
            }
        }
        return super.onTouchEvent(event)
    }

    private fun updateViewLayout(x: Int, y: Int) {
        if (mParams == null) {
            return
        }
        var newX = x
        var newY = y
        // Each axis is clamped only when the screen size is known. In the example, x stays within
        // 45..585.
        if (mScreenWidth > 0) {
            newX = Math.max(mPaddingHorizontal, newX)
            newX = Math.min(mScreenWidth - mPaddingHorizontal - mParams!!.width, newX)
        }
        if (mScreenHeight > 0) {
            newY = Math.max(mPaddingVertical - mStatusBarHeight, newY)
            // The upper bound for y matches the initial placement, so the window cannot be dragged
            // below its starting height.
            newY = Math.min(mScreenHeight - mStatusBarHeight - mPaddingVertical - mParams!!.height, newY)
        }
        mParams!!.x = newX
        mParams!!.y = newY
        mWindowManager?.updateViewLayout(this, mParams)
    }

    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // The system dimension is looked up by name, and the result is 0 when the resource is
        // absent.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
