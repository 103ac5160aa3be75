/*
 * A subclass supplies autoCheck, which receives the panel's Context and the id of the device to
 * check.
 */
package com.tuya.smart.panel.ota.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The firmware check a device panel starts when it opens (found by this class's name); onDestroy
 * releases it with the panel.
 */
public abstract class AbsOTACheckService extends MicroService {
    public abstract void autoCheck(Context context, String devId);
}
