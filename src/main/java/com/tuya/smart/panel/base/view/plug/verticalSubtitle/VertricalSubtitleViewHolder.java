/*
 * Draws one VerticalSubtitleClickableBean row with a title, a subtitle, and a right-side slot. The
 * slot shows either a progress bar or an icon, depending on the bean's loading flag. The
 * constructor looks up the four views once, and update sets every one of them on each call.
 */
package com.tuya.smart.panel.base.view.plug.verticalSubtitle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class VertricalSubtitleViewHolder extends AbsTextViewHolder<VerticalSubtitleClickableBean> {

    private TextView title;
    private TextView subtitle;
    private ImageView ivRight;
    private ProgressBar progressBar;

    public VertricalSubtitleViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.menu_list_title);
        subtitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);
        ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
    }

    @Override
    public void update(VerticalSubtitleClickableBean dataBean) {
        super.update(dataBean);
        title.setText(dataBean.getText());
        // A null or empty subtitle writes an empty string, so a holder showing an earlier bean
        // does not keep that bean's text.
        if (TextUtils.isEmpty(dataBean.getSubTitle())) {
            subtitle.setText("");
        } else {
            subtitle.setText(dataBean.getSubTitle());
        }
        // Exactly one of the progress bar and the icon is visible after each update. For example,
        // loading true shows the progress bar and hides the icon.
        if (dataBean.isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            ivRight.setVisibility(View.VISIBLE);
        }
    }
}
