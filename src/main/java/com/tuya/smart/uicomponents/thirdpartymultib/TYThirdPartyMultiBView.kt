/*
 * Builds one service tile in code as a vertical, centred stack: the badge on top, then a square
 * icon, then the name, all on a white rounded background. The badge starts hidden, and only
 * setShowBadge reveals it; setBadgeName changes its text alone. The class is open so that the
 * single-service tile can reuse this layout.
 */
package com.tuya.smart.uicomponents.thirdpartymultib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A third-party service entry: its icon, its name and a badge (such as "New") that shows when the
 * service has an offer.
 */
open class TYThirdPartyMultiBView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val density = resources.displayMetrics.density
    val iconImageViewAlexa = SimpleDraweeView(context)
    val itemNameViewAlexa = TextView(context)
    val badgeView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Corners of 10 dp, converted with the screen density.
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 10 * density
        }
        badgeView.setTextColor(Color.WHITE)
        badgeView.background = GradientDrawable().apply {
            setColor(Color.parseColor("#FFFF4444"))
            cornerRadius = 8 * density
        }
        badgeView.visibility = GONE
        addView(badgeView)
        // 40 dp square, in pixels.
        val iconSize = (40 * density).toInt()
        addView(iconImageViewAlexa, LayoutParams(iconSize, iconSize))
        itemNameViewAlexa.setTextColor(Color.parseColor("#FF222222"))
        addView(itemNameViewAlexa)
    }

    fun setBadgeName(name: String) {
        badgeView.text = name
    }

    fun setShowBadge(show: Boolean) {
        badgeView.visibility = if (show) VISIBLE else GONE
    }

    fun setIconImageViewAlexa(url: String?) {
        // A null URL clears the icon; a non-null one is parsed as a URI.
        iconImageViewAlexa.setImageURI(url?.let { Uri.parse(it) }, null)
    }
}
