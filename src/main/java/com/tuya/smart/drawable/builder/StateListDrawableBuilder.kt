package com.tuya.smart.drawable.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

/**
 * 是创建一个状态的类DrawableBuilder <br></br>
 * Android开发中，有些时候不同的状态，会需要显示不同的背景
 * （如Button的点击正常不同状态，下拉列表的选中和没选中等）<br></br>
 * 给对象写一个 Drawable 可更改的XML资源。（它从一个图像变成另一个图像随状态变化） <br></br>
 * 三个状态必须按照如下顺序写：<br></br>
 * <item android:drawable = "@ [Package:] drawable / drawable_resource"<br></br>
 * android:state_pressed = ["true" | "false"]
 * />
 *
 *
 * <item android:drawable = "@ [Package:] drawable / drawable_resource"<br></br>
 * android:state_focused = ["true" | "false"]
 * />
 *
 *
 * <item android:drawable = "@ [Package:] drawable / drawable_resource"
 * />
 *
 *
 * 使用（生成xml的方法）：
 *
 *
 * StateListDrawable defaultBg = new StateListDrawable();
 * Drawable pressed = XXX;
 * defaultBg.setExitFadeDuration(400);
 * defaultBg.addState(new int[]{ android.R.attr.state_pressed }, pressed);
 */
class StateListDrawableBuilder {
    private var disabled: Drawable? = null
    private var pressed: Drawable? = null
    private var selected: Drawable? = null
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)


    /**
     * Specify the Drawable to display when the button is pressed
     */
    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    /**
     *  Specify the Drawable to display when the button is disabled.
     */
    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    /**
     * Specify the Drawable to display when the button is selected.
     */
    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }

    /**
     * Specify the drawable to use by default.
     */
    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    fun build(): StateListDrawable {
        return StateListDrawable().also {
            setupStateListDrawable(it)
        }
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so the order here is the
     * order of priority: pressed, then disabled, then selected, then normal. A pressed view that
     * is also selected shows the pressed drawable.
     */
    private fun setupStateListDrawable(stateListDrawable: StateListDrawable) {
        pressed?.let {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), it)
        }
        disabled?.let {
            // A negative attribute id matches when that state is absent, so this entry applies
            // whenever the view is not enabled.
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), it)
        }
        selected?.let {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), it)
        }
        // The wild-card set matches every state, so it must be added last. Anything added after it
        // could never be reached. Every list gets this fallback, which is transparent unless
        // normal() was called.
        stateListDrawable.addState(StateSet.WILD_CARD, normal)
    }

}
