/*
 * Shows a content view as an overlay in the activity's content frame, on one lazily created,
 * half-transparent dark backdrop. Tapping the backdrop dismisses the overlay.
 */
package com.tuya.smart.familylist.ui.widget

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class HomePhonePopup(internal val activity: Activity) : HomeFamilyPopup {

    private val rootView: FrameLayout by lazy {
        FrameLayout(activity).apply {
            setBackgroundColor(Color.parseColor("#80000000"))
            setOnClickListener {
                dismiss()
            }

        }
    }

    override fun show(contentView: View, anchor: View?) {
        // The backdrop is reused, so it must be detached first; adding a view that still has a
        // parent throws.
        dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            contentView.elevation = 10F
        rootView.apply {
            removeAllViews()
            addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        }
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        content.addView(rootView)
    }

    override fun dismiss() {
        // Does nothing when the overlay is not attached.
        rootView.parent?.let { (it as ViewGroup).removeView(rootView) }

    }
}
