/*
 * Handles the outcome of a Bluetooth and location permission request, taking the request code from
 * the "requestCode" entry of the Bundle given to run and checking both permissions again. A denied
 * step can start the next request with a follow-up code, so its result comes back through run as
 * well. The click codes read the current device UI id from BlueAndLocationPermissionGudieManager,
 * which has to be set before the request is made, and use it to find the device and open its
 * panel. The "HAS_CHOOSE_PROHIBIT_BLE_LOCATE" preference is shared across calls so that the denial
 * tip is shown only once.
 */
package com.tuya.smart.homepage.common.block.inner

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.common.block.BlueAndLocationPermissionGudieManager
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager
import com.tuya.smart.homepage.utils.LocationPermissionUtils
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.toast.TYToast
import com.syteno.stencil.utils.PreferencesGlobalUtil

/**
 * 处理蓝牙和位置权限申请的结果，按请求码决定后续流程（刷新首页数据、跳转面板或引导授权）。
 */
class BlueAndLocationPermissionResultBlock(private val activity: Activity, lifecycleOwner: LifecycleOwner)
    : ObservableBaseLogicBlock<Any>(lifecycleOwner,"ble_and_location_permission_result") {
    /**
     * Codes come in pairs: when a Bluetooth code's branch finds location still missing, it
     * requests location with the matching location code, for example 111 then 112, or 113 then
     * 114.
     */
    companion object {
        val HOME_REFRESH_REQUST_BLUE_PERMISSION_CODE = 111//首页数据刷新请求蓝牙权限
        val HOME_REFRESH_REQUST_LOCATION_PERMISSION_CODE = 112//首页数据刷新请求位置权限

        val HOME_CLICK_REQUST_BLUE_PERMISSION_CODE = 113//首页点击请求蓝牙权限
        val HOME_CLICK_REQUST_LOCATION_PERMISSION_CODE = 114//首页点击位置权限

        val DEVICELIST_CLICK_REQUST_BLUE_PERMISSION_CODE = 123//设备列表点击请求蓝牙权限
        val DEVICELIST_CLICK__REQUST_LOCATION_PERMISSION_CODE = 124//设备列表点击请求位置权限
    }

    /**
     * Resolved on first use, which only the click branches reach after both permissions are
     * granted.
     */
    private val panelCallerService: AbsPanelCallerService by lazy {
        L.d("BlueAndLocationPermissionResultBlock","panelCallerService lazy ")
        MicroContext.findServiceByInterface<AbsPanelCallerService>(
                AbsPanelCallerService::class.java.getName())
    }
    override fun run(bundle: Bundle?) {
        // A null bundle gives a null code, and a missing key gives 0; neither matches any branch,
        // so run does nothing.
        val requestCode = bundle?.getInt("requestCode")
        L.d("BlueAndLocationPermissionResultBlock","onRequestPermissionsResult:$requestCode")
        when (requestCode) {

            HOME_REFRESH_REQUST_BLUE_PERMISSION_CODE ->{
                if (LocationPermissionUtils.hasBlePermission(activity) &&
                    LocationPermissionUtils.hasLocationPermission(activity)){
                    L.d("BlueAndLocationPermissionResultBlock","has BluePermission and location ")
                    updateBleStatus()
                }else {
                    L.d("BlueAndLocationPermissionResultBlock","no BluePermission and location ")
                    // If location is granted but Bluetooth is not, this path ends without a toast
                    // or a new request.
                    if (!LocationPermissionUtils.hasLocationPermission(activity)) {
                        LocationPermissionUtils.checkLocationPermission(activity,
                                HOME_REFRESH_REQUST_LOCATION_PERMISSION_CODE)
                    }
                }
            }
            HOME_REFRESH_REQUST_LOCATION_PERMISSION_CODE ->{
                if (LocationPermissionUtils.hasBlePermission(activity) &&
                    LocationPermissionUtils.hasLocationPermission(activity)){
                    L.d("BlueAndLocationPermissionResultBlock","has BluePermission and location ")
                    updateBleStatus()
                }else{
                    // The flag is still false on the first denial, so the tip shows once; the text
                    // is chosen by API level, above R (API 30) or not.
                    if (!PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                            TYToast.show(activity,activity.getString(R.string.ty_home_ble_location_no_permission_tip),Toast.LENGTH_LONG)
                        } else {
                            TYToast.show(activity,activity.getString(R.string.ty_ble_permission_tip),Toast.LENGTH_LONG)
                        }
                    }
                    // Set after every denial on this path, so later denials here stay silent.
                    PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true)
                }
            }

            HOME_CLICK_REQUST_BLUE_PERMISSION_CODE ->{
                if (LocationPermissionUtils.hasBlePermission(activity) &&
                    LocationPermissionUtils.hasLocationPermission(activity)){
                    L.d("BlueAndLocationPermissionResultBlock","has BluePermission  LocationPermission")
                    // If the stored UI id does not map to a DeviceBean, the safe cast yields null
                    // and no panel opens.
                    FamilyHomeDataManager.getInstance().run {
                        (getOriginalDataByUIId(BlueAndLocationPermissionGudieManager.getInstance().currentCheckPermissionUid)
                                as? DeviceBean)?.run {
                            panelCallerService.goPanel(activity,this)
                        }
                    }
                }else{
                    L.d("BlueAndLocationPermissionResultBlock","no BluePermission  LocationPermission")
                    // Missing location triggers a request with code 114, whose result comes back
                    // to the next branch; otherwise only Bluetooth is missing, so the guide is
                    // shown.
                    if(!LocationPermissionUtils.hasLocationPermission(activity)){
                        LocationPermissionUtils.checkLocationPermission(activity , HOME_CLICK_REQUST_LOCATION_PERMISSION_CODE)
                    }else{
                        BlueAndLocationPermissionGudieManager.getInstance().panelGiduePermission(activity, BlueAndLocationPermissionGudieManager.getInstance().currentCheckPermissionUid)
                    }

                }
            }
            HOME_CLICK_REQUST_LOCATION_PERMISSION_CODE ->{
                if (LocationPermissionUtils.hasBlePermission(activity) &&
                    LocationPermissionUtils.hasLocationPermission(activity)){
                    L.d("BlueAndLocationPermissionResultBlock","has BluePermission  LocationPermission")
                    FamilyHomeDataManager.getInstance().run {
                        (getOriginalDataByUIId(BlueAndLocationPermissionGudieManager.getInstance().currentCheckPermissionUid)
                                as? DeviceBean)?.run {
                            panelCallerService.goPanel(activity,this)
                        }
                    }
                }else{
                    L.d("BlueAndLocationPermissionResultBlock","no  BluePermission  LocationPermission")

                    // Unlike the refresh path, a denial here goes straight to the guide, and
                    // setting the flag also silences the one-time toast on the refresh path.
                    BlueAndLocationPermissionGudieManager.getInstance().panelGiduePermission(activity, BlueAndLocationPermissionGudieManager.getInstance().currentCheckPermissionUid)
                    PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true)
                }
            }

            // Code 123 reaches an empty branch and has no effect.
            DEVICELIST_CLICK_REQUST_BLUE_PERMISSION_CODE->{

            }
        }
    }
    /**
     * Re-analyses the home data with a null argument, and in the completion callback runs the
     * "home_refresh" block; if the common logic service cannot be found, the refresh block is
     * skipped.
     */
    fun updateBleStatus(){
        FamilyHomeDataManager.getInstance().analysisData(null) {
            MicroContext.findServiceByInterface<AbsHomeCommonLogicService?>(AbsHomeCommonLogicService::class.java.name)
                    ?.executeBlock("home_refresh")
        }
    }

}
