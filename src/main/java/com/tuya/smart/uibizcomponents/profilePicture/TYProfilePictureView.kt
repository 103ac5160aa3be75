/*
 * Builds the me page header in code: a square picture with a badge dot pinned to its top end, a
 * vertical pair of nickname and phone texts that take the spare width, and an arrow that starts
 * hidden. The IProfilePictureView setters fill and resize these views. The two-argument forms
 * resize the picture before loading or rounding it. The views are public, so callers can style
 * them directly.
 */
package com.tuya.smart.uibizcomponents.profilePicture

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.uibizcomponents.profilePicture.api.IProfilePictureView
import com.tuya.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil

/**
 * The me page's head: the user's picture (with a red badge when asked), nickname and phone number,
 * and an arrow to the personal info.
 */
class TYProfilePictureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IProfilePictureView {
    private val density = resources.displayMetrics.density
    /**
     * The default picture side: 64 dp converted to pixels, used until a resize.
     */
    private val headSize = (64 * density).toInt()
    val mIvHeadPicture = SimpleDraweeView(context)
    val mHeadRedBadge = View(context)
    val mTvNickName = TextView(context)
    val mTvPhoneNo = TextView(context)
    val mIvArrow = SimpleDraweeView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val head = FrameLayout(context)
        // Added with FrameLayout params, so later resizes read non-null layoutParams.
        head.addView(mIvHeadPicture, FrameLayout.LayoutParams(headSize, headSize))
        mHeadRedBadge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#FFFF4444"))
        }
        mHeadRedBadge.visibility = GONE
        val badgeSize = (10 * density).toInt()
        // Pinned to the top end corner, over the picture.
        head.addView(mHeadRedBadge, FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END))
        addView(head)
        val names = LinearLayout(context)
        names.orientation = VERTICAL
        names.setPadding((16 * density).toInt(), 0, 0, 0)
        // In scaled pixels, the unit that setTextSize(float) uses.
        mTvNickName.textSize = 20f
        mTvNickName.setTextColor(Color.parseColor("#FF222222"))
        mTvPhoneNo.setTextColor(Color.parseColor("#FF999999"))
        names.addView(mTvNickName)
        names.addView(mTvPhoneNo)
        // Zero width with weight 1 lets the texts fill the space between the picture and the
        // arrow.
        addView(names, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        mIvArrow.visibility = GONE
        addView(mIvArrow, LayoutParams((16 * density).toInt(), (16 * density).toInt()))
    }

    override fun setHeadPictureIcon(uri: String?) {
        // A null URI clears the image; the null second argument means no caller context.
        mIvHeadPicture.setImageURI(uri?.let { Uri.parse(it) }, null)
    }

    override fun setHeadPictureIcon(uri: String?, widthInPixel: Int) {
        // Mutating the params and setting them back requests a new layout; the picture stays
        // square.
        mIvHeadPicture.layoutParams = mIvHeadPicture.layoutParams.apply {
            width = widthInPixel
            height = widthInPixel
        }
        setHeadPictureIcon(uri)
    }

    override fun setCircleHeadPicture() {
        // Rounds the picture through its drawee hierarchy rather than clipping the view.
        mIvHeadPicture.hierarchy.roundingParams = RoundingParams.asCircle()
    }

    /**
     * Unlike the square resize above, width and height may differ here.
     */
    override fun setCircleHeadPicture(width: Int, height: Int) {
        mIvHeadPicture.layoutParams = mIvHeadPicture.layoutParams.apply {
            this.width = width
            this.height = height
        }
        setCircleHeadPicture()
    }

    override fun setNickName(name: String) {
        mTvNickName.text = name
    }

    override fun setShowArrowIcon(isShow: Boolean) {
        mIvArrow.visibility = if (isShow) VISIBLE else GONE
    }

    override fun setArrowIconClickListener(listener: OnClickListener) {
        // Only the arrow takes clicks, and while it is hidden it receives none.
        mIvArrow.setOnClickListener(listener)
    }

    override fun setPhoneNo(phoneNo: String) {
        mTvPhoneNo.text = phoneNo
    }

    override fun setArrowIcon(iconUrl: String) {
        // The URL is non-null by type, unlike the picture setter's.
        mIvArrow.setImageURI(Uri.parse(iconUrl), null)
    }

    override fun shouldShowHeadPictureRedBadge(shouldShowRedBadge: Boolean) {
        mHeadRedBadge.visibility = if (shouldShowRedBadge) VISIBLE else GONE
    }

    /**
     * Looks the features up under the component name profilePicture on each call.
     */
    override fun getFeature(): ProfilePictureFeatureBean? =
        UIConfigUtil.getFeatureBean("profilePicture", ProfilePictureFeatureBean::class.java)
}
