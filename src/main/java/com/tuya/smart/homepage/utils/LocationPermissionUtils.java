/*
 * Checks and requests the location and Bluetooth runtime permissions, with rules that switch at
 * API 23 and above API 30. checkLocationPermission sends the request and returns false when a
 * permission is missing. The activity's result callback should then hand the results to
 * onRequestPermissionsResult, whose index reading relies on the order of the request array built
 * here.
 */
package com.tuya.smart.homepage.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.PermissionUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class LocationPermissionUtils {


    //判断当前权限是否开启
    public static boolean hasPermission(Activity mActivity, String perm) {
        return PermissionUtil.hasPermission(mActivity, perm);
    }

    /**
     * 只检查权限，不发起请求
     *
     * @param mActivity
     * @param perm
     */
    public static boolean checkSinglePermissionWithoutRequest(Activity mActivity, String perm) {
        // Below API 23, permissions are granted at install, so this check always passes.
        if (Build.VERSION.SDK_INT < 23) { //6.0才用动态权限
            return true;
        }
        return hasPermission(mActivity, perm);
    }

    /**
     * 检查定位权限，未授权时发起请求
     */
    public static boolean checkLocationPermission(Activity activity, int requestCode) {
        String COARSE_PERM = Manifest.permission.ACCESS_COARSE_LOCATION;
        String FINE_PERM = Manifest.permission.ACCESS_FINE_LOCATION;
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean hasPermission;
        // API 23 to 30 needs only fine location; above 30, both coarse and fine must be held.
        if (Build.VERSION.SDK_INT <= 30) {
            hasPermission = hasPermission(activity, FINE_PERM);
        } else {
            hasPermission = hasPermission(activity, COARSE_PERM) && hasPermission(activity, FINE_PERM);
        }

        if (!hasPermission) {
            // Both branches of each rationale check send the same request, so the request goes out
            // whatever the rationale state is.
            if (Build.VERSION.SDK_INT <= 30) {
                //规则1 打开权限弹窗了  如果从来没有出现过弹窗，以后也就不出现了 shouldShowRequestPermissionRationale 会是false
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, FINE_PERM)) {
                    activity.requestPermissions(new String[]{FINE_PERM}, requestCode);
                } else {
                    activity.requestPermissions(new String[]{FINE_PERM}, requestCode);
                }
            } else {
                //规则3 第二次弹权限 shouldShowRequestPermissionRationale 会是true
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, FINE_PERM) && ActivityCompat.shouldShowRequestPermissionRationale(activity, COARSE_PERM)) {
                    activity.requestPermissions(new String[]{COARSE_PERM, FINE_PERM}, requestCode);
                } else {
                    //第一次弹 是进来 shouldShowRequestPermissionRationale 会是 false
                    activity.requestPermissions(new String[]{COARSE_PERM, FINE_PERM}, requestCode);
                }
            }
            // False here means a request is in flight, not that permission was refused; the
            // outcome arrives through onRequestPermissionsResult.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 6.0回调
     *
     * @param permissions
     * @param grantResults
     */
    public static boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT <= 30) {
            return grantResults[0] == PackageManager.PERMISSION_GRANTED;
        } else {
            // Above API 30 the request lists coarse at index 0 and fine at index 1, so either one
            // being granted returns true.
            return grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }


    public static boolean hasBlePermission(Activity mActivity) {
        // Above API 30 all three Bluetooth permissions are needed; older levels need none at
        // runtime, so they get true.
        if (Build.VERSION.SDK_INT > 30) {
            return PermissionUtil.hasPermission(mActivity, Manifest.permission.BLUETOOTH_SCAN) &&
                    PermissionUtil.hasPermission(mActivity, Manifest.permission.BLUETOOTH_ADVERTISE)
                    && PermissionUtil.hasPermission(mActivity, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    /**
     * Literal permission names used by the request below; they equal the Manifest constants
     * checked in hasBlePermission.
     */
    private static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    private static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
    private static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";


    public static void requestBluePermission(Activity mActivity, int requestCode) {
        // On API 30 and below nothing is requested, so no result callback comes from this call.
        if (Build.VERSION.SDK_INT > 30) {//蓝牙权限  //安卓12的
            L.d("TAG", "requestBluePermission ");
            mActivity.requestPermissions(new String[]{
                            BLUETOOTH_SCAN,
                            BLUETOOTH_ADVERTISE,
                            BLUETOOTH_CONNECT},
                    requestCode);
        }
    }

    public static boolean isLocationPermissionAllowed(Activity mActivity) {
        // True when location permission is missing and the HAS_CHOOSE_PROHIBIT_BLE_LOCATE
        // preference is not set.
        return !hasLocationPermission(mActivity) && !PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE");
    }

    public static boolean isBluePermissionAllowed(Activity mActivity) {
        // Same pattern for Bluetooth, using the same preference flag.
        return !hasBlePermission(mActivity) && !PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE");
    }


    public static boolean isBLEOpen(Activity activity) {
        // Needs a Bluetooth or mesh resource flag from ConfigUtil and also the adapter being
        // enabled.
        return ConfigUtil.hasSupportBLE(activity)
                && BLEUtil.checkBLEEnabled(activity);
    }

    public static boolean hasLocationPermission(Activity mActivity) {
        boolean result = false;
        // Differs from checkLocationPermission: above API 30 it needs only fine location, and at
        // 30 and below only coarse.
        if (Build.VERSION.SDK_INT > 30) {
            result = PermissionUtil.hasPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            result = PermissionUtil.hasPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return result;
    }
}
