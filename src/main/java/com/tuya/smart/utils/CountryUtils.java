/*
 * Deprecated helpers that produce a country calling number as a string. getCountryNumberCode looks
 * up the registered country abbreviation in the default country table and returns that entry's
 * code. When there is no registered country or no usable match, it falls back to
 * getCountryNumberCodeByOtherWay. That method tries the location service first and then the
 * default time zone.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.api.MicroContext;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.LocationService;

import java.util.ArrayList;
import java.util.TimeZone;

@Deprecated
public class CountryUtils {
    /**
     * 根据定位信息或时区在本地推算国家号码
     *
     * @param context
     * @return 国家号码
     */
    public static String getCountryNumberCodeByOtherWay(Context context) {
        LocationService service = MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
        LocationBean locationBean = service.getLocation();
        // The location's phone code is used only when the location has a country code and its
        // language equals the current app language.
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(), com.tuya.smart.android.common.utils.TyCommonUtil.getLang(context))) {
            return locationBean.getPhoneCode();
        }
        // Time zone fallback: Asia/Shanghai gives 86, any ID starting with Europe gives 49, and
        // every other zone gives 1.
        TimeZone tz = TimeZone.getDefault();
        String id = tz.getID();
        if (TextUtils.equals(id, "Asia/Shanghai")) { // timezone = Asia/Shanghai hardcode 86
            return "86";
        } else if (id.startsWith("Europe")) {
            return "49";
        }
        return "1";
    }

    /**
     * 根据countryCode 获取 numberCode
     *
     * @param context
     * @return 国家号码
     */
    public static String getCountryNumberCode(Context context) {
        //获取注册国家
        String countryLocalCode = com.tuya.smart.android.common.utils.TyCommonUtil.getCountryCode(context, "");
        if (TextUtils.isEmpty(countryLocalCode)) {
            return getCountryNumberCodeByOtherWay(context);
        }
        String countryNumberCode = "";
        ArrayList<CountryBean> countryData = ApiUrlProvider.getDefaultCountryData();
        // The first entry whose abbreviation equals the registered code wins. If that entry's code
        // is empty, the fallback below is used as well.
        for (CountryBean countryBean : countryData) {
            if (countryLocalCode.equals(countryBean.getAbbr())) {
                countryNumberCode = countryBean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(countryNumberCode)) {
            return getCountryNumberCodeByOtherWay(context);
        }
        return countryNumberCode;
    }
}
