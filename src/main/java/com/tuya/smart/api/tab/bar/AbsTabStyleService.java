/*
 * Optional service with three getters; null from any of them keeps the bar's default look.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * A service that restyles the app's bottom bar: its nav bar, its tab views, or its tab style
 * ("icon_style": icons only, else icon and title). Each may be null to keep the default.
 */
public abstract class AbsTabStyleService extends MicroService {

    public abstract INavBar getNavBar();

    public abstract ITabItemUi getTabItemUi(Context context);

    /**
     * Returns "icon_style" for icon-only tabs; any other value shows icon and title.
     */
    public abstract String getTabStyle();
}
