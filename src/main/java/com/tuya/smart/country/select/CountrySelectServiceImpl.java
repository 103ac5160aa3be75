/*
 * Answers country questions from the SDK's default country list and opens the list page through
 * the router. The default phone code comes from the signed-in user, or else from the locale's
 * country, and names are looked up by code in the locale's language. A pick comes back through the
 * static onCountrySelected, which the list page calls, and reaches the one callback saved when the
 * page was opened.
 */
package com.tuya.smart.country.select;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.country.select.api.bean.CountryData;
import com.tuya.smart.country.select.api.callback.IGotoCountryListCallback;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.country.select.global.Constants;
import com.tuya.smart.country.select.model.ConfigCountry;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The country selection service: the known countries, the user's country and the country list
 * page.
 */
public class CountrySelectServiceImpl extends CountrySelectService {

    /** Told the country picked on the list page that gotoCountryListPage opened last. */
    private static IGotoCountryListCallback sPendingCallback;

    private boolean countryCodeShow = true;

    /**
     * Called by the country list page with the country picked.
     */
    public static void onCountrySelected(String countryName, String countryCode) {
        // The callback is read and cleared before it is called, so each pick is reported at most
        // once, and a callback that reopens the page keeps its new registration.
        IGotoCountryListCallback callback = sPendingCallback;
        sPendingCallback = null;
        if (callback != null) {
            callback.onCountrySelected(countryName, countryCode);
        }
    }

    @Override
    public ArrayList<CountryBean> getCountryBeans() {
        // Every lookup below calls this and scans the whole list; nothing is cached here.
        return ApiUrlProvider.getDefaultCountryData();
    }

    @Override
    public String getCountryConfig(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }

    @Override
    public void gotoCountryListPage(Context context, String countryCode, IGotoCountryListCallback callback) {
        gotoCountryListPage(context, false, countryCode, callback);
    }

    @Override
    public void gotoCountryListPage(Context context, boolean needFilter, String countryCode, IGotoCountryListCallback callback) {
        // Only one callback is kept: reopening the page before a pick replaces the earlier
        // callback, which is then never told.
        sPendingCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_COUNTRY_CODE, countryCode);
        bundle.putBoolean(Constants.NEED_FILTER, needFilter);
        UrlRouter.execute(context, CountrySelectRouter.ACTIVITY_COUNTRY_LIST, bundle);
    }

    /**
     * The user's country: its name and phone code.
     */
    @Override
    public CountryData getCountryData(Context context) {
        String code = getCountryDefault(context);
        // Example: a user with phone code "1" gets the first bean whose code is "1", named in the
        // locale's language; the flag URL and pinyin stay empty.
        return new CountryData(getCountryName(code), code, "", "");
    }

    /**
     * The phone code of the country with the given abbreviation, "" when none has it.
     */
    @Override
    public String getCountryNum(String key) {
        CountryBean bean = findByAbbr(key);
        return bean != null ? bean.getCode() : "";
    }

    @Override
    public void setCountryCodeShow(boolean show) {
        countryCodeShow = show;
    }

    /**
     * The abbreviation of the phone's own country.
     */
    @Override
    public String getCountryKey(Context context) {
        return Locale.getDefault().getCountry();
    }

    /**
     * The phone code the signed-in user registered with, else that of the phone's own country.
     */
    @Override
    public String getCountryDefault(Context context) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // An empty user code is treated like a missing user; the fallback is "" when no bean has
        // the locale's abbreviation.
        if (user != null && !TextUtils.isEmpty(user.getPhoneCode())) {
            return user.getPhoneCode();
        }
        return getCountryNum(getCountryKey(context));
    }

    @Override
    public String getConfigCountry(Context context) {
        return ConfigCountry.getCountryConfig(context);
    }

    @Override
    public boolean isChina(Context context) {
        // Compares the exact string, so "+86" or a padded code gives false.
        return TextUtils.equals("86", getCountryDefault(context));
    }

    /**
     * The name of the country with the given abbreviation.
     */
    @Override
    public String getCountryTitle(String key) {
        return nameOf(findByAbbr(key));
    }

    /**
     * The name of the first country with the given phone code.
     */
    @Override
    public String getCountryName(String countryCode) {
        // Returns the first match in list order, so countries that share a code all resolve to the
        // earliest one.
        for (CountryBean bean : getCountryBeans()) {
            if (TextUtils.equals(countryCode, bean.getCode())) {
                return nameOf(bean);
            }
        }
        return "";
    }

    private CountryBean findByAbbr(String key) {
        for (CountryBean bean : getCountryBeans()) {
            // The match is case-insensitive, so "us" finds "US"; a null key matches nothing and
            // the caller gets null.
            if (bean.getAbbr().equalsIgnoreCase(key)) {
                return bean;
            }
        }
        return null;
    }

    private String nameOf(CountryBean bean) {
        if (bean == null) {
            return "";
        }
        // A default language of zh picks the Chinese name; any other language picks the English
        // one.
        return "zh".equals(Locale.getDefault().getLanguage()) ? bean.getChinese() : bean.getEnglish();
    }
}
