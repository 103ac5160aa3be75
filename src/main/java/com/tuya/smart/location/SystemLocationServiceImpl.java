/*
 * getLocationMap builds a SystemLocation on the application context. start subscribes it to the
 * enabled network and GPS providers, each fix is coarsened through LocationComplianceBean and
 * handed to the ILocationManager, and stop unsubscribes. Updates keep coming until stop runs.
 */
package com.tuya.smart.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.bean.location.LocationComplianceBean;
import com.syteno.stencil.location.SystemLocationService;

import java.util.List;

/**
 * Locates with the phone's own location providers (network, then GPS).
 */
public class SystemLocationServiceImpl extends SystemLocationService {

    @Override
    public ILocation getLocationMap(Context context, ILocationManager locationManager) {
        // The application context keeps the listener from holding on to a calling activity.
        return new SystemLocation(context.getApplicationContext(), locationManager);
    }

    static class SystemLocation implements ILocation, LocationListener {
        private final LocationManager system;
        private final ILocationManager manager;

        SystemLocation(Context context, ILocationManager manager) {
            this.system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            this.manager = manager;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            // Only enabled providers are listed, so a disabled one is skipped rather than failing.
            List<String> providers = system.getProviders(true);
            try {
                // Both providers may be subscribed, so their fixes arrive interleaved.
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    if (providers.contains(provider)) {
                        // A time and distance of 0 ask for every change, and the main looper
                        // delivers each fix on the main thread.
                        system.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                // Without location permission, stop removes any provider that was already
                // subscribed.
                stop();
            }
        }

        @Override
        public void stop() {
            system.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            LocationBean bean = new LocationBean();
            LocationComplianceBean compliance = new LocationComplianceBean();
            LocationComplianceBean.complianceLat(compliance, location.getLatitude());
            LocationComplianceBean.complianceLon(compliance, location.getLongitude());
            // The bean carries the coarse coordinates, and the compliance bean rides along with
            // it.
            bean.setLat(compliance.getCoarseLat());
            bean.setLon(compliance.getCoarseLon());
            bean.setLocationComplianceBean(compliance);
            manager.onLocation(bean);
        }

        /**
         * Status and provider changes are ignored; a provider disabled later stays subscribed.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
