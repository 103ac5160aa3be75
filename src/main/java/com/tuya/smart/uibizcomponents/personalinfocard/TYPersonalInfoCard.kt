/*
 * Builds a horizontal menu row in code: an optional icon-font glyph, a title that takes the spare
 * width, and a badge dot, all on one rounded background drawable. The icon and the badge start
 * hidden; setLeftIconFont and shouldShowRedBadge reveal them. The corner setters change the
 * drawable the card was built with, scaling dp by the screen density.
 */
package com.tuya.smart.uibizcomponents.personalinfocard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.uibizcomponents.iconfonts.TYIconfontTextViewUtils

/**
 * A card of the me page's menu: an icon-font glyph, the entry's title and a red dot for news, on a
 * white ground whose corners are rounded as the card's place in its group asks (radii in dp).
 */
class TYPersonalInfoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val density = resources.displayMetrics.density
    /**
     * Kept so that the corner setters can change the drawable already set as the background.
     */
    private val background = GradientDrawable().apply { setColor(Color.WHITE) }
    val leftIcon = TextView(context)
    val content = TextView(context)
    val redBadge = View(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * density).toInt()
        val padding = (16 * density).toInt()
        setPadding(padding, 0, padding, 0)
        setBackground(background)
        leftIcon.visibility = GONE
        // Half the side padding separates the glyph from the title.
        leftIcon.setPadding(0, 0, padding / 2, 0)
        addView(leftIcon)
        content.setTextColor(Color.parseColor("#FF222222"))
        // Zero width with weight 1 lets the title fill whatever the icon and badge leave.
        addView(content, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        redBadge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FFFF4444"))
        }
        redBadge.visibility = GONE
        addView(redBadge, LayoutParams((8 * density).toInt(), (8 * density).toInt()))
    }

    fun setContent(text: CharSequence?) {
        content.text = text
    }

    fun setLeftIconFont(key: String) {
        TYIconfontTextViewUtils.setIconfont(leftIcon, key)
        leftIcon.visibility = VISIBLE
    }

    fun shouldShowRedBadge(show: Boolean) {
        redBadge.visibility = if (show) VISIBLE else GONE
    }

    fun setCornerRadius(radius: Float) {
        background.cornerRadius = radius * density
    }

    /** The top left, top right, bottom right and bottom left radii. */
    fun setCornerRadii(radii: FloatArray) {
        // Needs at least four entries, and each radius fills both an x and a y slot. For example,
        // [10, 10, 0, 0] at density 2 gives [20, 20, 20, 20, 0, 0, 0, 0]. Whichever of the two
        // corner setters runs later wins.
        background.cornerRadii = FloatArray(8) { radii[it / 2] * density }
    }
}
