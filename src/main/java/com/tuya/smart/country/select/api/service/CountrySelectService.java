package com.tuya.smart.country.select.api.service;

import com.tuya.smart.api.service.MicroService;

/**
 * The country selection service, found by this class's name.
 */
public abstract class CountrySelectService extends MicroService implements ICountrySelectService {
}
