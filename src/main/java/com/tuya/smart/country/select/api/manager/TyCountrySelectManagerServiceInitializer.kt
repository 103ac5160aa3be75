package com.tuya.smart.country.select.api.manager

import com.tuya.smart.api.MicroContext
import com.tuya.smart.country.select.api.service.CountrySelectService

/**
 * The country selection service that TyCountrySelectManager forwards to, as the module config
 * registers it.
 */
internal fun TyCountrySelectManagerServiceInitializer(): CountrySelectService =
    MicroContext.getServiceManager().findServiceByInterface(CountrySelectService::class.java.name)
