package com.tuya.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

/**
 * 由XML解释为： <br></br>
 * 过渡动画的事件  <br></br>
 * 定义源文件如下 src="@ [Package:] drawable / drawable_resource" <br></br>
 * android:id ="@ + id / resource_name" <br></br>
 * android:drawable="@ [Package:] drawable / drawable_resource" <br></br>
 * android:id ="@ + id / resource_name" <br></br>
 * <target
 * android:name="string"
 * android:animation="@[package:]anim/animation_resource" />
 */
class TransitionDrawableBuilder : DrawableWrapperBuilder<TransitionDrawableBuilder>() {
    private var mDrawableList = ArrayList<Drawable>()

    fun addDrawable(drawable: Drawable): TransitionDrawableBuilder {
        mDrawableList.add(drawable)
        return this
    }

    /**
     * Only the drawables from addDrawable are used; the inherited wrapped drawable is not.
     * TransitionDrawable needs at least two layers to fade from the first to the second, so fewer
     * than two gives no real transition.
     */
    override fun build(): TransitionDrawable {
        val transitionDrawable: TransitionDrawable
        val drawables = mDrawableList.toTypedArray()
        transitionDrawable = TransitionDrawable(drawables)
        return transitionDrawable
    }

}
