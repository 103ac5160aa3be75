/*
 * Fills a fixed dialog layout from a DialogDataBean. setData picks the head image and shows the
 * title and content only when they have text. It then builds one inflated button per entry of the
 * operate list; each button reports its index to the bean's callback and then dismisses the
 * dialog.
 */
package com.tuya.smart.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.widget.bean.DialogBtnBean;
import com.tuya.smart.widget.bean.DialogDataBean;

/**
 * A dialog of the base widgets: an optional head image, title and content over a row of buttons;
 * a button press is reported by its position and closes the dialog.
 */
public class TYDialog extends Dialog {

    /**
     * Position is the button's index in the bean's operate list, counted from 0.
     */
    public interface Callback {
        void onClick(int position);
    }

    public TYDialog(Context context) {
        super(context);
        setContentView(R.layout.ty_base_ui_dialog);
    }

    public void setData(final DialogDataBean bean) {
        TYSimpleDraweeView head = findViewById(R.id.iv_dialog_head);
        // A URI wins over a resource id; with neither, the head view is hidden.
        if (bean.uri != null) {
            head.setImageURI(bean.uri);
        } else if (bean.imgResId != 0) {
            head.setActualImageResource(bean.imgResId);
        } else {
            head.setVisibility(View.GONE);
        }
        TYTextView title = findViewById(R.id.tv_dialog_title);
        title.setVisibility(TextUtils.isEmpty(bean.title) ? View.GONE : View.VISIBLE);
        title.setText(bean.title);
        TYTextView content = findViewById(R.id.tv_dialog_content);
        content.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
        content.setText(bean.content);
        // Only the title takes the theme id; the content keeps the layout's style.
        if (!TextUtils.isEmpty(bean.tyThemeId)) {
            title.setThemeId(bean.tyThemeId);
        }
        LinearLayout buttons = findViewById(R.id.ll_dialog_buttons);
        // Clears the earlier buttons, so calling setData again does not add a second row.
        buttons.removeAllViews();
        if (bean.operateTextList == null) {
            return;
        }
        for (int i = 0; i < bean.operateTextList.size(); i++) {
            DialogBtnBean btn = bean.operateTextList.get(i);
            TYButton button = (TYButton) getLayoutInflater().inflate(R.layout.ty_base_ui_dialog_button, buttons, false);
            button.setText(btn.text);
            // 0 means no colour was given, so the layout's text colour stays.
            if (btn.textColor != 0) {
                button.setTextColor(btn.textColor);
            }
            final int position = i;
            button.setOnClickListener(v -> {
                if (bean.callback != null) {
                    bean.callback.onClick(position);
                }
                // The dialog closes on every press, even when the bean has no callback.
                dismiss();
            });
            buttons.addView(button);
        }
    }
}
