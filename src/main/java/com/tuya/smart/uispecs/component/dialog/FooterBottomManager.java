/*
 * Supplies a dialog footer made of a single confirm text button, styled by color, size and
 * optional fake bold. On a click it asks the inherited listener whether to close, and it dismisses
 * the inherited dialog only when the listener returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterBottomManager extends IFooterManager {
    private String confirm;
    private int txtColor;
    private boolean isBold;
    private float txtSize;

    /**
     * Defaults to bold, the title text color and a size of 16 (in sp, as TextView.setTextSize
     * takes).
     */
    public FooterBottomManager(Context activity, String confirm, BooleanConfirmAndCancelListener listener) {
        this(activity, confirm, true, activity.getResources().getColor(R.color.uispecs_text_color_title), 16, listener);
    }

    public FooterBottomManager(Context activity, String confirm, boolean isBold, int txtColor, float txtSize, BooleanConfirmAndCancelListener listener) {
        super(activity, R.layout.uipsecs_layout_family_dialog_footer_bottom, listener);
        this.confirm = confirm;
        this.isBold = isBold;
        this.txtColor = txtColor;
        this.txtSize = txtSize;
        initView();
    }

    /**
     * Same as above but with the caller's bold choice and the b4_n2 theme color.
     */
    public FooterBottomManager(Context activity, String confirm, boolean isBold, BooleanConfirmAndCancelListener listener) {
        this(activity, confirm, isBold, activity.getResources().getColor(R.color.ty_theme_color_b4_n2), 16, listener);
    }

    private void initView() {
        TextView tv = mContentView.findViewById(R.id.tv);
        tv.setTextColor(txtColor);
        tv.setTextSize(txtSize);
        TextPaint tp = tv.getPaint();
        if (isBold) {
            tp.setFakeBoldText(true);
        }
        tv.setText(confirm);
        // The click goes through ViewUtil.preventRepeatedClick rather than a bare listener.
        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // onConfirm receives an empty string, since this footer has no value of its
                    // own to report.
                    boolean b = mListener.onConfirm("");
                    if (b && mDialog != null) {
                        mDialog.dismiss();
                        // Clearing mDialog after dismissing means later clicks still reach the
                        // listener but never dismiss again.
                        mDialog = null;
                    }
                }
            }
        });
    }
}
