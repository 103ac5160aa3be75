/*
 * Works out which country-code setting applies to mobile registration. It reads a stored JSON
 * config first and falls back to a packaged value or a resource string. The single static method
 * is the whole entry point and keeps no state of its own.
 */
package com.tuya.smart.country.select.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.country.select.R;
import com.tuya.smart.tuyapackconfig.PackConfig;

public class ConfigCountry {

    public static final String configCountryCode = "CountryCode";
    public static final String SAVED_WHITE_LIST = "saved_white_list";


    public static String getCountryConfig(Context context) {
        String configCode = StorageHelper.getStringValue(configCountryCode, "");
        JSONObject json = null;
        try {
            // A parse failure is only logged, which leaves json null, so the resource default is
            // returned below.
            json = JSON.parseObject(configCode);
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(configCode)) {
            boolean saved_white_list = StorageHelper.getBooleanValue(SAVED_WHITE_LIST, false);
            // With nothing stored and no saved white list, the packaged config value wins; once a
            // white list has been saved, an empty string is returned instead.
            if (!saved_white_list) {
                String strOld = PackConfig.getString("is_mobile_register_support ",
                        context.getString(R.string.is_mobile_register_support));
                return strOld;
            } else {
                return "";
            }
        } else {
            String countryCode = json != null ? json.getString("countryCodes") : null;
            return countryCode != null ? countryCode : context.getString(R.string.is_mobile_register_support);
        }
    }
}
