/*
 * Requests country lists from three server APIs: a general one that takes business types, a China
 * one and an international one, each without a user session. Results arrive asynchronously as a
 * list of CountryDataRespBean through the caller's ResultListener, via the inherited
 * asyncArrayList.
 */
package com.tuya.smart.country.select.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.country.select.api.bean.CountryDataRespBean;

import java.util.ArrayList;

public class CountryListBusiness extends Business {

    private static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";
    private static final String TUYA_GET_COUNTRY_LIST_CH = "tuya.m.country.list.china";
    public static final String TUYA_GET_COUNTRY_LIST_INTERNATIONAL = "tuya.m.country.list.international";

    public void queryCountryList(String bizTypes,ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        // Only this call uses API version 3.0 and passes bizTypes as an extra parameter; the two
        // regional calls use version 1.0 with none.
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST, "3.0",bizTypes);
        // No session is required, so the list can be fetched without a logged-in user.
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    public void queryCountryListCh(ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST_CH, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }

    public void queryCountryListInternational(ResultListener<ArrayList<CountryDataRespBean>> listener) {
        L.d("Business", "queryCountryList: queryCountryList");
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST_INTERNATIONAL, "1.0");
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
