/*
 * Lets the pad style delegator reach its page's layout callback and drawable size without
 * depending on the activity's own type.
 */
package com.tuya.smart.camera.base.pad;

import android.content.Context;

/** A camera page as its pad style delegator sees it. */
public interface FakeConfiguratorGetter {
    /** Who lays the page out again when the delegator pretends a rotation. */
    FakeConfigurator getFakeConfigurator();

    /** The page's drawable area, [width, height]. */
    int[] getSafeAreaSize(Context context);

    boolean isPadLandscape();
}
