/*
 * Extends the clickable text holder with an icon image. After the title and red dot are set, it
 * loads the icon from a web address or a resource id and tints it with a themed color. Beans that
 * are not IconTitleBean get only the base text update.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

public class IconTitleViewHolder extends ClickableTextViewHolder {
    private SimpleDraweeView simpleDraweeView;
    private Context mContext;

    public IconTitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_menu_list_item_image);
        TextView moreImageView = itemView.findViewById(R.id.iv_more);
        Drawable[] drawable = {null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.baselist_text_more), null};
        TextViewDrawableShader.setDrawable(moreImageView, drawable, ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));
    }


    @Override
    public void update(ClickableTextBean dataBean) {
        super.update(dataBean);
        if (dataBean instanceof IconTitleBean) {
            IconTitleBean iconTitleBean = (IconTitleBean) dataBean;
            boolean iShowArrow = false;
            if (!TextUtils.isEmpty(iconTitleBean.getIconUrl()) &&
                    (iconTitleBean.getIconUrl().startsWith("https://") || iconTitleBean.getIconUrl().startsWith("http://"))) {
                simpleDraweeView.setImageURI(Uri.parse(iconTitleBean.getIconUrl()));
                iShowArrow = true;
            }
            // The resource id is used only when no web address was loaded; a zero id leaves the
            // image as it was.
            if (!iShowArrow && iconTitleBean.getIconResId() != 0) {
                simpleDraweeView.setActualImageResource(iconTitleBean.getIconResId());
            }
            // SRC_IN keeps the icon's shape but paints every visible pixel in the themed color.
            simpleDraweeView.setColorFilter(ContextCompat.getColor(mContext, R.color.themed_personal_image_color), PorterDuff.Mode.SRC_IN);
        }
    }


}
