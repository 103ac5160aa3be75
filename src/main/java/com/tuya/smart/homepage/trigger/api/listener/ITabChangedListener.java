/*
 * SecuritySceneFragmentLogic overrides both methods with a nullable Activity.
 */
package com.tuya.smart.homepage.trigger.api.listener;

import android.app.Activity;

/**
 * Told when the home tab is entered or left.
 */
public interface ITabChangedListener {
    void onTabEnter(Activity activity);

    void onTabLeave(Activity activity);
}
