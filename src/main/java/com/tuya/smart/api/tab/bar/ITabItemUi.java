/*
 * Lets a style service supply custom tab views: content view, title, icons as a drawable or
 * resource pair, and tint colours.
 */
package com.tuya.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A tab of the app's bottom bar: its title and icon, normal and selected.
 */
public interface ITabItemUi {

    View getContentView();

    void setTitle(String title);

    /** A drawable that has its own selected state. */
    void setIconDrawable(Drawable drawable);

    /**
     * Resource ids for the normal and selected icons.
     */
    void setIconDrawable(int normalRes, int selectedRes);

    /** Tints the icon, normal and selected. */
    void setIconColorFilter(int normalColor, int selectedColor);
}
