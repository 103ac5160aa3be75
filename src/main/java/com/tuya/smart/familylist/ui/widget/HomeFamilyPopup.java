/*
 * Shows a content view placed against an anchor view, and dismisses it.
 */
package com.tuya.smart.familylist.ui.widget;

import android.view.View;

/**
 * The pop-up that shows the family list over the home page.
 */
public interface HomeFamilyPopup {
    void show(View contentView, View anchor);

    void dismiss();
}
