/*
 * Drives the permission flow a geofence screen needs: precise (fine) foreground location plus
 * background location. The host activity calls requestLocationPermissions and then forwards its
 * onRequestPermissionsResult and onActivityResult here. Each reply is judged by re-reading the
 * current grant state, with the request code saying which step asked. The outcome is one of three:
 * ask for the next missing permission, report through Callback, or show a dialog that leads to the
 * app's system settings page. The request codes keep the background and precise requests from
 * being repeated endlessly after a refusal.
 */
package com.tuya.smart.map.geofence.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityCompat.requestPermissions
import androidx.core.content.ContextCompat.checkSelfPermission
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.framework.util.AppUtils
import com.tuya.smart.map.geofence.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

/**
 * 围栏所需的定位权限管理器
 * 当前支持的功能有
 * 1.Android 系统的权限管理适配
 */
internal class GeofenceLocationPermissionsManager(
    private val activity: Activity,
    private val finishOnGoToSettings: Boolean,
    private val callback: Callback
) {
    /**
     * Request codes tag each system request so the result handlers can tell which step a reply
     * belongs to; onRequestPermissionsResult checks the background and precise codes,
     * onActivityResult the settings-page code.
     */
    companion object {
        private const val TAG = "GeofenceLocationPermissionsManager"
        private const val REQUEST_CODE_FOREGROUND_PERMISSIONS = 1540
        private const val REQUEST_CODE_ALL_PERMISSIONS = 1539
        private const val REQUEST_CODE_PRECISE_PERMISSION = 1541
        private const val REQUEST_CODE_BACKGROUND_PERMISSION = 1542
        private const val REQUEST_CODE_APP_DETAILS_SETTINGS_PAGE = 1543
    }

    //前台定位权限，包括 精确权限和粗略定位权限
    private val foregroundLocationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    //后台定位权限
    private val backgroundPermission = arrayOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    //所有定位权限 前台+后台
    private val allPermissions = arrayOf(*foregroundLocationPermissions, *backgroundPermission)

    /**
     * onPermissionsGranted means fine and background location are both held; onPermissionsDenied
     * means the user refused but could still be asked again, or came back from settings without
     * both.
     */
    interface Callback {
        fun onPermissionsGranted()
        fun onPermissionsDenied()
    }

    /**
     * Starts at the first missing step. For example, on Android 11 with nothing granted, only the
     * foreground pair is requested; once fine is granted, onRequestPermissionsResult asks for
     * background next. On Android 10 and below all three permissions go in one dialog.
     */
    fun requestLocationPermissions() {
        when {
            //已经获得了前台精确定位权限
            hasFineLocationPermission() -> {
                //已经获得了后台定位权限
                if (hasBackgroundLocationPermission()) {
                    callback.onPermissionsGranted()
                } else {
                    //申请后台定位权限
                    requestBackgroundPermission()
                }

            }
            //只有前台粗略定位权限
            hasCoarseLocationPermission() -> {
                requestPrecisePermission()
            }
            // Background location can still be requested together with foreground here, so one
            // dialog covers everything.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                // Android 10 及以下只弹一次前台和后台权限即可
                requestPermissions(
                    activity,
                    allPermissions,
                    REQUEST_CODE_ALL_PERMISSIONS
                )
            }
            else -> {
                // Android 11 及以上先只申请前台权限
                requestPermissions(
                    activity,
                    foregroundLocationPermissions,
                    REQUEST_CODE_FOREGROUND_PERMISSIONS
                )
            }
        }
    }

    /**
     * 申请后台定位权限
     * 禁用弹窗 ： 只能在设置中开启
     */
    private fun requestBackgroundPermission() {
        requestPermissions(
            activity,
            backgroundPermission,
            REQUEST_CODE_BACKGROUND_PERMISSION
        )
    }

    /**
     * 申请前台定位权限（Android 12）
     * 禁用弹窗 ： 只能在设置中开启
     */
    private fun requestPrecisePermission() {
        // Uses the precise code so the result handler knows precise has already been asked once
        // and does not ask again.
        requestPermissions(
            activity,
            foregroundLocationPermissions,
            REQUEST_CODE_PRECISE_PERMISSION
        )
    }

    /**
     * 是否已经获取到围栏需要的所有定位权限
     * 包括 前台精确定位权限和后台定位权限
     */
    fun hasGeofenceLocationPermissions(): Boolean {
        // Callers can use this to skip the flow entirely when both permissions are already held.
        return hasFineLocationPermission()
                && hasBackgroundLocationPermission()
    }

    private fun hasCoarseLocationPermission(): Boolean {
        val permissionId =
            checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        return permissionId == PackageManager.PERMISSION_GRANTED
    }

    private fun hasFineLocationPermission(): Boolean {
        val permissionId =
            checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        return permissionId == PackageManager.PERMISSION_GRANTED
    }

    private fun hasBackgroundLocationPermission(): Boolean {
        //android 9 及以下
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            true
        } else {
            val permissionId = checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
            permissionId == PackageManager.PERMISSION_GRANTED
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        L.d(TAG, "onRequestPermissionsResult")
        // Reads the live state through checkSelfPermission rather than grantResults, so a partial
        // grant in any dialog is handled the same way. The order matters: full grant first, then
        // fine-only, then no fine.
        when {
            hasGeofenceLocationPermissions() -> {
                L.d(TAG, "所有权限都有了")

                // 已经获得所有权限
                callback.onPermissionsGranted()
            }
            hasFineLocationPermission() -> {
                L.d(TAG, "有精确定位权限")

                // 只有前台精确定位权限
                if (requestCode != REQUEST_CODE_BACKGROUND_PERMISSION) {
                    L.d(TAG, "继续申请后台定位权限")
                    // 继续申请后台定位权限
                    requestBackgroundPermission()
                } else {

                    L.d(TAG, "申请后台定位权限被拒绝")
                    // 申请后台定位权限被拒绝

                    ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_BACKGROUND_LOCATION).apply {
                        //允许弹窗申请权限
                        if (this){
                            L.d(TAG, "下次申请还可以显示权限申请对话框，以失败的结果返回")
                            //以失败的结果返回
                            callback.onPermissionsDenied()
                        }else{
                            //下次申请不会弹出
                            L.d(TAG, "下次申请不会弹出权限申请对话框了，提示用户到设置中授权")
                            // A false rationale right after a refusal means the system will not
                            // show the dialog again, so the user is pointed to the settings page
                            // instead.
                            showNoLocationPermission()
                        }
                    }
                }
            }
            else -> {
                L.d(TAG, "没有精确定位权限")
                // 没有精确定位权限
                if (hasCoarseLocationPermission() && requestCode != REQUEST_CODE_PRECISE_PERMISSION) {
                    L.d(TAG, "有粗略定位权限，再申请一次精确定位权限")
                    // 有粗略定位权限，Android 12 仍然需要明确申请一次精确定位权限
                    requestPrecisePermission()
                } else {
                    L.d(TAG, "没有获得任何定位权限或者（在 Android 12 上）只获得了粗略定位权限")

                    // 没有获得任何定位权限或者（在 Android 12 上）只获得了粗略定位权限
                    ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.ACCESS_FINE_LOCATION).apply {
                        if (this){
                            L.d(TAG, "下次申请依然可以弹出系统权限申请对话框，以失败的结果返回")
                            //以失败的结果返回
                            callback.onPermissionsDenied()
                        }else{
                            L.d(TAG, "下次申请不会再弹出系统权限申请对话框（即用户选择了拒绝并不再询问），提示用户到设置中授权")
                            //下次申请不会再弹出系统权限申请对话框
                            showNoLocationPermission()
                        }
                    }

                }
            }
        }
    }

    /**
     * When finishOnGoToSettings is true, both buttons finish the host activity. Otherwise the host
     * stays open to receive the settings-page result.
     */
    private fun showNoLocationPermission() {
        val packageName = activity.packageName
        val appName = AppUtils.getApplicationName(activity, packageName)
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
            activity.getString(R.string.ty_gprs_locate),
            activity.getString(R.string.ty_request_fail_to_open, appName),
            activity.getString(R.string.ty_confirm),
            activity.getString(R.string.ty_cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(p0: Any?): Boolean {
                    // open system settings of App
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package scheme URI targets this app's own details page rather than a
                    // generic settings list.
                    intent.data = Uri.fromParts("package", packageName, null)
                    // Started for result so the return lands in onActivityResult with the
                    // settings-page code and the permissions get re-checked.
                    activity.startActivityForResult(
                        intent,
                        REQUEST_CODE_APP_DETAILS_SETTINGS_PAGE
                    )
                    if (finishOnGoToSettings) {
                        activity.finish()
                    }
                    return true
                }

                override fun onCancel(p0: Any?): Boolean {
                    if (finishOnGoToSettings) {
                        activity.finish()
                    }
                    return true
                }
            })
    }

    /**
     * The settings page's result code says nothing about permissions, so resultCode is ignored and
     * both permissions are re-read. Other request codes are left alone.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.d(TAG, "onActivityResult")
        when (requestCode) {
            REQUEST_CODE_APP_DETAILS_SETTINGS_PAGE -> {
                if (hasFineLocationPermission() && hasBackgroundLocationPermission()) {
                    L.d(TAG, "给了精确和后台定位权限")
                    callback.onPermissionsGranted()
                } else {
                    L.d(TAG, "权限没给齐，以失败的结果返回")
                    callback.onPermissionsDenied()
                }
            }
        }
    }
}
