/*
 * Builds a one-button dialog footer. A tap forwards the content manager's data, or "" when none is
 * attached, to the listener's onConfirm. A true result dismisses the dialog that getContentView
 * stored.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterConfirmManager extends IFooterManager {
    private String confirm;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, String confirm) {
        super(context, R.layout.uipsecs_item_family_dialog_footer_confirm, listener);
        this.confirm = confirm;
        initView();
    }

    private void initView() {
        TextView mTv = (TextView) mContentView.findViewById(R.id.tv);
        // Unlike the two-button footer, the text is set even when it is null or empty, and
        // visibility is left as the layout declares it.
        mTv.setText(confirm);

        ViewUtil.preventRepeatedClick(mTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    boolean b = mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData());
                    if (b && mDialog != null) {
                        mDialog.dismiss();
                        // Dropped after dismissing, so a later true result only calls the listener
                        // and does not dismiss again.
                        mDialog = null;
                    }
                }
            }
        });
    }
}
