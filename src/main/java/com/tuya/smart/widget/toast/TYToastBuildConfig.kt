/*
 * Mutable settings that TYToast reads when shown; content starts empty, duration at 0, and the
 * other fields null.
 */
package com.tuya.smart.widget.toast

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

class TYToastBuildConfig {
    var duration = 0
    var content: String = ""
    var iconDraw: Drawable? = null
    var iconUri: Uri? = null
    var iconAnimation: Animation? = null
    var themeId: String? = null
}
