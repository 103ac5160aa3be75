/*
 * Lets callers fill a recommended scene tab: an icon loaded from a URI with a placeholder
 * drawable, a title and text, and a click listener for its delete button.
 */
package com.tuya.smart.uicomponents.scenerecommendtab.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View

/**
 * A recommended scene's tab: its icon, title and text, and a delete button.
 */
interface ITYSceneRecommendTab {
    fun setSceneIconImageURI(uri: Uri)

    fun setSceneIconPlaceholder(drawable: Drawable)

    fun setSceneContent(content: String)

    fun setSceneTitle(title: String)

    fun setScenceDeleteOnClickListener(listener: View.OnClickListener)
}
