/*
 * Holds a title and a subtitle TextView for a clickable row. The constructor adds a "more" arrow
 * to the subtitle, tinted with the theme's N6 colour. update runs the base holder's update first
 * and then copies the bean's text and subtitle into the two views.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {
    private TextView title;
    private TextView subTitle;

    public SubTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.menu_list_title);
        subTitle = itemView.findViewById(R.id.menu_list_sub_title);

        // Only slot 2 of the four gets a drawable and the others stay null, so the one arrow is
        // the only drawable set and tinted.
        Drawable[] drawables = new Drawable[4];
        drawables[2] = ContextCompat.getDrawable(itemView.getContext(),R.drawable.baselist_text_more);
        TextViewDrawableShader.setDrawable(subTitle, drawables, ColorStateList.valueOf(TyTheme.INSTANCE.B6()
                .getN6()));
    }

    @Override
    public void update(SubTitleClickableBean dataBean) {
        super.update(dataBean);
        title.setText(dataBean.getText());

        // An empty or null subtitle is written as an explicit empty string, so a reused holder
        // does not keep the subtitle of the row it showed before.
        if (TextUtils.isEmpty(dataBean.getSubTitle())) {
            subTitle.setText("");
        } else {
            subTitle.setText(dataBean.getSubTitle());
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }
}
