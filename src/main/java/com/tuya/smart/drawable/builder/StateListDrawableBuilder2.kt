package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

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
class StateListDrawableBuilder2 {
    /**
     * Drawables are the keys, so adding the same drawable again replaces its state set but keeps
     * its first position. Entries are added in insertion order, and that order decides which one
     * matches first.
     */
    private var mStateDrawableHashMap = LinkedHashMap<Drawable, IntArray>(8)

    fun build(): StateListDrawable {
        return StateListDrawable().also { setupStateListDrawable(it) }
    }

    fun addState(drawable: Drawable, states: IntArray): StateListDrawableBuilder2 {
        mStateDrawableHashMap[drawable] = states
        return this
    }

    private fun setupStateListDrawable(stateListDrawable: StateListDrawable) {
        // The first added state set that matches wins, so a catch-all set should be added last.
        mStateDrawableHashMap.map { (key, value) ->
            stateListDrawable.addState(value, key)
        }
        // Clearing means a second build() call returns an empty StateListDrawable, and the builder
        // starts again from nothing.
        mStateDrawableHashMap.clear()
    }

}
