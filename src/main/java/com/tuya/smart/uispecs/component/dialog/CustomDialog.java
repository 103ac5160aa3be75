/*
 * The dialog window that holds a content manager and remembers whether it sits centred or at the
 * bottom. After dismissal it releases its manager exactly once. A static helper tells whether the
 * activity's display has a navigation bar.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The window of a FamilyDialog; its content manager is released when it is dismissed.
 */
public class CustomDialog extends Dialog {

    private IContentManager mContentManager;
    private boolean isCenter;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Any IContentManager can be set here; it is the one destroyed on dismiss.
     */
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

    /**
     * Whether the activity's screen shows a navigation bar: the display's real height is taller
     * than the height left to the app.
     */
    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        DisplayMetrics usable = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // When the real height is larger than the usable height, for example 2400 against 2280,
        // the difference is taken to be a navigation bar.
        return real.heightPixels > usable.heightPixels;
    }

    @Override
    public void dismiss() {
        // The window closes first; the manager is then destroyed and cleared, so a second dismiss
        // does not destroy it again.
        super.dismiss();
        if (mContentManager != null) {
            mContentManager.onDestroy();
            mContentManager = null;
        }
    }
}
