/*
 * Hides the title that MixedTabItemView builds and copies each title into the content description,
 * so screen readers still announce the tab.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;

/**
 * A bottom-bar tab that shows only its icon; the title is kept for accessibility.
 */
public class IconTabItemView extends MixedTabItemView {

    public IconTabItemView(Context context) {
        super(context);
        // GONE rather than INVISIBLE, so the title takes no space and the icon alone is centred.
        mTitle.setVisibility(GONE);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        setContentDescription(title);
    }
}
