/*
 * Binds a PersonalHeadTextBean to a header row, with an avatar loaded through Fresco and an arrow
 * drawable on the subtitle text. The arrow is set up once at construction. Each update lets the
 * base class bind first and then refreshes the avatar.
 */
package com.tuya.smart.personal.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.personal.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispec.list.plug.text.TextBean
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader

class PersonalHeadTextViewHolder(itemView: View)
    : AbsTextViewHolder<PersonalHeadTextBean>(itemView) {
    private val headViewIcon: SimpleDraweeView

    init {
        headViewIcon = itemView.findViewById<SimpleDraweeView>(R.id.iv_head_icon)
        val subTitle = itemView.findViewById<TextView>(R.id.iv_arrow)
        // Only the third drawable slot is filled, with the more arrow, and it is tinted with the
        // theme color passed below.
        val drawables: Array<Drawable?> = arrayOf(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.baselist_text_more), null)
        TextViewDrawableShader.setDrawable(subTitle, drawables, ColorStateList.valueOf(TyTheme.B6().n6))
    }


    override fun update(dataBean: PersonalHeadTextBean) {
        super.update(dataBean)
        val url = dataBean.headUrl
        if (TextUtils.isEmpty(url)) {
            headViewIcon.setActualImageResource(R.drawable.personal_user_icon_default);
        } else {
            val uri = Uri.parse(url)
            // Auto-play lets animated images start once they load. An empty or null url uses the
            // default icon instead.
            val draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
            headViewIcon.setController(draweeController)
        }
    }
}
