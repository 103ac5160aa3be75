/*
 * Opens the country list for its own route target and ignores every other target, passing the
 * bundle's code and filter flag, plus the request code, straight through.
 */
package com.tuya.smart.country.select;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.country.select.activity.CountryListActivity;
import com.tuya.smart.country.select.global.Constants;

/**
 * Routes the country list ("country_list", extra "countryCode").
 */
public class CountrySelectApp extends ModuleApp {

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        if (!TextUtils.equals(target, CountrySelectRouter.ACTIVITY_COUNTRY_LIST)) {
            return;
        }
        String countryCode = bundle == null ? null : bundle.getString(Constants.KEY_COUNTRY_CODE);
        // A missing bundle or flag reads as false, and a missing bundle also gives a null code.
        boolean needFilter = bundle != null && bundle.getBoolean(Constants.NEED_FILTER);
        CountryListActivity.start(ctx, countryCode, needFilter, requestCode);
    }
}
