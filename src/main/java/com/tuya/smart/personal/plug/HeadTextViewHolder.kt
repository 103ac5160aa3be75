/*
 * Binds a HeadTextBean to the profile picture view in the header row. Each update sets the avatar,
 * arrow, nickname, phone line and red badge, after the base class has bound first.
 */
package com.tuya.smart.personal.plug

import android.text.TextUtils
import android.view.View
import com.tuya.smart.personal.R
import com.tuya.smart.uibizcomponents.profilePicture.TYProfilePictureView
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispec.list.plug.text.TextBean
import com.syteno.stencil.utils.PadUtil

/**
 * 头部 ViewHolder
 */
class HeadTextViewHolder(itemView: View) : AbsTextViewHolder<HeadTextBean>(itemView) {

    override fun update(dataBean: HeadTextBean) {
        super.update(dataBean)
        var url = dataBean.headUrl
        // A null or empty headUrl falls back to the default user icon. Otherwise the URL is passed
        // to the view.
        if (TextUtils.isEmpty(url)) {
            itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).mIvHeadPicture.setActualImageResource(R.drawable.personal_user_icon_default)
        } else {
            itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).setHeadPictureIcon(url)
        }

        itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).setCircleHeadPicture()
        // The arrow is shown on phones and hidden when PadUtil reports a pad.
        if (!PadUtil.isPad()) {
            itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).setShowArrowIcon(true)
        } else {
            itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).setShowArrowIcon(false)
        }

        // Null names are shown as empty strings, and the badge follows isTemporary.
        itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).setNickName(dataBean.nickName ?: "")
        itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).setPhoneNo(dataBean.userName ?: "")
        itemView.findViewById<TYProfilePictureView>(R.id.ty_profile_view).shouldShowHeadPictureRedBadge(dataBean.isTemporary)
    }
}
