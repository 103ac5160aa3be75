/*
 * Declares the dashboard hook that is called with a family's new coordinates and address parts.
 */
package com.tuya.smart.dashboard.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home dashboard (weather and the like), told when the family moves.
 */
public abstract class AbsDashboardService extends MicroService {
    public abstract void onFamilyLocationChanged(double latitude, double longitude, String country, String province, String city, String address);
}
