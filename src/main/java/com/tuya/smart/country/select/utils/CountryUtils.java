/*
 * Converts cloud country entries into the SDK's CountryBeans, one bean per entry, in the same
 * order.
 */
package com.tuya.smart.country.select.utils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.country.select.api.bean.CountryDataRespBean;

import java.util.ArrayList;

public class CountryUtils {

    /**
     * The cloud's entries as the SDK's country beans; the name fills both language fields.
     */
    public static ArrayList<CountryBean> transforToCountryBean(ArrayList<CountryDataRespBean> list) {
        ArrayList<CountryBean> beans = new ArrayList<>();
        // A null input gives a new empty list, never null, so callers can iterate without checks.
        if (list == null) {
            return beans;
        }
        for (CountryDataRespBean resp : list) {
            CountryBean bean = new CountryBean();
            // Values are copied as they are, so a missing field stays null in the bean.
            bean.setAbbr(resp.getAbbr());
            bean.setCode(resp.getCode());
            bean.setChinese(resp.getName());
            bean.setEnglish(resp.getName());
            bean.setSpell(resp.getSpell());
            beans.add(bean);
        }
        return beans;
    }
}
