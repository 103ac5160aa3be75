/*
 * Abstract micro service contract that returns a mini-app Fragment for a given string and receives
 * enter and leave notifications.
 */
package com.tuya.smart.gzlminiapp.open.api;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;

/**
 * easy to get miniApp service
 *
 */

public abstract class AbsMiniAppFragmentService extends MicroService {
    public abstract Fragment getMiniAppFragment(String bundle);
    public abstract void onEnter();
    public abstract void onLeave();
}
