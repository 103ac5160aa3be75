/*
 * Lets other bundles tell the home page to refresh after the family's devices or room assignments
 * change.
 */
package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page as other bundles tell it that the current family's devices or their rooms changed.
 */
public abstract class AbsHomepageService extends MicroService {

    public abstract void onFamilyDevsChanged();

    public abstract void onRoomRelationChanged();
}
