/*
 * Builds a dialog footer with a cancel button and a confirm button. Each click passes the attached
 * content manager's data to the listener, or "" when no content manager is attached. When the
 * listener returns true, the click dismisses the dialog that getContentView stored. If the footer
 * is built with isNotEmpty true and handleData later receives a ContentInputManager, the confirm
 * button is dimmed and made unclickable whenever the input text is empty.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class FooterConfirmAndCancelManager extends IFooterManager {
    private String cancle;
    private String confirm;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    /**
     * Set only by the five-argument constructor, after initView has already run. It is read only
     * in handleData, so it takes effect as long as handleData is called after construction.
     */
    private boolean isNotEmpty = false;

    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener iConfirmManager) {
        super(activity, R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel, iConfirmManager);
        this.cancle = cancle;
        this.confirm = confirm;
        initView();
    }

    /**
     * dialog 是 ContentInputManager 时，如果内容为空，不能点击确认
     */
    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, boolean isNotEmpty, BooleanConfirmAndCancelListener iConfirmManager) {
        // Delegating runs initView before the flag is assigned. This is harmless because initView
        // never reads the flag.
        this(activity, cancle, confirm, iConfirmManager);
        this.isNotEmpty = isNotEmpty;
    }

    private void initView() {
        mTvCancle = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);

        // A null or empty label leaves the button with the visibility and text the layout
        // declares. The button is only forced visible when a label is given.
        if (!TextUtils.isEmpty(cancle)) {
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);
        }

        if (!TextUtils.isEmpty(confirm)) {
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }

        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A true return means the click was handled and the dialog should close.
                    // Returning false keeps the dialog open.
                    boolean b = mListener.onCancel(mContentManager == null ? "" : mContentManager.getData());
                    if (b && mDialog != null) {
                        mDialog.dismiss();
                        // Cleared after dismissing, so later clicks still reach the listener but
                        // do not dismiss a second time.
                        mDialog = null;
                    }
                }
            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    boolean b = mListener.onConfirm(mContentManager == null ? "" : mContentManager.getData());
                    if (b && mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void handleData(final IContentManager iContentManager) {
        super.handleData(iContentManager);
        // Calls super first, so mContentManager already holds the new manager when it is checked
        // here.
        if (isNotEmpty && mContentManager instanceof ContentInputManager) {
            // String.valueOf turns a null result into the text "null", which counts as non-empty
            // and so leaves confirm enabled.
            if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))) {
                // Alpha 0.2 greys the button out visually, and setClickable(false) blocks the tap.
                mTvConfirm.setAlpha(0.2f);
                mTvConfirm.setClickable(false);
            } else {
                mTvConfirm.setAlpha(1.0f);
                mTvConfirm.setClickable(true);
            }
            ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    if (TextUtils.isEmpty(text)) {
                        mTvConfirm.setAlpha(0.2f);
                        mTvConfirm.setClickable(false);
                    } else {
                        mTvConfirm.setAlpha(1.0f);
                        mTvConfirm.setClickable(true);
                    }
                }
            });
        }
    }
    /**
     * The confirm color comes first and the cancel color second, the opposite of the field order.
     */
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        mTvCancle.setTextColor(cancelColor);
        mTvConfirm.setTextColor(confirmColor);
    }

    public void setConfirmBold(boolean bold) {
        if (bold) {
            // defaultFromStyle switches the button to the default font family in the given style.
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void setCancelBold(boolean bold) {
        if (bold) {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mTvCancle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
