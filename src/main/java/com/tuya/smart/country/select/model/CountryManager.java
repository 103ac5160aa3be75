/*
 * Fetches the country list from the cloud, hands it to the caller's callback, then caches the raw
 * response in a file. The app's region type decides which query is issued, and the same listener
 * serves all three queries. The callback is invoked before the cache write is queued on a pooled
 * thread, so delivery does not wait on the file write.
 */
package com.tuya.smart.country.select.model;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.country.select.api.IGetCountryListCallback;
import com.tuya.smart.country.select.api.bean.CountryDataRespBean;
import com.tuya.smart.country.select.business.CountryListBusiness;
import com.tuya.smart.country.select.utils.CountryUtils;
import com.tuya.smart.country.select.utils.PackageUtils;
import com.syteno.stencil.component.webview.thread.FixedThreadPool;
import com.syteno.stencil.utils.CountryFileCaches;

import java.io.IOException;
import java.util.ArrayList;

public class CountryManager {

    /**
     * The country code is passed on only for full packages; the China and international queries
     * ignore it. A null callback is allowed, and then results only reach the cache file.
     */
    public void getCountryListByCloud(String couuntryCode, final IGetCountryListCallback callback) {
        CountryListBusiness business = new CountryListBusiness();
        Business.ResultListener<ArrayList<CountryDataRespBean>> listener = new Business.ResultListener<ArrayList<CountryDataRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CountryDataRespBean> countryDataRespBeans, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, final ArrayList<CountryDataRespBean> countryDataRespBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(CountryUtils.transforToCountryBean(countryDataRespBeans));
                }
                FixedThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        L.i("CountryManager", "run");
                        // write to file
                        Object countryObj = JSONArray.toJSON(countryDataRespBeans);
                        try {
                            CountryFileCaches.writeFile(MicroContext.getApplication(),
                                    com.syteno.stencil.utils.CountryUtils.transferFileName(MicroContext.getApplication(), true, false),countryObj.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };

        if (PackageUtils.isFullPackage()) {
            business.queryCountryList(couuntryCode, listener);
        } else if (PackageUtils.isChinaPackage()) {
            business.queryCountryListCh(listener);
        } else if (PackageUtils.isInternationalPackage()) {
            business.queryCountryListInternational(listener);
        } else if (callback != null) {
            callback.onError("", "no fit package type");
        }
    }
}
