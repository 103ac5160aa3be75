/*
 * A screen that asks the user to enable location for geofencing. Tapping the setting view starts
 * GeofenceLocationPermissionsManager, and both permission and activity results are forwarded to
 * it. When permissions are granted, the screen checks that the GPS provider is on; if it is off, a
 * dialog opens the location source settings and the check runs again on return. The screen returns
 * a boolean extra with a result code taken from its launching intent.
 */
package com.tuya.smart.map.geofence.ui

import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.framework.util.AppUtils
import com.tuya.smart.map.geofence.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.BaseActivityUtils

class RequestLocationPermissionActivity : BaseActivity() {

    companion object {
        private const val TAG = "RequestLocationPermissionActivity"
        //结果码的参数名
        private const val RESULT_CODE_NAME = "result_code"
        //结果页需要的控制值，判断用户是否手动打开了定位权限
        private const val IS_PERMISSIONS_GRANT = "location_permission_granted"
        private const val DEFAULT_RESULT_CODE = 4097
        private const val REQUEST_CODE_LOCATION_SOURCE_SETTINGS_PAGE = 1544
    }

    /**
     * Code passed to setResult; it comes from the "result_code" extra and falls back to
     * DEFAULT_RESULT_CODE when the extra is absent.
     */
    private var resultCode = DEFAULT_RESULT_CODE
    /**
     * finishOnGoToSettings is false so this screen survives the trip to the app settings page and
     * can receive the result. A denial only shows a toast, leaving the user free to tap again.
     */
    private val permissionManager = GeofenceLocationPermissionsManager(
        this,
        false,
        object : GeofenceLocationPermissionsManager.Callback {
            override fun onPermissionsGranted() {
                checkSystemLocationService()
            }

            override fun onPermissionsDenied() {
                ToastUtil.shortToast(
                    this@RequestLocationPermissionActivity,
                    R.string.ty_request_location_permission_fail
                )
            }

        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_permission)
        if (intent != null) {
            resultCode = intent.getIntExtra(
                RESULT_CODE_NAME,
                DEFAULT_RESULT_CODE
            )
        }
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.ivSetting).setOnClickListener {
            permissionManager.requestLocationPermissions()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Back always reports not granted, even if permissions were given earlier.
     */
    override fun onBackPressed() {
        finishActivityLogic(false)
    }

    /**
     * The granted flag travels in the result intent under IS_PERMISSIONS_GRANT, next to the
     * caller-chosen result code.
     */
    private fun finishActivityLogic(isGranted: Boolean) {
        val intent = Intent()
        intent.putExtra(IS_PERMISSIONS_GRANT, isGranted)
        setResult(resultCode, intent)
        BaseActivityUtils.back(this, 4)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed because the manager has no other way to see the system's reply.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun checkSystemLocationService() {
        val locationManager: LocationManager =
            getSystemService(LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with just network location on still gets
        // the prompt.
        val ok: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (ok) {
            finishActivityLogic(true)
        } else {
            showGpsOpenTip()
        }
    }

    private fun showGpsOpenTip() {
        val appName =
            AppUtils.getApplicationName(this, packageName)
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.location_permission_title),
            getString(R.string.location_permission_detail_android, appName),
            getString(R.string.ty_confirm),
            getString(R.string.ty_cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(p0: Any?): Boolean {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Started for result so onActivityResult can re-run the GPS check once the
                    // user returns.
                    startActivityForResult(intent, REQUEST_CODE_LOCATION_SOURCE_SETTINGS_PAGE)
                    return true
                }

                override fun onCancel(p0: Any?): Boolean {
                    return true
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The location-settings code is handled here; every other code goes to the manager, which
        // acts only on its own settings-page code.
        if (requestCode == REQUEST_CODE_LOCATION_SOURCE_SETTINGS_PAGE) {
            checkSystemLocationService()
        } else {
            permissionManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getPageName(): String {
        return TAG
    }

}
