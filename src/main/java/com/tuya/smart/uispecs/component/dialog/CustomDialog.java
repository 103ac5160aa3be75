package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The window of a FamilyDialog; its content manager is released when it is dismissed.
 */
public class CustomDialog extends Dialog {

    private IContentManager mContentManager;
    private boolean isCenter;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        this.mContentManager = contentManager;
    }

    /**
     * True when shown in the middle of the screen, false for a bottom sheet.
     */
    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }

    public boolean isCenter() {
        return isCenter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mContentManager != null) {
            mContentManager.onDestroy();
            mContentManager = null;
        }
    }
}
