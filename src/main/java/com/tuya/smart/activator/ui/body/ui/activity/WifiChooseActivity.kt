/*
 * Hosts one WifiChooseFragment for the Wi-Fi selection step of device activation and keeps it
 * informed about location and Wi-Fi state. Launch extras read in initBundle are copied into the
 * fragment's arguments in initData, which also starts a GPS-then-permission check when no current
 * SSID is reported. A receiver registered in initWidget and removed in onDestroy re-runs these
 * checks whenever connectivity or location providers change. Outcomes go to any attached fragment
 * implementing PermissionGrantListener, while back, new-intent and restart callbacks go to
 * BaseWifiChooseFragment instances. The flags mDialogShow and hasPermission, shared by all these
 * paths, prevent stacked dialogs and repeated permission requests.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import android.widget.TextView

import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType
import com.tuya.smart.activator.ui.body.api.constant.WifiChooseType
import com.tuya.smart.activator.ui.body.eventbus.event.ActivityCloseEvent
import com.tuya.smart.activator.ui.body.ui.adapter.DefaultPadStyleAdapter
import com.tuya.smart.activator.ui.body.ui.contract.PermissionGrantListener
import com.tuya.smart.activator.ui.body.ui.fragment.BaseWifiChooseFragment
import com.tuya.smart.activator.ui.body.ui.fragment.WifiChooseFragment
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel
import com.tuya.smart.activator.ui.kit.extension.hasPermission
import com.tuya.smart.activator.ui.kit.extension.res2String
import com.tuya.smart.activator.ui.kit.extension.startActivityForResultWithAnim
import com.tuya.smart.activator.ui.kit.utils.CacheUtil
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.activity.PadStyleAdapter
import com.syteno.stencil.utils.BaseActivityUtils

class WifiChooseActivity() : HBaseActivity<BasePresenter>(), ActivityCloseEvent {

    private var uuid: String? = null
    private var isSupport5g: Boolean = false
    private var startType: WifiChooseType? = null
    private var configMode: ConfigModeEnum? = null
    /**
     * True once the needed location permissions are held, and also rewritten by
     * updateNoPermissionTip as the inverse of the tip's visibility; while it is true,
     * checkLocationPermission never launches a new request.
     */
    private var hasPermission: Boolean = false
    /**
     * Stops a second GPS or settings dialog from opening over one already shown; it is set when a
     * dialog opens and cleared by either of its buttons.
     */
    private var mDialogShow: Boolean = false
    /**
     * Set when a system location permission request is launched and cleared in both result
     * callbacks.
     */
    private var hasRequestLocation: Boolean = false

    /**
     * Created with the activity so that registerBroadcastReceiver and unRegisterBroadcastReceiver
     * act on the same instance.
     */
    private val mLocationReceiver = MyReceiver()

    companion object {
        // REQUEST_OPEN_GPS is sent by openLocationSettingPage, but onActivityResult only gives
        // special handling to the other two codes.
        const val REQUEST_OPEN_GPS = 0x1001
        const val REQUEST_OPEN_APP_DETAIL = 0x1002
        const val REQUEST_PERMISSION_LOCATION = 0x1003

        // These keys name both the launch intent extras and the arguments bundle passed to the
        // fragment.
        const val START_TYPE = "type"
        const val UUID = "uuid"
        const val IS_SUPPORT_5G = "is_support_5g"
        const val RESTART_TYPE = "restart_type"
        const val CONFIG_MODE = "config_mode"

        // The context must be an Activity because it is cast before launching; a null context does
        // nothing. The launch is always treated as a fresh attempt, so the global retry flag is
        // cleared.
        @JvmOverloads
        fun actionStart(
            context: Context?, type: WifiChooseType? = WifiChooseType.LIST_DEV, uuid: String? = "",
            isSupport5G: Boolean = false, requestCode: Int = -1, direction: Int = 0,
            mode: ConfigModeEnum? = null
        ) {
            context?.let {
                Intent(context, WifiChooseActivity::class.java).apply {
                    putExtra(START_TYPE, type)
                    putExtra(UUID, uuid)
                    putExtra(IS_SUPPORT_5G, isSupport5G)
                    putExtra(CONFIG_MODE, mode)
                    BaseActivityUtils.startActivityForResult(
                        context as Activity,
                        this,
                        requestCode,
                        direction,
                        false
                    )
                }
                ActivatorContext.isWifiRetry = false
            }
        }

        // Starts the screen with a plain startActivity and only the restart type and mode extras.
        // RETRY, PASSWORD_ERROR and SWITCH mark the global flow as a Wi-Fi retry, BT_RETRY clears
        // the flag, and any other type leaves it as it was.
        fun actionRestart(
            context: Context?, type: RestartWifiChooseType = RestartWifiChooseType.RETRY,
            mode: ConfigModeEnum? = null
        ) {
            context?.let {
                Intent(context, WifiChooseActivity::class.java).apply {
                    putExtra(RESTART_TYPE, type)
                    putExtra(CONFIG_MODE, mode)
                    context.startActivity(this)
                }

                if (type == RestartWifiChooseType.RETRY || type == RestartWifiChooseType.PASSWORD_ERROR || type == RestartWifiChooseType.SWITCH) {
                    ActivatorContext.isWifiRetry = true
                } else if (type == RestartWifiChooseType.BT_RETRY) {
                    ActivatorContext.isWifiRetry = false
                }
            }
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activator_wifi_activity_wifi
    }

    /**
     * A missing bundle keeps the field defaults. The safe casts turn an extra of the wrong type
     * into null rather than throwing.
     */
    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        bundle?.let {
            uuid = it.getString(UUID)
            isSupport5g = it.getBoolean(IS_SUPPORT_5G, false)
            startType = it.getSerializable(START_TYPE) as? WifiChooseType
            configMode = it.getSerializable(CONFIG_MODE) as? ConfigModeEnum
        }
    }

    override fun initToolbar() {
        // The status bar is painted with the theme's b1 colour, and isLightColor chooses the icon
        // contrast for that colour.
        CommonUtil.initSystemBarColor(
            this,
            TyTheme.b1,
            true,
            TyTheme.isLightColor(TyTheme.b1)
        )
        val cancel = findViewById<TextView>(R.id.tvCancel)
        // Cancel goes through onBackPressed so that fragments get the same back notification as
        // the system back key.
        cancel.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The activity's default back handling runs first, and the hosted fragments are notified
        // afterwards.
        super.onBackPressed()
        supportFragmentManager.fragments.forEach {
            if (it is BaseWifiChooseFragment) {
                it.onBackPressed()
            }
        }
    }

    override fun initWidget() {
        super.initWidget()
        // Registration is needed for onEvent to receive close requests; onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        registerBroadcastReceiver()
    }

    override fun initData() {
        super.initData()
        // The fragment receives exactly the values read in initBundle, so a field that was absent
        // there arrives as null or false.
        val fragment = WifiChooseFragment()
        val bundle = Bundle()
        bundle.putString(UUID, uuid)
        bundle.putBoolean(IS_SUPPORT_5G, isSupport5g)
        bundle.putSerializable(START_TYPE, startType)
        bundle.putSerializable(CONFIG_MODE, configMode)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
            .commit()

        // An empty current SSID triggers the location checks, unless a dialog is already open. For
        // example, with GPS off this opens the location settings dialog.
        if (TextUtils.equals(com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi.getCurrentSsid(), "")) {
            if (!mDialogShow) {
                checkPermission()
            }
            mDialogShow = false
        }


        // Tracking uses the launch intent's config mode and falls back to EZ when the extra is
        // missing or has another type.
        if (intent.getSerializableExtra(CONFIG_MODE) is ConfigModeEnum) {
            ActivatorContext.trackData(intent.getSerializableExtra(CONFIG_MODE) as ConfigModeEnum)
        } else ActivatorContext.trackData(ConfigModeEnum.EZ)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Each attached BaseWifiChooseFragment gets the new intent, for example one started again
        // through actionRestart.
        supportFragmentManager.fragments.forEach {
            if (it is BaseWifiChooseFragment) {
                it.onNewIntent(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from app details or from the permission request clears the pending flag. When
        // such a result carries no data, the base implementation is skipped.
        if (requestCode == REQUEST_OPEN_APP_DETAIL || requestCode == REQUEST_PERMISSION_LOCATION) {
            hasRequestLocation = false
            data ?: return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PERMISSION_LOCATION -> {
                hasRequestLocation = false
                // Only the first grant result is checked, which matches the single location
                // request this screen sends.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获取到了权限
                    onPermissionGrant()
                    hasPermission = true
                } else {
                    //用户同意权限被拒绝
                    val shouldShow: Boolean = PermissionUtil.shouldShowLocationRequestPermissionRationale(this)
                    // If the system would still show a rationale, the user can be asked again, so
                    // only the tip is shown. Otherwise the denial is final and the user is sent
                    // toward app settings.
                    if (shouldShow) {
                        // 再次拒绝权限

                        updateNoPermissionTip(true)
                    } else {
                        //拒绝并且不在询问 弹框提示
                        showReopenLocationInfoDialog()
                    }
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The restart is forwarded so the fragment can refresh, for example after the user returns
        // from a settings page.
        supportFragmentManager.fragments.forEach {
            if (it is BaseWifiChooseFragment) {
                it.onRestart()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterBroadcastReceiver()
        TuyaSdk.getEventBus().unregister(this)
        // Clears the global retry flag so a later flow does not inherit it from this screen.
        ActivatorContext.isWifiRetry = false
    }

    /**
     * Does nothing when a dialog is already showing, below Android M where runtime permissions do
     * not exist, or while a rationale may still be shown. In the last case the user can still be
     * asked through the normal request.
     */
    private fun showReopenLocationInfoDialog() {
        if (mDialogShow) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (PermissionUtil.shouldShowLocationRequestPermissionRationale(this)) {
            return
        }
        mDialogShow = true
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            res2String(R.string.ty_simple_confirm_title, this),
            res2String(R.string.wifi_to_reopen_permission_location, this),
            res2String(R.string.setup, this),
            res2String(R.string.ty_cancel, this),
            object : DefaultConfirmAndCancelListener() {
                override fun onConfirmClick() {
                    openAppSettingPage()
                    mDialogShow = false
                }

                override fun onCancelClick() {
                    updateNoPermissionTip(true)
                    mDialogShow = false
                }
            }
        )
    }

    /**
     * Opens this app's system details page, built from a package URI, so the user can grant
     * location by hand.
     */
    fun openAppSettingPage() {
        val appDetailIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        appDetailIntent.data =
            Uri.fromParts("package", CacheUtil.getPackageName(this), null)
        this.startActivityForResultWithAnim(appDetailIntent, REQUEST_OPEN_APP_DETAIL)
    }

    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        // Connectivity changes drive checkWifiNetworkStatus and provider changes drive
        // onGpsStatusChanged.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        registerReceiver(mLocationReceiver, filter)

    }

    private fun unRegisterBroadcastReceiver() {
        unregisterReceiver(mLocationReceiver)
    }

    /**
     * Location services must be switched on before asking for the permission, so GPS is checked
     * first.
     */
    fun checkPermission() {
        val hasOpenGps = PermissionUtil.checkSystemGPSLocation(this)
        if (!hasOpenGps) {
            showOpenLocationInfoDialog()
        } else {
            checkLocationPermission()
        }
    }

    private fun showOpenLocationInfoDialog() {
        if (mDialogShow) {
            return
        }
        mDialogShow = true
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            res2String(R.string.ty_simple_confirm_title, this),
            res2String(R.string.ty_notify_location_setup, this),
            res2String(R.string.setup, this),
            res2String(R.string.ty_cancel, this),
            object : DefaultConfirmAndCancelListener() {
                override fun onConfirmClick() {
                    openLocationSettingPage()
                    mDialogShow = false
                }

                override fun onCancelClick() {
                    updateNoPermissionTip(true)
                    mDialogShow = false
                }
            }
        )
    }

    fun openLocationSettingPage() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        this.startActivityForResultWithAnim(intent, REQUEST_OPEN_GPS)
    }

    private fun checkWifiNetworkStatus() {
        // Acts only while Wi-Fi is enabled. The tip is shown exactly when hasPermission is false,
        // and both notifications follow either way.
        if (com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi.isEnabled()) {
            updateNoPermissionTip(!hasPermission)
            onWifiConnected()
            onPermissionGrant()
        }
    }

    private fun updateNoPermissionTip(isShow: Boolean) {
        // hasPermission changes only when a PermissionGrantListener fragment is attached. For
        // example, isShow true sets it false, which allows checkLocationPermission to request
        // again; with no listener the flag is left as it was.
        supportFragmentManager.fragments.forEach {
            if (it is PermissionGrantListener) {
                it.onNoPermissionTip(isShow)
                hasPermission = isShow.not()
            }
        }
    }

    private fun onWifiConnected() {
        supportFragmentManager.fragments.forEach {
            if (it is PermissionGrantListener) {
                it.onWifiConnect()
            }
        }
    }

    private fun onPermissionGrant() {
        supportFragmentManager.fragments.forEach {
            if (it is PermissionGrantListener) {
                it.onPermissionGrant()
            }
        }
    }

    private fun onGpsStatusChanged() {
        // Turning GPS off shows the tip. Turning it on goes straight to the permission check, with
        // no dialog.
        if (PermissionUtil.checkSystemGPSLocation(this).not()) {
            updateNoPermissionTip(true)
        } else {
            checkLocationPermission()
        }
    }

    private fun checkLocationPermission() {
        val hasAuth =
            hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        // On Android 12 and above both fine and coarse location are required. Below that, fine
        // location alone is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasCoarse =
                hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            if (hasAuth && hasCoarse) {
                onPermissionGrant()
                hasPermission = true
            } else {
                // No request is made while hasPermission is still true. For example, if fine
                // location was revoked in settings but the flag was never reset, nothing is
                // requested.
                if (!hasPermission) {
                    hasRequestLocation = true
                    PermissionUtil.requestLocationPermission(this, REQUEST_PERMISSION_LOCATION)
                }
            }
        } else {
            if (hasAuth) {
                // 权限已经申请到
                onPermissionGrant()
                hasPermission = true
                return
            } else {
                // 没有申请获取到权限申请权限
                // 提示申请权限
                if (!hasPermission) {
                    hasRequestLocation = true
                    PermissionUtil.requestLocationPermission(this, REQUEST_PERMISSION_LOCATION)
                }
            }
        }
    }

    override fun onEvent(event: ActivityCloseEventModel?) {
        // Closes only when the event's action list names this screen's tag.
        if (event != null && event.actionList != null && event.actionList.contains("activity_wifi_choose")) {
            finish()
        }
    }

    /**
     * An inner class is used so it can call the activity's private check methods. A null intent or
     * any other action is ignored.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    checkWifiNetworkStatus()
                } else if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                    onGpsStatusChanged()
                }
            }
        }
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter {
        return DefaultPadStyleAdapter()
    }

    /**
     * Both callbacks do nothing, so each dialog overrides only what it needs.
     */
    open class DefaultConfirmAndCancelListener : FamilyDialogUtils.ConfirmAndCancelListener {
        override fun onCancelClick() {
        }

        override fun onConfirmClick() {
        }

    }
}
