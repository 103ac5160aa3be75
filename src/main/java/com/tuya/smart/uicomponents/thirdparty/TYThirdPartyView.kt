/*
 * Builds a title row in code, left to right in the order the views are added: the name text taking
 * the spare width, the more text, and the arrow image, all centred vertically. Its three views are
 * public, so callers set the texts and click handling themselves.
 */
package com.tuya.smart.uicomponents.thirdparty

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.uibizcomponents.R

/**
 * The third-party services title row: its name, and a "more" link with its arrow.
 */
class TYThirdPartyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val tvItemName = TextView(context)
    val moreServiceTitle = TextView(context)
    val ivArrowIcon = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        tvItemName.setTextColor(Color.parseColor("#FF222222"))
        addView(tvItemName, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        moreServiceTitle.setTextColor(Color.parseColor("#FF999999"))
        addView(moreServiceTitle)
        // A fixed arrow image from this module's drawables.
        ivArrowIcon.setImageResource(R.drawable.baselist_text_more)
        addView(ivArrowIcon)
    }
}
