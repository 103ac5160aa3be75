/*
 * A MicroService whose single method opens the menu for an Activity. FamilyListService is the
 * implementation in this module.
 */
package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.view.View;

import com.tuya.smart.api.service.MicroService;

/**
 * The family-list menu (switch the current home), shown under an anchor view.
 */
public abstract class AbsFamilyListService extends MicroService {
    public abstract void show(Activity activity, View anchorView);
}
