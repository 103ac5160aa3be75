/*
 * Declares the three props a top bar view manager must apply: back icon visibility, right menu
 * visibility and title.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.view.View;

/**
 * Props a React Native view manager must handle for the panel's top bar.
 */
public interface ITYRCTTopBarSpec<T extends View> {
    void setShowBackIcon(T view, boolean value);

    void setShowRightMenu(T view, boolean value);

    void setTitle(T view, String value);
}
