package com.tuya.smart.widget.toast.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

/**
 * Fluent builder: each setter returns the builder for chaining, and show() ends the chain by
 * displaying the toast and returning its handle. Two icon overloads accept either a ready drawable
 * or a uri.
 */
interface ITYToastBuilder {
    /**
     * set toast message
     */
    fun content(content: String?): ITYToastBuilder

    /**
     * set toast duration type。
     */
    public fun duration(duration: Int): ITYToastBuilder

    /**
     * set icon drawable
     */
    fun icon(draw: Drawable): ITYToastBuilder

    /**
     * set icon url
     */
    fun icon(uri: Uri): ITYToastBuilder

    /**
     * set theme
     */
    fun theme(themeId: String): ITYToastBuilder

    /**
     * set custom show animation
     */
    fun showAnimation(animation: Animation): ITYToastBuilder

    /**
     * show toast. call me at last time.
     */
    fun show(): ITYToast
}
