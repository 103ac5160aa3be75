/*
 * Holds route keys for the area-select and country-list screens; never instantiated.
 */
package com.tuya.smart.country.select;

public final class CountrySelectRouter {
    private CountrySelectRouter() {
    }

    public static final String ACTIVITY_AREA_SELECT = "area_select";
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";
}
