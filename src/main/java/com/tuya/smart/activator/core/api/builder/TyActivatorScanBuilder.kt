/*
 * Fluent builder that gathers scan settings. Each setter stores one value and returns the same
 * builder, so calls can chain. The properties have private setters, so outside code can only read
 * them. Nothing is validated, and lists are kept as the references passed in, so later changes by
 * the caller show through. Optional fields stay null until set, the scan type list starts empty
 * and the timeout defaults to one minute.
 */
package com.tuya.smart.activator.core.api.builder

import android.content.Context
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.android.ble.api.ScanType

class TyActivatorScanBuilder {
    /**
     * Starts empty and is replaced only through setScanTypeList, which stores the caller's list
     * itself.
     */
    var scanTypeList: List<TyActivatorScanType> = mutableListOf(); private set

    // 默认是1分钟超时
    var millisTimeout: Long = 60 * 1000L; private set

    fun setScanTypeList(scanTypeList: List<TyActivatorScanType>): TyActivatorScanBuilder {
        this.scanTypeList = scanTypeList
        return this
    }
    /**
     * Writes blueToothScanTypeList, declared further down, not scanTypeList; the two lists are
     * held separately.
     */
    fun setBlueScanDeviceTypeList(scanTypeList: List<ScanType>): TyActivatorScanBuilder {
        this.blueToothScanTypeList = scanTypeList
        return this
    }

    /**
     * The value is in milliseconds, so 30000 means 30 seconds; any Long is accepted, including
     * zero or a negative number.
     */
    fun setMillisTimeOut(millTimeout: Long): TyActivatorScanBuilder {
        this.millisTimeout = millTimeout
        return this
    }

    var context: Context? = null; private set
    var ssid: String? = null; private set
    var pwd: String? = null; private set
    var gwId: String? = null; private set
    var token: String? = null; private set
    var blueToothScanTypeList: List<ScanType>? = null; private set
    var gwRouterIdList: MutableList<String>? = null; private set
    var lightningIdList: MutableList<String>? = null; private set
    var freePwdIdList: MutableList<String>? = null; private set


    fun setContext(context: Context): TyActivatorScanBuilder {
        this.context = context
        return this
    }

    fun setSSid(ssid: String): TyActivatorScanBuilder {
        this.ssid = ssid
        return this
    }

    /**
     * Unlike the other string setters, this accepts null, so a password set earlier can be
     * cleared.
     */
    fun setPwd(pwd: String?): TyActivatorScanBuilder {
        this.pwd = pwd
        return this
    }

    fun setGwId(gwId: String): TyActivatorScanBuilder {
        this.gwId = gwId
        return this
    }

    fun setToken(token: String): TyActivatorScanBuilder {
        this.token = token
        return this
    }

    fun setGwRouterIdList(gwRouterIdList: MutableList<String>): TyActivatorScanBuilder {
        this.gwRouterIdList = gwRouterIdList
        return this
    }

    fun setLightningIdList(lightningIdList: MutableList<String>): TyActivatorScanBuilder {
        this.lightningIdList = lightningIdList
        return this
    }

    fun setFreePwdIdList(freePwdIdList: MutableList<String>): TyActivatorScanBuilder {
        this.freePwdIdList = freePwdIdList
        return this
    }











    /**
     * Prints every property, with the context and lists shown through their own toString.
     */
    override fun toString(): String {
        return "TyActivatorScanBuilder(scanTypeList=$scanTypeList, millisTimeout=$millisTimeout, context=$context, ssid=$ssid, pwd=$pwd, gwId=$gwId, token=$token, blueToothScanTypeList=$blueToothScanTypeList, gwRouterIdList=$gwRouterIdList, lightningIdList=$lightningIdList, freePwdIdList=$freePwdIdList)"
    }


}
