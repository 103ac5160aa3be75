/*
 * Lists what the country service offers: the country beans, the user's default country and phone
 * code, lookups by abbreviation or phone code, and opening the list page with a callback.
 */
package com.tuya.smart.country.select.api.service;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.country.select.api.bean.CountryData;
import com.tuya.smart.country.select.api.callback.IGotoCountryListCallback;

import java.util.ArrayList;

public interface ICountrySelectService {
    ArrayList<CountryBean> getCountryBeans();

    String getCountryConfig(Context context);

    void gotoCountryListPage(Context context, String countryCode, IGotoCountryListCallback callback);

    /**
     * needFilter travels in the route bundle to the list page; the shorter overload passes false.
     */
    void gotoCountryListPage(Context context, boolean needFilter, String countryCode, IGotoCountryListCallback callback);

    CountryData getCountryData(Context context);

    String getCountryNum(String key);

    void setCountryCodeShow(boolean show);

    String getCountryKey(Context context);

    String getCountryDefault(Context context);

    String getConfigCountry(Context context);

    boolean isChina(Context context);

    String getCountryTitle(String key);

    String getCountryName(String countryCode);
}
