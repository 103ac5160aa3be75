/*
 * Gates opening a device panel on Bluetooth support and the coarse location permission, as one
 * step in a BaseClickDeal chain. onDeal skips the checks on the home and device list screens and
 * fails when the app lacks BLE support. Otherwise it asks PermissionChecker either to request the
 * permission or to show a dialog that leads to the app's system settings page. A fresh
 * PermissionCompatDelegate is built on each onDeal, holding the device and the previously
 * installed global delegate. When the user returns from settings, it resumes the chain if the
 * permission is now granted and then restores that earlier delegate.
 */
package com.tuya.smart.panelcaller.check;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PermissionUtil;

import java.util.Locale;

/**
 * 蓝牙设备相关检测
 *
 */
public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> implements
        ActivityCompat.PermissionCompatDelegate, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "BLEDevOnlineCheck";
    /**
     * Both page names are checked with contains against the activity's local class name, so a
     * match needs the local class name to be a substring of one of these strings, for example the
     * full string itself.
     */
    private static final String PAGE_HOME_ACTIVITY = "hometab.activity.FamilyHomeActivity";
    private static final String PAGE_DEVICELIST_ACTIVITY = "homepage.view.classic.activity.DeviceListActivity";

    private PermissionChecker mCheckPermission;

    /**
     * Request code shared by the runtime permission request and the settings screen launch;
     * PermissionCompatDelegate.onActivityResult recognises the return from settings by it.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private static final String REQ_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private Activity mActivity;
    /**
     * Rebuilt on each onDeal. It is null until the first call, and while null the delegate
     * callbacks below report nothing handled.
     */
    private PermissionCompatDelegate mDelegate;

    public BLEDevOnlineCheck(Activity activity) {
        mActivity = activity;
        mCheckPermission = new PermissionChecker(this);
    }

    @Override
    public int onDeal(DeviceBean data) {
        // Captures whatever delegate is installed right now, so it can be forwarded to and later
        // put back.
        mDelegate = new PermissionCompatDelegate(ActivityCompat.getPermissionCompatDelegate(), this, mCheckPermission, data);

        //是否首页(Classic或者NewHomePage)，首页不检查蓝牙支持，直接进入下一个检测项
        String activityName = mActivity.getLocalClassName();
        L.d(TAG, "activityName:" + activityName);
        if (PAGE_HOME_ACTIVITY.contains(activityName) || PAGE_DEVICELIST_ACTIVITY.contains(activityName)) {
            return DEAL_WAITING_NEXT;
        }

        // Missing BLE support is a hard stop: after a toast, the chain ends with DEAL_OPEN_ERROR.
        if (!ConfigUtil.hasSupportBLE(mActivity)) {
            ToastUtil.shortToast(mActivity, "app not support BLE device.");
            return DEAL_OPEN_ERROR;
        }

        // Only when the permission is missing does this step hand off; the returned code (waiting,
        // error or next) becomes this step's result.
        if (!mCheckPermission.checkSinglePermission(mActivity, REQ_PERMISSION)) {
            return mCheckPermission.requestPermission(mActivity, REQ_PERMISSION, REQUEST_CODE_FOR_PERMISSION, data);
        }

        return DEAL_WAITING_NEXT;
    }

    @Override
    public void onCancel() {
        // Dismisses any rationale dialog still on screen; BaseClickDeal.cancel calls this before
        // cancelling later steps.
        L.i(TAG, "onCancel");
        mCheckPermission.finishCheck();
    }

    //////////////////////////// 全局监听检测权限回调，但不对外（Activity）分发，
    //////////////////////////// 但是通过mDelegate.mOriginalDelegate一层层向下分发(如果有的话)。

    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This object is the one the dialog's confirm button installs globally, so these overrides
        // only pass through to the per-call delegate.
        L.d(TAG, "requestPermissions");
        if (mDelegate != null) {
            return mDelegate.requestPermissions(activity, permissions, requestCode);
        }
        return false;
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        L.d(TAG, "onActivityResult");
        if (mDelegate != null) {
            return mDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * 负责对权限检测，callback给Activity，以及开启Location权限设置。
     */
    private static class PermissionChecker {

        private static final String TAG = "PermissionChecker";
        /**
         * Used for getNextDeal when the user skips, and as the global delegate when the user opens
         * settings.
         */
        private BaseClickDeal mBaseClickDeal;

        PermissionChecker(BaseClickDeal baseClickDeal) {
            mBaseClickDeal = baseClickDeal;
        }

        /**
         * Last dialog shown, kept so finishCheck can close it.
         */
        private Dialog dialog;

        void finishCheck() {
            L.d(TAG, "finishCheck");
            if (dialog != null && dialog.isShowing()) {
                L.d(TAG, "dismiss dialog.");
                dialog.dismiss();
            }
        }

        boolean checkSinglePermission(Activity activity, String permission) {
            // Below Android 6.0, permissions are granted at install time, so a package manager
            // lookup is enough; newer versions use the runtime check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PackageManager pm = activity.getPackageManager();
                String pkgName = activity.getPackageName();
                int result = pm.checkPermission(permission, pkgName);

                return (result == PackageManager.PERMISSION_GRANTED);
            } else {
                return PermissionUtil.hasPermission(activity, permission);
            }
        }

        /**
         * 检测权限，将触发Activity的onRequestPermissionsResult回调。
         */
        int requestPermission(Activity activity, String permission, final int reqCode, final DeviceBean deviceBean) {
            // Without a live activity or a device with product data, the permission is not asked
            // for and the chain simply continues.
            if (activity == null || activity.isFinishing() || deviceBean == null || deviceBean.getProductBean() == null) {
                return BaseClickDeal.DEAL_WAITING_NEXT;
            }

            // If the system reports that a rationale should be shown, the explanatory dialog
            // appears instead of the system prompt. The dialog's buttons then decide how the chain
            // proceeds, hence DEAL_WAITING_FOR at the end.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                L.d(TAG, "shouldShowRationale.");
                shouldShowRationale(activity, reqCode, deviceBean);
            } else {
                // A one-shot result listener is registered only for FragmentActivity hosts, and
                // only when the trigger service is found; the system prompt is requested either
                // way.
                if (activity instanceof FragmentActivity) {
                    AbsHomepageTriggerService homepageTriggerService = (AbsHomepageTriggerService) MicroContext.
                            findServiceByInterface(AbsHomepageTriggerService.class.getName());

                    if (homepageTriggerService != null) {
                        homepageTriggerService.registerRequestPermissionsResultCallback(
                                new PermissionResultCallback((FragmentActivity) activity) {

                                    @Override
                                    public void onRequestPermissionsResult(FragmentActivity fragmentActivity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                                        L.d(TAG, "onRequestPermissionsResult with Interested activity.");
                                        // Delegates to the three-argument overload of this same
                                        // listener, so both entry points share one handling path.
                                        onRequestPermissionsResult(requestCode, permissions, grantResults);
                                    }

                                    @Override
                                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                                        L.d(TAG, "onRequestPermissionsResult.");

                                        //只消费一次，解除监听
                                        homepageTriggerService.unregisterRequestPermissionsResultCallback(this);

                                        if (reqCode == requestCode) {
                                            // Example: permissions = [CAMERA,
                                            // ACCESS_COARSE_LOCATION] gives index 1. Only a denial
                                            // at that index shows the dialog; a missing entry or
                                            // another request code falls through to the granted
                                            // log.
                                            int permissionIndex = findPermissionIndex(permissions, permission);
                                            if (permissionIndex >= 0 && permission.equals(permissions[permissionIndex])) {
                                                // Check for permission denial
                                                if (grantResults[permissionIndex] == PackageManager.PERMISSION_DENIED) {
                                                    L.d(TAG, String.format("permission{%s} DENIED", permission));
                                                    shouldShowRationale(activity, reqCode, deviceBean);
                                                    return;
                                                }
                                            }
                                        }
                                        L.d(TAG, String.format("permission{%s} GRANTED", permission));
                                    }
                                });
                    } else {
                        L.e(TAG, "what? that's so crazy, why can't find AbsHomepageTriggerService? pls check it.");
                    }

                }

                // The chain stops here with DEAL_OPEN_ERROR. If the permission is granted, the
                // listener above only logs; if it is denied, the listener shows the rationale
                // dialog.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, reqCode);
                return BaseClickDeal.DEAL_OPEN_ERROR;
            }

            //自定义流程结束，需要委托OpenPanel
            return BaseClickDeal.DEAL_WAITING_FOR;
        }

        /**
         * Linear search that returns the first matching position, or -1 for a null array, a null
         * permission or no match.
         */
        private int findPermissionIndex(String[] permissions, String permission) {
            int index = -1;
            if (permissions == null || permission == null) {
                return index;
            }
            for (int i = 0; i < permissions.length; ++i) {
                if (permission.equals(permissions[i])) {
                    return i;
                }
            }
            return index;
        }

        void shouldShowRationale(final Activity activity, final int reqCode, final DeviceBean deviceBean) {
            String title = activity.getString(R.string.panel_caller_location_permission_check_title);
            String msg = activity.getString(R.string.panel_caller_location_permission_check_tip);

            String ok = activity.getString(R.string.panel_caller_location_permission_check_settings);
            String cancel = activity.getString(R.string.panel_caller_location_permission_check_skip);
            int okTextColor = ContextCompat.getColor(activity, R.color.ty_theme_color_b4_n1);
            int cancelTextColor = ContextCompat.getColor(activity, R.color.ty_theme_color_b4_n2);

            // The returned dialog replaces any earlier reference, so finishCheck only dismisses
            // the most recent one.
            dialog = FamilyDialogUtils.showBottomConfirmAndCancelDialog(activity, title, msg, ok, cancel, okTextColor, cancelTextColor, true, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onCancel(Object o) {
                    // Skip continues the chain from the next step with the same device, without
                    // the permission; both handlers return true.
                    L.d(TAG, "onCancel");

                    //跳过就直接执行后面的操作
                    mBaseClickDeal.getNextDeal().deal(deviceBean);
                    return true;
                }

                @Override
                public boolean onConfirm(Object o) {
                    L.d(TAG, "onConfirm");

                    // Installing the outer check as the global delegate is what routes the
                    // settings screen's result back, through BLEDevOnlineCheck, to
                    // PermissionCompatDelegate.onActivityResult.
                    if (mBaseClickDeal instanceof ActivityCompat.PermissionCompatDelegate) {
                        L.d(TAG, "setPermissionCompatDelegate");
                        ActivityCompat.setPermissionCompatDelegate((ActivityCompat.PermissionCompatDelegate) mBaseClickDeal);
                    }

                    try {
                        Intent i = new Intent();
                        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        i.setData(uri);
                        // The same request code is reused so the returning result can be matched.
                        // A failure to launch is only printed, and the dialog still reports the
                        // click as handled.
                        activity.startActivityForResult(i, reqCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            });

        }

    }

    /**
     * Per-click delegate that sits in front of the previously installed delegate. It forwards
     * permission requests unchanged. On activity results, it resumes the chain, then forwards the
     * result and uninstalls itself.
     */
    private static class PermissionCompatDelegate implements ActivityCompat.PermissionCompatDelegate {

        private static final String TAG = "PermissionCompatDelegate";
        private ActivityCompat.PermissionCompatDelegate mOriginalDelegate;
        private BaseClickDeal mBaseClickDeal;
        private PermissionChecker mCheckPermission;
        private DeviceBean mData;

        PermissionCompatDelegate(ActivityCompat.PermissionCompatDelegate prev,
                                 BaseClickDeal handle,
                                 PermissionChecker permissionChecker,
                                 DeviceBean data
        ) {
            mOriginalDelegate = prev;
            mBaseClickDeal = handle;
            mCheckPermission = permissionChecker;
            mData = data;
        }

        ActivityCompat.PermissionCompatDelegate getOriginalDelegate() {
            return mOriginalDelegate;
        }

        @Override
        public boolean requestPermissions(@NonNull Activity activity, @NonNull String[]
                permissions, int requestCode) {
            L.d(TAG, String.format("requestPermissions, reqCode: %d", requestCode));
            if (mOriginalDelegate != null) {
                return mOriginalDelegate.requestPermissions(activity, permissions, requestCode);
            }
            return false;
        }

        @Override
        public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            L.d(TAG, String.format(Locale.ENGLISH, "onActivityResult, reqCode: %d, resultCode: %d", requestCode,
                    resultCode));
            // Only the return from the settings screen is acted on; the permission is read again
            // because the user may or may not have granted it there.
            if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
                boolean permissionGranted = mCheckPermission.checkSinglePermission(activity, REQ_PERMISSION);
                L.d(TAG, String.format("permission{%s} granted? %b", REQ_PERMISSION, permissionGranted));
                if (permissionGranted) {
                    // On grant, the check continues with the next step rather than running this
                    // one again. Exceptions from later steps are logged and swallowed, so the
                    // delegate is still restored.
                    try {
                        mBaseClickDeal.getNextDeal().deal(mData);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }

                }
            }

            boolean ret = false;
            if (mOriginalDelegate != null) {
                ret = mOriginalDelegate.onActivityResult(activity, requestCode, resultCode, data);
            }

            L.d(TAG, "reset ActivityCompat.PermissionCompatDelegate.");
            // Runs for every result, matching or not, so the global delegate goes back to what was
            // installed when onDeal ran, which may be null.
            ActivityCompat.setPermissionCompatDelegate(mOriginalDelegate);

            return ret;
        }
    }
}
