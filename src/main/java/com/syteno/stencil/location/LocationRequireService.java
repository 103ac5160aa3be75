/*
 * Abstract location service contract. Subclasses start an immediate precise-location request from
 * an activity, a parameter map, a permission bridge and a listener, and they return a grant-result
 * string for a given device id.
 */
package com.syteno.stencil.location;

import android.app.Activity;

import com.syteno.listener.IPermissionAwareListener;
import com.syteno.listener.IPermissionRequireBridge;
import com.syteno.listener.LocationImmediateListener;

import java.util.Map;

public abstract class LocationRequireService extends LocationService {

    public static final String KEY_DEV_ID = "dev_id";
    public static final String KEY_SUBJECT = "subject";

    public abstract IPermissionAwareListener requirePreciseLocationImmediate(Activity activity, Map<String, Object> bundle, IPermissionRequireBridge permissionRequireBridge, LocationImmediateListener listener);

    public abstract String locationAccessGrantResult(String mdevId);
}
