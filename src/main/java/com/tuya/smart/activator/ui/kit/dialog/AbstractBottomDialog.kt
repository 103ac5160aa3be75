/*
 * Provides a base dialog that inflates a subclass-supplied layout and pins it to the bottom of the
 * screen at full width, content height and with a transparent background, closing on an outside
 * tap.
 */
package com.tuya.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

abstract class AbstractBottomDialog(context: Context): Dialog(context) {
    /**
     * This runs while the base is being constructed, so subclass properties set by their own
     * initializers are not yet assigned when getLayoutResId and initView run.
     */
    init {
        initContent(context)
    }

    fun initContent(context: Context) {
        val mRootView = LayoutInflater.from(context).inflate(getLayoutResId(), null)
        setContentView(mRootView)
        setCanceledOnTouchOutside(true)
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setGravity(Gravity.BOTTOM)
        initView(context)
    }

    /**
     * 获取布局资源id
     */
    abstract fun getLayoutResId() : Int

    /**
     * 初始化控件
     */
    abstract fun initView(context: Context)

}
