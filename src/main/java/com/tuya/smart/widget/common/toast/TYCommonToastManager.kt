/*
 * Creates toast builders that carry a preset status icon. newBuilder wraps the application
 * context, and style() looks up the enum's drawable and hands back a fresh TYToastManager builder
 * for further setup.
 */
package com.tuya.smart.widget.common.toast

import android.content.Context

import androidx.core.content.ContextCompat

import com.tuya.smart.widget.common.toast.api.ITYCommonToastBuilder
import com.tuya.smart.widget.common.toast.api.TYCommonToastStyleEnum
import com.tuya.smart.widget.toast.TYToastManager
import com.tuya.smart.widget.toast.api.ITYToastBuilder

class TYCommonToastManager private constructor(val context: Context) : ITYCommonToastBuilder {

    companion object {

        /**
         * 初始化toast构造器
         */
        @JvmStatic
        fun newBuilder(context: Context): ITYCommonToastBuilder =
            TYCommonToastManager(context.applicationContext)
    }

    /**
     * 自定义样式风格
     */
    override fun style(style:  TYCommonToastStyleEnum): ITYToastBuilder {
        val iconDraw  = ContextCompat.getDrawable(context, style.drawabelRes)
        // Each style call starts a new underlying builder, so calling style twice gives two
        // separate builders. If no drawable is found, the builder is returned without an icon.
        val builder = TYToastManager.newBuilder(context)
        iconDraw?.let {
            builder.icon(it)
        }
       return builder
    }

}
