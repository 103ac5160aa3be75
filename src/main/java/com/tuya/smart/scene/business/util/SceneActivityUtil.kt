/*
 * Starts and finishes activities while applying a transition animation chosen by one of the
 * ANIMATE_* direction codes. Each entry point ignores a null activity or fragment, performs the
 * start or finish, and then always calls ActivityUtils.overridePendingTransition, so the animation
 * applies to the transition just triggered. Overloads differ only in how a result is awaited:
 * plain start, an ActivityResultLauncher, or a request code on an Activity or Fragment.
 */
package com.tuya.smart.scene.business.util

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.syteno.stencil.utils.ActivityUtils

object SceneActivityUtil {
    /**
     * 动画配置
     * @see ANIMATE_FORWARD 前进
     * @see ANIMATE_BACK 后退
     * @see ANIMATE_EASE_IN_OUT 进入，退出一样
     * @see ANIMATE_SLIDE_BOTTOM_FROM_TOP 下拉退出
     * @see ANIMATE_SLIDE_TOP_FROM_BOTTOM 上推进入
     * @see ANIMATE_NONE 无动画
     */
    const val ANIMATE_FORWARD = 0
    /**
     * These codes are the direction argument passed through to
     * ActivityUtils.overridePendingTransition; ANIMATE_NONE is -1, the others run from 0 to 6.
     */
    const val ANIMATE_BACK = 1
    const val ANIMATE_EASE_IN_OUT = 2
    const val ANIMATE_SLIDE_TOP_FROM_BOTTOM = 3
    const val ANIMATE_SLIDE_BOTTOM_FROM_TOP = 4
    const val ANIMATE_SCALE_IN = 5
    const val ANIMATE_SCALE_OUT = 6
    const val ANIMATE_NONE = -1

    fun startActivity(activity: Activity?, intent: Intent?, direction: Int, finishLastActivity: Boolean) {
        // A null activity returns silently with no start, finish or animation.
        activity ?: return
        activity.startActivity(intent)
        if (finishLastActivity) {
            activity.finish()
        }
        ActivityUtils.overridePendingTransition(activity, direction)
    }

    /**
     * 通过 ActivityResultLauncher 启动，以便接收回调结果
     */
    fun startActivityForResult(activity: Activity?, intent: Intent?, result: ActivityResultLauncher<Intent>?
                               , direction: Int, finishLastActivity: Boolean) {
        activity ?: return
        // A null launcher starts nothing, but the activity is still finished if requested and the
        // transition is still applied.
        result?.launch(intent)
        if (finishLastActivity) {
            activity.finish()
        }
        ActivityUtils.overridePendingTransition(activity, direction)
    }

    fun startActivityForResult(activity: Activity?, intent: Intent?, backCode: Int, direction: Int
                               , finishLastActivity: Boolean) {
        activity ?: return
        activity.startActivityForResult(intent, backCode)
        if (finishLastActivity) {
            activity.finish()
        }
        ActivityUtils.overridePendingTransition(activity, direction)
    }

    fun startActivityForResult(fragment: Fragment?, intent: Intent?, backCode: Int, direction: Int) {
        fragment ?: return
        // No finish option here; the fragment's host activity, possibly null, is handed to the
        // transition call.
        fragment.startActivityForResult(intent, backCode)
        ActivityUtils.overridePendingTransition(fragment.activity, direction)
    }

    fun back(activity: Activity) {
        activity.finish()
        // Uses the ANIMATE_BACK animation; the overload below takes any direction code.
        ActivityUtils.overridePendingTransition(activity, ANIMATE_BACK)
    }

    fun back(activity: Activity, direction: Int) {
        activity.finish()
        ActivityUtils.overridePendingTransition(activity, direction)
    }
}
