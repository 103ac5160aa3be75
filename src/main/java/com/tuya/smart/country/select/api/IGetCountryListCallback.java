/*
 * Receives a country list on success, or an error code and message on failure.
 */
package com.tuya.smart.country.select.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> list);

    void onError(String errorCode, String errorMessage);
}
