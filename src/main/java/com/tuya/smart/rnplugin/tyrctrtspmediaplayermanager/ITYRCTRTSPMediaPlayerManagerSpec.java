/*
 * Declares the two numeric React props, width and height, that the view manager must accept for a
 * View subtype.
 */
package com.tuya.smart.rnplugin.tyrctrtspmediaplayermanager;

import android.view.View;

public interface ITYRCTRTSPMediaPlayerManagerSpec<T extends View> {
    public void setWidth(T view, float width);

    public void setHeight(T view, float height);
}
