/*
 * Detects whether the soft keyboard is showing for an Activity by watching layout passes on the
 * first child of its content view. It compares the window's visible frame height with the root
 * view height. A global layout listener registered at construction drives
 * possiblyResizeChildOfContent, which tells the listener show or hide only when the visible height
 * changes. The companion also offers a one-shot check, isSoftShowing, based on the decor view plus
 * a navigation bar correction.
 */
package com.tuya.smart.scene.business.util.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import com.tuya.smart.uispecs.component.dialog.CustomDialog

class KeyboardStateObserver private constructor(activity: Activity) {
    private val mChildOfContent: View
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always reports a state.
     */
    private var usableHeightPrevious = 0
    private var listener: OnKeyboardVisibilityListener? = null

    init {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // Requires the Activity's layout to be set already, since the content FrameLayout must
        // have a child at this point.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener?) {
        this.listener = listener
    }


    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent.rootView.height
            //比较布局变化前后的高度差，由此来判断键盘展示状态
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A gap larger than a quarter of the root height means the keyboard is shown. With
            // root 2000 and visible 1200, the gap 800 exceeds 500, so it reports show. Visible
            // 1900 gives a gap of 100, so it reports hide.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                listener?.onKeyboardShow()
            } else {
                listener?.onKeyboardHide();
            }
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    /**
     * 软键盘改变监听器
     */
    interface OnKeyboardVisibilityListener {
        //键盘收起
        fun onKeyboardHide()

        //键盘弹出
        fun onKeyboardShow()
    }

    companion object {
        private val TAG = KeyboardStateObserver::class.java.simpleName

        fun getKeyboardStateObserver(activity: Activity): KeyboardStateObserver {
            return KeyboardStateObserver(activity)
        }

        /**
         * 软键盘显示获取焦点时，判断键盘是否处于显示状态
         *
         * @param activity 传入Activity
         * @return true:显示
         */
        fun isSoftShowing(activity: Activity): Boolean {
            //获取当前屏幕的大小
            val screenHeight = activity.window.decorView.height
            //获取当前视图的大小
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect);
            //如果满足此条件，则说明软键盘显示了出来
            return if (CustomDialog.checkDeviceHasNavigationBar(activity)) {
                // Example: a decor height of 2400 gives a threshold of 1600. A frame bottom of
                // 1400 plus a 144 px bar is 1544, which is below 1600, so the keyboard counts as
                // shown.
                screenHeight * 2 / 3 > rect.bottom + getSoftButtonsBarHeight(activity);
            } else {
                screenHeight * 2 / 3 > rect.bottom;
            }
        }

        @SuppressLint("ObsoleteSdkInt")
        private fun getSoftButtonsBarHeight(activity: Activity): Int {
            val metrics = DisplayMetrics()
            //这个方法获取可能不是真实屏幕的高度
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            val usableHeight = metrics.heightPixels
            //获取当前屏幕的真实高度
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
            val realHeight = metrics.heightPixels

            // Example: a real height of 2400 and a usable height of 2256 give a bar of 144. Equal
            // heights give 0.
            return if (realHeight > usableHeight) {
                realHeight - usableHeight
            } else {
                0
            }
        }
    }
}
