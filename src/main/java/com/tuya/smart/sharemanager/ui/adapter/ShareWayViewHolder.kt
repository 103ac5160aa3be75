/*
 * Renders one share option row and wires its click. Each bind tints the logo backdrop for the
 * current theme and sets the label and logo from the bean's resource ids. It also registers a
 * click handler that reports the bean's type to the shared listener. Because update runs on every
 * bind, a recycled row is rewritten each time.
 */
package com.tuya.smart.sharemanager.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.sharemanager.bean.ShareItemBean
import com.tuya.smart.sharemanager.ui.R
import com.tuya.smart.sharemanager.ui.ShareItemClickListener
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.ColorUtil

class ShareWayViewHolder(itemView: View, val mListener: ShareItemClickListener) : RecyclerView.ViewHolder(itemView) {

    private val mIvLogo: SimpleDraweeView = itemView.findViewById(R.id.iv_share_logo)

    private val mTvName: TextView = itemView.findViewById(R.id.tv_share_name)

    private val mIvLogoBg: ImageView = itemView.findViewById(R.id.iv_bg)

    fun update(context: Context, itemBean: ShareItemBean) {
        // The backdrop color depends on whether the theme's b1 color is dark. Dark themes get
        // white (-0x1) with factor 0.10, and light themes get black (-0x1000000) with factor 0.05.
        val isDark = TyTheme.isDarkColor(TyTheme.b1)
        val iconBgColor: Int = if (isDark) ColorUtil.getColor(-0x1, 0.10f)
        else ColorUtil.getColor(-0x1000000, 0.05f)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIvLogoBg.backgroundTintList = ColorStateList.valueOf(iconBgColor)
        } else {
            // Tint lists need Lollipop, so older devices lower the image alpha out of 255 instead.
            // 25 is about 10% and 12 about 5%, matching the tint factors.
            mIvLogoBg.imageAlpha = if (isDark) 25 else 12
        }
        mTvName.setText(itemBean.stringId)
        mIvLogo.background = ContextCompat.getDrawable(itemView.context, itemBean.drawableId)

        // Only items flagged to follow the theme get the dialog title color on their logo, and
        // only on Lollipop and above.
        if (itemBean.isFollowByTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val tintList: Int = ContextCompat.getColor(itemView.context, R.color.family_themed_dialog_title_color)
            mIvLogo.backgroundTintList = ColorStateList.valueOf(tintList)
        }
        // This replaces any earlier listener, so a reused row reports only the current bean's
        // type.
        itemView.setOnClickListener { mListener.onShareItemClick(itemBean.type) }
    }

}
