package com.tuya.smart.homepage.menu.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's menu (security, energy, cameras, gateway entries), found by this class's name.
 */
public abstract class AbsHomePageMenuService extends MicroService implements IHomePageMenuService, HomePageMenuApi {

    /** Hides the menu of the family shown until now. */
    @Override
    public abstract void clearCurrentMenu();
}
