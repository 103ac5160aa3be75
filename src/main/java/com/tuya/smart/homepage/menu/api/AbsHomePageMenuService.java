package com.tuya.smart.homepage.menu.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's menu (security, energy, cameras, gateway entries), found by this class's name.
 */
public abstract class AbsHomePageMenuService extends MicroService {

    /** Hides the menu of the family shown until now. */
    public abstract void clearCurrentMenu();
}
