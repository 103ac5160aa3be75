/*
 * Base for content managers that can be refreshed from outside, joining IContentManager with the
 * IShortcutUpdator contract and passing constructor arguments straight up.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.IContentManager;

public abstract class IShortcutContentManager  extends IContentManager implements IShortcutUpdator {

    public IShortcutContentManager(Context activity, int resId, View view) {
        super(activity, resId, view);
    }

}
