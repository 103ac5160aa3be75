/*
 * Stand-in for the device-cloud SDK's provider of regions and the default country list: the
 * countries the machine's locale data knows, with their calling codes.
 */
package com.tuya.smart.android.base.provider;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;
import java.util.Locale;

public class ApiUrlProvider {

    private static ArrayList<CountryBean> sCountries;

    /**
     * Every region that has a calling code, by English name; the name in Chinese from the
     * Chinese locale.
     */
    public static synchronized ArrayList<CountryBean> getDefaultCountryData() {
        if (sCountries == null) {
            PhoneNumberUtil phones = PhoneNumberUtil.getInstance();
            ArrayList<CountryBean> countries = new ArrayList<>();
            for (String region : phones.getSupportedRegions()) {
                Locale locale = new Locale("", region);
                CountryBean bean = new CountryBean();
                bean.setAbbr(region);
                bean.setCode(String.valueOf(phones.getCountryCodeForRegion(region)));
                bean.setEnglish(locale.getDisplayCountry(Locale.ENGLISH));
                bean.setChinese(locale.getDisplayCountry(Locale.CHINESE));
                bean.setSpell(bean.getEnglish());
                countries.add(bean);
            }
            countries.sort((a, b) -> a.getEnglish().compareTo(b.getEnglish()));
            sCountries = countries;
        }
        return new ArrayList<>(sCountries);
    }
}
