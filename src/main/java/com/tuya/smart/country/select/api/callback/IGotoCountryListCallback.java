/*
 * Declares the one callback that receives the picked country's name and phone code.
 */
package com.tuya.smart.country.select.api.callback;

/**
 * Told the country picked on the country list page.
 */
public interface IGotoCountryListCallback {
    void onCountrySelected(String countryName, String countryCode);
}
