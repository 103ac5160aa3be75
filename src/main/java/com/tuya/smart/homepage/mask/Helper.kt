/*
 * Checks and records whether a guide has been shown for a target view. Both paths look up the
 * handler by the view's id and build the preference key from the view's tag.
 */
package com.tuya.smart.homepage.mask

import android.content.Context
import android.view.View
import com.tuya.smart.android.common.utils.L

object Helper {
    @JvmStatic
    private val TAG = Helper::class.java.simpleName

    private const val SHOW_GUIDE_PREFIX = "show_guide_mask_on_view"
    fun hasShown(ctx: Context, targetView: View): Boolean {
        val guideShownProvider = GuideShownProviderAndSaver.getById(targetView.id)
        // When no constant matches the id, the result is false, so the guide counts as unseen; the
        // log runs only on this fallback.
        return (guideShownProvider as? IGuideShownProvider)?.provide(generateUniqueId(targetView))
            ?: false.also {
                L.d(
                    TAG,
                    "${targetView.tag}'s guideView hasShown -> $it"
                )
            }
    }

    fun showOnce(ctx: Context, targetView: View) {
        saveShown(ctx, targetView, true)
    }

    private fun saveShown(ctx: Context, targetView: View, shown: Boolean) {
        // For an id with no matching constant, nothing is saved.
        val guideShownSaver = GuideShownProviderAndSaver.getById(targetView.id)
        (guideShownSaver as? IGuideShownSaver)?.save(generateUniqueId(targetView), shown)
    }

    /**
     * 为了有效地存储和区分不同身份的GuideView,此处采用 View 的 tag 进行区分
     */
    private fun generateUniqueId(v: View) = "${SHOW_GUIDE_PREFIX}_${v.tag}"
}
