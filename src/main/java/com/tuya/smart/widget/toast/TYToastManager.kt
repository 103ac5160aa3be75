/*
 * A fluent builder: newBuilder creates an instance holding the application context and a fresh
 * TYToastBuildConfig. Each setter writes one field of that config and returns the same builder,
 * and show hands the config to a new TYToast and displays it.
 */
package com.tuya.smart.widget.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

import com.tuya.smart.widget.toast.api.ITYToast
import com.tuya.smart.widget.toast.api.ITYToastBuilder

class TYToastManager private constructor(val context: Context) : ITYToastBuilder {

    private lateinit var mBuilder : TYToastBuildConfig

    companion object {
        private const val TAG = "TYToastManager"
        @JvmStatic
        fun newBuilder(context: Context): ITYToastBuilder {
            // The constructor is private, so this is the only way to create one, and mBuilder is
            // set before any setter runs.
            return TYToastManager(context.applicationContext).apply {
                mBuilder = TYToastBuildConfig()
            }
        }
    }

    override fun duration(duration: Int): ITYToastBuilder = this.apply { mBuilder.duration = duration }

    /**
     * A null content is ignored and keeps the previous value, which is empty by default.
     */
    override fun content(content: String?): ITYToastBuilder = this.apply { content?.let { mBuilder.content = it } }

    override fun icon(drawable: Drawable): ITYToastBuilder = this.apply { mBuilder.iconDraw = drawable }

    override fun icon(uri: Uri): ITYToastBuilder = this.apply { mBuilder.iconUri = uri }

    override fun showAnimation(animation: Animation): ITYToastBuilder = this.apply { mBuilder.iconAnimation = animation }

    override fun theme(themeId: String): ITYToastBuilder = this.apply { mBuilder.themeId = themeId }

    /**
     * Each call makes another toast from the current settings, and that TYToast shares this config
     * object.
     */
    override fun show(): ITYToast {
        return TYToast(context, mBuilder).apply { show() }
    }
}
