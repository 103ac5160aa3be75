/*
 * Draws one SubtitleClickableBean2 row. The title always shows the bean's text. The right side
 * shows a red dot when the bean reports something new, and the subtitle text otherwise. View
 * lookups happen once in the constructor, and update rewrites the row each time.
 */
package com.tuya.smart.panel.base.view.plug.subtitle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class SubtitleViewHolder2 extends AbsTextViewHolder<SubtitleClickableBean2> {

    private TextView title;
    private TextView subtitle;
    private ImageView ivRedDot;

    public SubtitleViewHolder2(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.menu_list_title);
        subtitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
        ivRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
    }

    @Override
    public void update(SubtitleClickableBean2 dataBean) {
        super.update(dataBean);
        title.setText(dataBean.getText());
        // Each branch sets both views' visibility, which overwrites whatever a previous bean left
        // on this holder. While the dot shows, the subtitle text is left untouched because the
        // subtitle is hidden.
        if (dataBean.hasNew()) {
            subtitle.setVisibility(View.GONE);
            ivRedDot.setVisibility(View.VISIBLE);
        } else {
            ivRedDot.setVisibility(View.GONE);
            subtitle.setVisibility(View.VISIBLE);
            // A null or empty subtitle clears the text instead of keeping an earlier one.
            if (TextUtils.isEmpty(dataBean.getSubTitle())) {
                subtitle.setText("");
            } else {
                subtitle.setText(dataBean.getSubTitle());
            }
        }

    }
}
