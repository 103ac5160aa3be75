/*
 * Holder for clickable text rows. On construction it looks up the title, the red dot and the
 * trailing arrow view, and it tints the arrow once with a theme color; each update writes the
 * title and shows or hides the red dot.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {

    private final TextView titleView;
    private final View mView;
    private ImageView ivRedDot;

    public ClickableTextViewHolder(View itemView) {
        super(itemView);
        mView = itemView.findViewById(R.id.fl_item);
        titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
        ivRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView moreImageView = itemView.findViewById(R.id.iv_more);
        // The arrow drawable goes in the third of the four compound-drawable slots, the other
        // slots stay empty, and it is tinted with getN6 from the theme's B6 palette.
        Drawable[] drawable = {null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.baselist_text_more), null};
        TextViewDrawableShader.setDrawable(moreImageView, drawable, ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));

    }


    @Override
    public void update(ClickableTextBean dataBean) {
        super.update(dataBean);
        titleView.setText(dataBean.getText());
        // Uses GONE rather than INVISIBLE, so a row with no news gives up the dot's space.
        ivRedDot.setVisibility(dataBean.hasNew() ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getmView() {
        return mView;
    }

    public ImageView getIvRedDot() {
        return ivRedDot;
    }
}
