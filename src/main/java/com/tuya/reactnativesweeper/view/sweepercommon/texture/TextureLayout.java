/*
 * A plain FrameLayout built from a context only; it keeps no state of its own.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.texture;

import android.content.Context;
import android.widget.FrameLayout;

/** The layer of the map's textures, one TextureView each. */
public class TextureLayout extends FrameLayout {
    public TextureLayout(Context context) {
        super(context);
    }
}
