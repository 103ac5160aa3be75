/*
 * An abstract service with two calls: check whether the entrance shows, and open the health centre
 * page.
 */
package com.tuya.smart.homepage.health.center.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

/**
 * The health centre: whether its entrance shows, and its page.
 */
public abstract class AbsHealthCenterService extends MicroService {
    public abstract void checkHealthCenterEntrance(HealthCenterEntranceVisibleChangedListener listener);

    public abstract void gotoHealthCenterView(Activity activity);
}
