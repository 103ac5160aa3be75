/*
 * Gives shortcut plugins a common type; the nested Params lists what building one shortcut takes,
 * from id and label to icon, launch intent, owning context and extra values.
 */
package com.tuya.smart.commonbiz.shortcut.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * A kind of launcher shortcut that the app can pin (made by {@link AbsShortcutService#factory}).
 */
public interface IShortcutPlugin {

    /**
     * What a shortcut is made of: its id, label, icon and the intent it launches.
     */
    interface Params {
        String shortcutId();

        Intent launchIntent();

        Context getOwnerContext();

        Bundle getExtParams();

        Bitmap icon();

        String getLabel();
    }
}
