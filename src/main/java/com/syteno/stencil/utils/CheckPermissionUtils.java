/*
 * Bundles runtime permission checks for one activity with a static request helper and a manifest
 * lookup. Both hasPermission and the request path go through PermissionUtil, so a permission that
 * is already granted returns true before any dialog appears. Otherwise the request is
 * asynchronous, and the caller learns the outcome only in onRequestPermissionsResult.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/**
 * Asks for a runtime permission, and tells whether the app declares one.
 */
public class CheckPermissionUtils {

    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when the permission is granted to the app.
     */
    public boolean hasPermission(String permission) {
        return PermissionUtil.hasPermission(activity, permission);
    }

    /**
     * True when the permission is already granted; otherwise asks this activity for it (the answer
     * comes to its onRequestPermissionsResult with requestCode) and returns false.
     */
    public boolean checkSinglePermission(String permission, int requestCode) {
        // Passes a null tip, so no toast is shown even if the user turned the permission down
        // before.
        return requestPermission(activity, permission, requestCode, null);
    }

    /**
     * True when the permission is already granted. Otherwise asks for it (the answer comes to the
     * activity's onRequestPermissionsResult with requestCode) and returns false; where the user
     * turned it down before, the tip tells what it is needed for.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        if (PermissionUtil.hasPermission(activity, permission)) {
            return true;
        }
        // shouldShowRequestPermissionRationale is true only after an earlier denial that can still
        // be asked again, so the tip appears once the user has said no and not on the first
        // request.
        if (tip != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
        // The request goes out whether or not the toast was shown; false is returned because the
        // answer arrives later.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * True when the app's manifest asks for the permission.
     */
    public static boolean checkIsRegistPer(Context context, String permission) {
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's entries; the array is
            // null when the manifest lists none, hence the check.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
