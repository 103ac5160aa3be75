package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A tab of the app shell, named in the tab config: its view in the tab bar and its page.
 */
public interface ITabGetter {

    /** The tab's view in the tab bar, or null when the tab is not shown. */
    View getIndicatorView(Context context);

    /** The tab's page, or null for a tab that only opens a url. */
    Fragment getFragment();
}
