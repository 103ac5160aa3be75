/*
 * Exposes country selection through one shared object that forwards every call to a single
 * CountrySelectService, passing arguments and results through unchanged.
 * TyCountrySelectManagerServiceInitializer builds that service the first time any method is used,
 * and the same instance is reused afterwards, so callers never handle the service directly.
 */
package com.tuya.smart.country.select.api.manager

import android.content.Context
import com.tuya.smart.android.base.bean.CountryBean
import com.tuya.smart.country.select.api.bean.CountryData
import com.tuya.smart.country.select.api.callback.IGotoCountryListCallback
import com.tuya.smart.country.select.api.service.CountrySelectService
import com.tuya.smart.country.select.api.service.ICountrySelectService

object TyCountrySelectManager : ICountrySelectService {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls create only one instance.
     * If construction throws, the exception reaches that call and the next access tries again.
     */
    private val service: CountrySelectService by lazy {
        TyCountrySelectManagerServiceInitializer()
    }

    override fun getCountryBeans(): ArrayList<CountryBean> {
        return service.getCountryBeans()
    }

    override fun getCountryConfig(context: Context?): String {
        return service.getCountryConfig(context)
    }

    override fun gotoCountryListPage(context: Context?, countryCode: String?, callback: IGotoCountryListCallback?) {
        service.gotoCountryListPage(context, countryCode, callback)
    }

    override fun getCountryData(context: Context?): CountryData {
        return service.getCountryData(context)
    }

    override fun getCountryNum(key: String?): String {
        return service.getCountryNum(key)
    }

    override fun setCountryCodeShow(show: Boolean) {
        service.setCountryCodeShow(show)
    }

    override fun getCountryKey(context: Context?): String {
        return service.getCountryKey(context)
    }

    override fun getCountryDefault(context: Context?): String {
        return service.getCountryDefault(context)
    }

    override fun getConfigCountry(context: Context?): String {
        return service.getConfigCountry(context)
    }

    override fun isChina(context: Context?): Boolean {
        return service.isChina(context)
    }

    override fun getCountryTitle(key : String?): String {
        return service.getCountryTitle(key)
    }

    override fun getCountryName(countryCode : String?) : String {
        return service.getCountryName(countryCode)
    }

    /**
     * This overload adds needFilter. The three-argument form above sends no filter flag, which
     * leaves any default to the service.
     */
    override fun gotoCountryListPage(context: Context?, needFilter: Boolean, countryCode: String?, callback: IGotoCountryListCallback?) {
        service.gotoCountryListPage(context, needFilter, countryCode, callback)
    }


}
