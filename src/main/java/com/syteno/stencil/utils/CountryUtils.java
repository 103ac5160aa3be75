/*
 * Keeps a process-wide copy of the country list in sCountries, which getCountriesData fills lazily
 * from a JSON cache file named by transferFileName and read through CountryFileCaches. An empty or
 * unreadable file falls back to the SDK's default list. getCountriesData and clearCache are both
 * synchronized on the class, so a clear can't interleave with a load.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The country list the app shows: the one last fetched from the cloud (cached in a file by
 * CountryFileCaches), else the SDK's default one.
 */
public class CountryUtils {

    /**
     * Null until the first getCountriesData call, and null again after clearCache.
     */
    private static ArrayList<CountryBean> sCountries;

    /**
     * The cache file's name; with the language, one file per app language.
     */
    public static String transferFileName(Context context, boolean withLanguage, boolean withRegion) {
        // Example: with language only and an English locale, the name is country_list_en.json;
        // with both flags and a US region, it is country_list_en_US.json.
        StringBuilder name = new StringBuilder("country_list");
        if (withLanguage) {
            name.append('_').append(Locale.getDefault().getLanguage());
        }
        if (withRegion) {
            name.append('_').append(Locale.getDefault().getCountry());
        }
        return name.append(".json").toString();
    }

    /**
     * Forgets the list read from the cache file, so the next read takes the file anew.
     */
    public static synchronized void clearCache() {
        sCountries = null;
    }

    public static synchronized ArrayList<CountryBean> getCountriesData(Context context) {
        if (sCountries == null) {
            ArrayList<CountryBean> countries = readCache(context);
            sCountries = countries.isEmpty() ? ApiUrlProvider.getDefaultCountryData() : countries;
        }
        // Returns a new list on each call, so callers may sort or edit it without changing the
        // shared copy, though the CountryBean objects inside are shared.
        return new ArrayList<>(sCountries);
    }

    private static ArrayList<CountryBean> readCache(Context context) {
        ArrayList<CountryBean> countries = new ArrayList<>();
        String json;
        try {
            json = CountryFileCaches.readFile(context, transferFileName(context, true, false));
        } catch (IOException e) {
            // A missing or unreadable file yields an empty list, which getCountriesData then
            // replaces with the default data.
            return countries;
        }
        if (TextUtils.isEmpty(json)) {
            return countries;
        }
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            CountryBean bean = new CountryBean();
            bean.setAbbr(item.getString("abbr"));
            bean.setCode(item.getString("code"));
            // Each entry carries a single name field, so both the Chinese and the English name are
            // set from it.
            bean.setChinese(item.getString("name"));
            bean.setEnglish(item.getString("name"));
            bean.setSpell(item.getString("spell"));
            countries.add(bean);
        }
        return countries;
    }

    /** The phone's country calling code (as com.tuya.smart.utils.CountryUtils reads it). */
    public static String getCountryNumberCode(Context context) {
        return com.tuya.smart.utils.CountryUtils.getCountryNumberCode(context);
    }
}
