/*
 * Holds one content manager and routes two kinds of update to it by runtime type. DP values go to
 * a ShortcutContentViewpagerManager, and countdown resets go to a number-picker page inside a
 * ContentViewpagerManager. setContentViewPagerManager must be called before updates have any
 * effect, and an update whose manager or page has another type is dropped silently. mIsCenter is
 * only stored here and read back.
 */
package com.tuya.smart.uispecs.component.shortcutview.api;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.dialog.ContentNumberPickerManager;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;

/**
 * The device shortcut dialog: its pages (one a DP) can be refreshed while it shows, as the
 * device reports new DP values.
 */
public class ShortcutDialog extends Dialog {

    private IContentManager mContentManager;
    private boolean mIsCenter;

    public ShortcutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }

    public void setIsCenter(boolean isCenter) {
        mIsCenter = isCenter;
    }

    public boolean isCenter() {
        return mIsCenter;
    }

    /** Shows the page's value as the device reported it. */
    public void setData(int position, Object value, IDpParseBean bean) {
        if (mContentManager instanceof ShortcutContentViewpagerManager) {
            ((ShortcutContentViewpagerManager) mContentManager).setData(position, value, bean);
        }
    }

    /** Restarts the countdown page at the position with the seconds left (0 ends it). */
    public void setCountDownTimer(int position, int time) {
        if (mContentManager instanceof ContentViewpagerManager) {
            // getPageManager's result is type-checked as well, so a position that holds any other
            // kind of page is ignored.
            IContentManager page = ((ContentViewpagerManager) mContentManager).getPageManager(position);
            if (page instanceof ContentNumberPickerManager) {
                ((ContentNumberPickerManager) page).resetCountDown(time);
            }
        }
    }
}
