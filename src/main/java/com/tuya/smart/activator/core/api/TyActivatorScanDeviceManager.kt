/*
 * Starts device-discovery scans for different pairing modes, each by filling a
 * TyActivatorScanBuilder with a single scan type plus that mode's own parameters. Every start
 * method that gets past its input checks ends in startScan, which passes the builder and callback
 * to a scan service looked up once through MicroServiceManager. The returned TyActivatorScanKey
 * identifies the running scan and must be kept by the caller to stop it later, either wholly or
 * for one scan type. A missing service, an empty scan-type list or a missing id list yields null
 * instead of a key. The stop methods only log when given a null key.
 */
package com.tuya.smart.activator.core.api

import android.content.Context
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback
import com.tuya.smart.activator.core.api.service.TyActivatorScanService
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.api.service.MicroServiceManager

object TyActivatorScanDeviceManager {
    /**
     * The safe cast gives null when no service is registered under the interface name or the
     * object has another type. By lazy keeps that first result, null included, so the lookup is
     * never repeated.
     */
    private val mActivatorScanService: TyActivatorScanService? by lazy {
        (MicroServiceManager.getInstance().findServiceByInterface(
            TyActivatorScanService::class.java.name) as? TyActivatorScanService
                )
    }

    /**
     * EZ mode needs the Wi-Fi ssid and token, and pwd defaults to an empty string but may be
     * passed as null; none of these values are checked here.
     */
    fun startEzDeviceSearch(
        context: Context, ssid: String, pwd: String? = "", token: String,
        millisTimeOut: Long,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        return startScan(
            TyActivatorScanBuilder().setScanTypeList(arrayListOf(
                TyActivatorScanType.EZ))
                .setContext(context)
                .setMillisTimeOut(millisTimeOut)
                .setSSid(ssid)
                .setPwd(pwd)
                .setToken(token),
            tyActivatorScanCallback)
    }

    fun startFreePwdDeviceSearch(
        context: Context,
        devIdList: MutableList<String>? = null,
        token: String,
        millisTimeOut: Long,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        // A null or empty id list stops the call before the service is touched, and the caller
        // gets the same null as when the service is missing, so only the log tells the two apart.
        if (devIdList.isNullOrEmpty()) {
            loge("startFreePwdDeviceSearch need devIdList !!!")
            return null
        }
        return startScan(
            TyActivatorScanBuilder()
                .setScanTypeList(arrayListOf(TyActivatorScanType.FREE_PWD))
                .setContext(context)
                .setMillisTimeOut(millisTimeOut)
                .setToken(token)
                .setFreePwdIdList(devIdList)
            ,
            tyActivatorScanCallback)
    }

    /**
     * Unlike the EZ and free-password modes, lightning search sets no context or token, only the
     * timeout and the device ids.
     */
    fun startLightningDeviceSearch(
        devIdList: MutableList<String>? = null,
        millisTimeOut: Long,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        if (devIdList.isNullOrEmpty()) {
            loge("startLightningDeviceSearch need devIdList !!!")
            return null
        }
        return startScan(
            TyActivatorScanBuilder()
                .setScanTypeList(arrayListOf(TyActivatorScanType.LIGHTNING))
                .setMillisTimeOut(millisTimeOut)
                .setLightningIdList(devIdList)
            ,
            tyActivatorScanCallback)
    }

    /**
     * The local gateway search takes nothing but the timeout, so the scan type alone decides what
     * is searched.
     */
    fun startLocalGatewayDeviceSearch(
        millisTimeOut: Long,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        return startScan(
            TyActivatorScanBuilder()
                .setScanTypeList(arrayListOf(TyActivatorScanType.LOCAL_GATEWAY))
                .setMillisTimeOut(millisTimeOut)
            ,
            tyActivatorScanCallback)
    }

    /**
     * The gateway id is passed through unchecked, so an empty id still starts a SUB scan.
     */
    fun startGatewaySubDeviceSearch(
        gatewayId: String ,
        millisTimeOut: Long,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        return startScan(
            TyActivatorScanBuilder()
                .setScanTypeList(arrayListOf(TyActivatorScanType.SUB))
                .setMillisTimeOut(millisTimeOut)
                .setGwId(gatewayId)
            ,
            tyActivatorScanCallback)
    }

    /**
     * devIdList is non-null here and has no emptiness check, unlike the free-password and
     * lightning searches.
     */
    fun startGatewayRouterDeviceSearch(
        context: Context,
        token: String,
        devIdList: MutableList<String>,
        millisTimeOut: Long,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        return startScan(
            TyActivatorScanBuilder()
                .setScanTypeList(arrayListOf(TyActivatorScanType.GW_ROUTER))
                .setContext(context)
                .setToken(token)
                .setMillisTimeOut(millisTimeOut)
                .setGwRouterIdList(devIdList)
            ,
            tyActivatorScanCallback)
    }

    /**
     * scanTypeList holds BLE scan types, which are separate from the single BLUETOOTH activator
     * scan type, and an empty list is not rejected here.
     */
    fun startBlueToothDeviceSearch(
        millisTimeOut: Long,
        scanTypeList: List<ScanType>,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {
        return startScan(
            TyActivatorScanBuilder()
                .setBlueScanDeviceTypeList(scanTypeList)
                .setScanTypeList(arrayListOf(TyActivatorScanType.BLUETOOTH))
                .setMillisTimeOut(millisTimeOut)
            ,
            tyActivatorScanCallback)
    }

    /**
     * 开启单个或某个配网模式搜索设备
     * 自定义搜索所有的回调集合
     *
     */
    fun startScan(
        tyActivatorScanBuilder: TyActivatorScanBuilder,
        tyActivatorScanCallback: TyActivatorScanCallback
    ): TyActivatorScanKey? {

        // Without this guard, every start method would silently return null through the safe call
        // below, with no log.
        if (mActivatorScanService == null) {
            loge("TyActivatorScanService is Null !!!", javaClass.simpleName)
            return null
        }

        // The convenience methods always set a one-element list, so this check matters for
        // builders that callers pass straight into startScan.
        if (tyActivatorScanBuilder.scanTypeList.isNullOrEmpty()) {
            loge("tyActivatorScanBuilder.scanTypeList", javaClass.simpleName)
            return null
        }

        logd(
            "------------- realStartScan ------------ : ${tyActivatorScanBuilder.scanTypeList}",
            javaClass.simpleName
        )
        // The safe call is still needed because the property is nullable, and the key it yields is
        // whatever the service returns, possibly null.
        return mActivatorScanService?.startScan(tyActivatorScanBuilder, tyActivatorScanCallback)
    }

    /**
     * 停止所有的搜索
     */
    fun stopScan(scanKey: TyActivatorScanKey?) {
        // A null key is only logged at debug level, so a failed start followed by stopScan leaves
        // nothing to stop and raises no error.
        if (scanKey == null)
            logd("stopScan failure , scanKey is null !!! ", javaClass.simpleName)
        else
            mActivatorScanService?.stopScan(scanKey)
    }

    /**
     * 停止扫描某种类型设备
     */
    fun stopPartScan(scanKey: TyActivatorScanKey?, scanType: TyActivatorScanType) {
        // The same null-key handling as stopScan, but only the given scan type is stopped, so the
        // others under that key keep running.
        if (scanKey == null)
            logd("stopScan failure , scanKey is null !!! ", javaClass.simpleName)
        else
            mActivatorScanService?.stopPartScan(scanKey, scanType)

    }

}
