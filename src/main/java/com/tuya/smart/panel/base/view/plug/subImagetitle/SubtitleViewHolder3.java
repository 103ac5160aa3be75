package com.tuya.smart.panel.base.view.plug.subImagetitle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class SubtitleViewHolder3 extends AbsTextViewHolder<SubtitleClickableBean3> {

    private TextView title;
    private ImageView ivDot;

    public SubtitleViewHolder3(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.menu_list_title);
        ivDot = itemView.findViewById(R.id.iv_red_dot);
    }

    @Override
    public void update(SubtitleClickableBean3 dataBean) {
        super.update(dataBean);
        title.setText(dataBean.getText());
        // A null flag hides the dot just like false and avoids unboxing null; only a true flag
        // shows it.
        if (dataBean.getRedDotShow() == null) {
            ivDot.setVisibility(View.GONE);
        } else {
            ivDot.setVisibility(dataBean.getRedDotShow() ? View.VISIBLE : View.GONE);
        }
    }
}
