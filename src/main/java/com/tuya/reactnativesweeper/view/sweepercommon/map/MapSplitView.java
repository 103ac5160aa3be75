/*
 * A bare View with only the context constructor; it has no drawing code of its own.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.content.Context;
import android.view.View;

/** The layer of the rooms' split and merge marks (a map without rooms has none). */
public class MapSplitView extends View {
    public MapSplitView(Context context) {
        super(context);
    }
}
