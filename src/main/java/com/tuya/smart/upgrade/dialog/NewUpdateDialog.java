/*
 * Full-screen dialog that presents an app update described by an UpdateBean, which back press and
 * outside taps cannot cancel. The constructor applies the style and content view and stretches the
 * window to screen size. It then calls initView, which binds the views and the close icon, and
 * initData, which fills text and buttons from the bean. The update button opens the bean's URL in
 * an external viewer, and the guide button routes to a URL read from string resources. The
 * listener passed in runs whenever the dialog is dismissed, including through the close icon.
 */
package com.tuya.smart.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.uispecs.component.util.DisplayUtil;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.upgrade.R;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.syteno.stencil.utils.PadUtil;

public class NewUpdateDialog extends Dialog {

    private Context mContext;

    private ImageView mIvClose;
    private ConstraintLayout mLayoutUpdate;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnUpdate;
    private Button mBtnGuide;

    private UpdateBean mUpdateBean;

    public NewUpdateDialog(Context context, UpdateBean upgradeData,
                           DialogInterface.OnDismissListener onCancelListener) {
        super(context, R.style.FamilyDialog);
        mUpdateBean = upgradeData;
        mContext = context;
        // The listener also fires for the close icon's dismiss(). Cancel is disabled below, so
        // that icon and code calls are the only ways to close the dialog.
        setOnDismissListener(onCancelListener);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Views exist only after setContentView, so initView and initData must follow it in this
        // order: initData uses the fields that initView assigns.
        setContentView(R.layout.dialog_update_new);
        setMatchWidthDialog(this);
        initView();
        initData();
    }

    /**
     * Sets the window width and height to the screen size reported by Utils. If the dialog has no
     * window, the size is left unchanged.
     */
    private void setMatchWidthDialog(Dialog dialog) {
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = Utils.getScreenWidth(dialog.getContext());
            lp.height = Utils.getScreenHeight(dialog.getContext());
            dialog.getWindow().setAttributes(lp);
        }
    }

    private void initView() {
        mIvClose = findViewById(R.id.iv_close);
        mLayoutUpdate = findViewById(R.id.layout_update);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnUpdate = findViewById(R.id.btn_update);
        mBtnGuide = findViewById(R.id.btn_update_guide);

        // Modify the width of the upgrade dialog under Pad
        boolean isPad = PadUtil.isPad();
        // On a landscape pad, the update panel's width becomes the first value of the pad popup
        // size spec. Phones and portrait pads keep the width from the layout.
        if (isPad && DisplayUtil.isLandscape(mContext)) {
            ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) mLayoutUpdate.getLayoutParams();
            constraintLayout.width = PadUtil.getPadPopupSizeSpec(mContext)[0];
            mLayoutUpdate.setLayoutParams(constraintLayout);
        }

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // With no bean, views keep their layout defaults and neither button gets a click handler.
        if (mUpdateBean == null) {
            return;
        }
        // Level 5 shows the close icon and level 6 hides it. Any other level keeps the visibility
        // set in the layout.
        if (mUpdateBean.getUpgradeLevel() == 5) {
            mIvClose.setVisibility(View.VISIBLE);
        } else if (mUpdateBean.getUpgradeLevel() == 6){
            mIvClose.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mUpdateBean.getTitle())) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mUpdateBean.getTitle());
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mUpdateBean.getMessage())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mUpdateBean.getMessage());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mUpdateBean.getUrl())) {
            mBtnUpdate.setVisibility(View.VISIBLE);
            mBtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent starts only when some activity resolves it, so a URL with no
                    // handler does nothing instead of throwing ActivityNotFoundException.
                    Uri uri = Uri.parse(mUpdateBean.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (v.getContext() != null && intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(intent);
                    }
                }
            });
        } else {
            mBtnUpdate.setVisibility(View.GONE);
        }
        // The guide button is shown only when this string resource is non-empty.
        final String guideUrl = MicroContext.getApplication().getString(R.string.ty_new_guide_info_url_android);
        if (!TextUtils.isEmpty(guideUrl)) {
            mBtnGuide.setVisibility(View.VISIBLE);
            mBtnGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", MicroContext.getApplication().getString(R.string.ty_new_update_info));
                        UrlRouter.execute(v.getContext(), guideUrl, bundle);
                    }
                }
            });

        } else {
            mBtnGuide.setVisibility(View.GONE);
        }
    }


}
