/*
 * A bare View with only the context constructor; it has no drawing code of its own.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.property;

import android.content.Context;
import android.view.View;

/** The layer of the rooms' labels (a map without rooms has none). */
public class RoomPropertyView extends View {
    public RoomPropertyView(Context context) {
        super(context);
    }
}
