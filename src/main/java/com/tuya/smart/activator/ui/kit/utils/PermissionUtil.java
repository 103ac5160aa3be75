/*
 * Wraps Android runtime-permission checks and requests for location and Bluetooth, choosing the
 * permissions by API level. Location uses fine location, with coarse location added on API 31+. On
 * API 31+, Bluetooth uses the scan, connect and advertise permissions. The check methods read the
 * app's targetSdkVersion from PackageManager and report granted below API 23. The request methods
 * cast the context to Activity, so they need an Activity, and results arrive in that Activity's
 * permission callback with the supplied request code.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.tuya.smart.uispecs.component.toast.TYToast;
import com.syteno.stencil.utils.CheckPermissionUtils;

public final class PermissionUtil {
    /**
     * Literal names of the API 31 runtime Bluetooth permissions, used by checkBluePermission and
     * requestBluePermission.
     */
    private static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    private static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";

    /**
     * The same value as Build.VERSION_CODES.S; isBleSupported compares it against SDK_INT.
     */
    public static final int VERSION_CODES_S = 31;

    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION
            ;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
            ;

    private static PermissionUtil instance;
    /**
     * Created lazily under the class lock; every other member is static, so the instance carries
     * no state.
     */
    public static PermissionUtil getInstance() {
        synchronized (PermissionUtil.class) {
            if (instance == null) {
                instance = new PermissionUtil();
            }
            return instance;
        }
    }

    /**
     * Judging whether the system has opened the GPS positioning function
     *
     * @param context
     * @return
     */
    public static boolean checkSystemGPSLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts here, unlike PermissionAndReciverUtil.gpsIsOpen, which also
        // accepts network location.
        boolean isOpenGps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpenGps;
    }

    public static boolean hasPermission(String permission, Context ctx) {
        boolean hasPermission = false;
        // Stays 0 if the package lookup fails, which sends the check into the PermissionChecker
        // branch.
        int targetSdkVersion = 0;

        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // For apps targeting below API 23, PermissionChecker is used, which also takes app-op
            // state into account.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {

                hasPermission = (ContextCompat.checkSelfPermission(ctx, permission)
                        == PackageManager.PERMISSION_GRANTED);

            } else {

                hasPermission = (PermissionChecker.checkSelfPermission(ctx, permission)
                        == PermissionChecker.PERMISSION_GRANTED);

            }

        } else {
            // Below API 23, permissions are granted at install time, so the answer is always true.
            hasPermission = true;
        }
        return hasPermission;
    }


    public static boolean isBleSupported(Context context) {
        if(Build.VERSION.SDK_INT>=VERSION_CODES_S){
           // On API 31+ support means the three new Bluetooth permissions are all granted; there
           // is no hardware check on this path.
           return checkBluePermission(context);
        }else {
            // Below API 31, both CheckPermissionUtils.checkIsRegistPer calls must pass, and then
            // the device must report the BLE feature on API 18+.
            if (CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH_ADMIN) && CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature
                        (PackageManager.FEATURE_BLUETOOTH_LE))
                    return true;
                else
                    return false;
            } else {
                // A failed manifest check shows a toast as well as returning false, so calling
                // this check has a visible side effect.
                TYToast.show(context, "This version not support bluetooth");
                return false;
            }
        }
    }

    public static boolean checkSinglePermission(String permission, Context context) {
        // Below API 23, returns true without looking anything up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int targetSdkVersion = 0;
        try {
            final PackageInfo info;
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean result = false;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            result = PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;

        } else {
            result = PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }

        return result;
    }

    public static boolean checkSinglePermission(String permission, int requesetCode, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // When the permission is missing, a request is started and false is returned at once;
            // the real outcome arrives later in the Activity's permission callback with
            // requesetCode.
            boolean hasPermission = hasPermission(permission, context);
            if (!hasPermission) {

                // The cast throws ClassCastException if the context is not an Activity.
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requesetCode);
                return false;
            } else {
                return true;
            }
        }
    }

    public static void requestPermissions(String[] permission, int requesetCode, Context context) {
        ActivityCompat.requestPermissions((Activity) context, permission, requesetCode);
    }

    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static Boolean shouldShowLocationRequestPermissionRationale(Context context) {
        boolean showFineRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, context);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){//12
            boolean showCoarseRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, context);
            // On API 31+, this is true only when a rationale should be shown for both fine and
            // coarse location.
            return showFineRationale && showCoarseRationale;
        } else {
            return showFineRationale;
        }
    }

    public static void requestLocationPermission(Context context, int requesetCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31+, coarse location is requested together with fine, so the user can grant
            // approximate location instead.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requesetCode, context);
        }else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requesetCode, context);
        }
    }

    public static void requestBluePermission(Context context, int requesetCode){
        // Has no API-level check of its own; isBleSupported checks these same three permissions on
        // API 31+.
        requestPermissions(new String[]{BLUETOOTH_SCAN,BLUETOOTH_CONNECT,BLUETOOTH_ADVERTISE}, requesetCode, context);
    }

    public static boolean checkLocationPermission(Context context){
        // Only fine location is checked, so a coarse-only grant gives false.
        return checkSinglePermission(ACCESS_FINE_LOCATION, context);
    }

    public static boolean checkBluePermission(Context context){
        // Short-circuits: it is true only when all three are granted, and it stops at the first
        // missing one.
        return checkSinglePermission(BLUETOOTH_SCAN,context)&& checkSinglePermission(BLUETOOTH_CONNECT,context)
                && checkSinglePermission(BLUETOOTH_ADVERTISE,context);
    }
}
