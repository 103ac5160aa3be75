/*
 * Binds a MultiTextBean to a row with a title, an optional description and a subtitle view, and
 * styles the subtitle by whether a description is present. The init block gives the subtitle a
 * tinted arrow drawable. Each update then either removes the arrow for a centred badge or puts it
 * back, setting background, text size and colour every time so a recycled row matches its current
 * bean.
 */
package com.tuya.smart.safety.base.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tuya.smart.personal.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader

class MultiTextViewHolder(itemView: View) : AbsTextViewHolder<MultiTextBean>(itemView) {
    private var title: TextView? = itemView.findViewById(R.id.tv_title_delegate)
    private var descTitle: TextView? = itemView.findViewById(R.id.tv_descinfo_delegate)
    var subTitle: TextView? = itemView.findViewById(R.id.iv_right_arrow)
        private set

    init {
        // Of the four drawable slots, only index 2 receives the arrow, tinted with the theme's n6
        // colour.
        TextViewDrawableShader.setDrawable(subTitle, Array<Drawable?>(4) {
            if (it == 2) ContextCompat.getDrawable(
                itemView.context,
                R.drawable.baselist_text_more
            ) else null
        }, ColorStateList.valueOf(TyTheme.B6().n6))
    }

    override fun update(dataBean: MultiTextBean) {
        super.update(dataBean)
        title?.text = dataBean.text
        descTitle?.text = dataBean.descInfo
        subTitle?.text = dataBean.subTitle
        // With a null or empty description, the description view is hidden and the title is
        // vertically centred. The subtitle becomes a centred badge with its own background, ts_13
        // text and the m1 theme colour, with no arrow.
        if (dataBean.descInfo.isNullOrEmpty()) {
            descTitle?.visibility = View.GONE
            title?.gravity = Gravity.CENTER_VERTICAL
            subTitle?.setCompoundDrawables(null, null, null, null)
            subTitle?.background = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.personal_shape_multitext
            )
            subTitle?.gravity = Gravity.CENTER
            subTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.ts_13))
            subTitle?.setTextColor(ContextCompat.getColor(itemView.context, R.color.ty_theme_color_m1))
        } else {
            descTitle?.visibility = View.VISIBLE
            subTitle?.background = null
            subTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.resources.getDimension(R.dimen.ts_14))
            subTitle?.setTextColor(ContextCompat.getColor(itemView.context, R.color.themed_list_item_subtitle_color))
            TextViewDrawableShader.setDrawable(subTitle, Array<Drawable?>(4) {
                if (it == 2) ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.baselist_text_more
                ) else null
            }, ColorStateList.valueOf(TyTheme.B6().n6))
        }
    }
}
