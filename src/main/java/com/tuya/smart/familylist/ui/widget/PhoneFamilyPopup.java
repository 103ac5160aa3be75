/*
 * Shows a caller-supplied view in a dialog pinned to the top of the screen at full screen width.
 * The dialog is created on the first show and reused after that. Each show restyles the window and
 * swaps in the new content. dismiss does nothing until a dialog exists.
 */
package com.tuya.smart.familylist.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tuya.smart.uispecs.component.util.Utils;

public class PhoneFamilyPopup implements HomeFamilyPopup {

    private final Context mContext;
    private Dialog mDialog;

    public PhoneFamilyPopup(Context context) {
        mContext = context;
    }


    @Override
    public void show(View contentView, View anchor) {
        // The dialog is built only once. Later shows reuse it, and setContentView replaces the
        // previous content.
        if (mDialog == null) {
            mDialog = new FunListDialog(mContext);
        }
        customTopDialog(mDialog, contentView);
        mDialog.show();

    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void customTopDialog(Dialog customDialog, View dialogView) {
        Window win = customDialog.getWindow();
        if (win != null) {
            // A transparent background and zero decor padding let the content reach the window
            // edges, so the width below is the real visible width.
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.TOP;
            lp.width = Utils.getScreenWidth(customDialog.getContext());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
        // The later setCanceledOnTouchOutside(true) overrides this call, so both outside touches
        // and back cancel the dialog.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialogView);
    }
}
