/*
 * Gathers the account-security navigation helpers together with the bundle keys, request codes and
 * route names they use. getUri joins a scheme, a path and an optional query. The bind helpers read
 * the current user from the home SDK and the change-bind switch from TangramApiService, and for
 * phones they also check a country whitelist before handing off to FlutterRoute. The gesture
 * helpers open their pages through UrlBuilder and UrlRouter, with a mode value in the extras. Each
 * navigation helper returns false without navigating when its check fails.
 */
package com.tuya.smart.safety;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SafetyRouteConstants {


    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";

    public static final String GO_TO_DE_AUTHORIZA = "gotoDeAuthorize";

    public static final int REQUEST_BIND_SOCIAL_CODE = 12;


    /**
     * Resolved once when the class loads, so HOST stays fixed and getUri(path) yields scheme +
     * "://" + path.
     */
    public static final String SCHEME = UrlRouter.getScheme();
    public static final String HOST = SCHEME + "://";
    public static final String PLATFORM_KEY = "platform_key";

    public static final String SOCIAL_LINE = "social_line";
    public static final String SOCIAL_WECHAT = "social_wechat";
    public static final String GOTO_KEY_UNBIND_WECHAT = "GOTO_KEY_UNBIND_WECHAT";


    public static final String AUTHORITY_BEAN = "authority_bean";
    /**
     * These carry the same strings as SOCIAL_WECHAT and SOCIAL_LINE, so both names of each pair
     * read the same key.
     */
    public static final String IS_BIND_WECHAT = "social_wechat";
    public static final String IS_BIND_LINE = "social_line";

    public static final String GOTO_KEY_BIND_WECHAT = "GOTO_KEY_BIND_WECHAT";
    public static final String GOTO_KEY_BIND_LINE = "GOTO_KEY_BIND_LINE";
    public static final String GOTO_KEY_UNBIND_LINE = "GOTO_KEY_UNBIND_LINE";



    public final static int REQUEST_REFRESH_CLOUD_PROHECT = 150;
    public final static int REQUEST_REFRESH_MANAGER_AUTHORIZATION = 151;


    public static String getUri(String path) {
        return getUri(HOST, path, null);
    }

    public static String getUri(String path, Map<String, String> params) {
        return getUri(HOST, path, params);
    }


    public static String getUri(String scheme, String path, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(scheme);
        builder.append(path);
        if (params != null && params.size() > 0) {
            builder.append("?");

            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append("&");
            }
            // drop the trailing "&"
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }


    /**
     * 去绑定手机：未绑定时首次绑定，已绑定且开关打开时更换绑定
     *
     * @param activity
     * @return false 表示用户为空或不在白名单内
     */

    public static boolean jumpBindPhone(Activity activity) {
        User userBean = TuyaHomeSdk.getUserInstance().getUser();
        if (userBean == null) {
            return false;
        }
        // The switch is read before the whitelist check, so the config service is queried even
        // when the method then returns false.
        boolean isOpenChangePhone = isOpenChangeSwitch();
        boolean result = isInWhiteList(activity);
        if (!result){
            return false;
        }
        // A user with no mobile goes to the first-bind flow, where true marks a phone. A user with
        // a mobile goes to change-bind only when the switch is on; otherwise nothing opens, but
        // true is still returned.
        if (TextUtils.isEmpty(userBean.getMobile())) {
            FlutterRoute.Companion.bindRoute(activity,true,"");

        } else if (isOpenChangePhone) {
            FlutterRoute.Companion.changeBindRoute(activity,true);
        }
        return true;
    }

    /**
     * Email counterpart of jumpBindPhone, passing false as the phone flag. It does not consult the
     * country whitelist, so only a missing user yields false.
     */
    public static boolean jumBindEmail(Activity activity) {
        User userBean = TuyaHomeSdk.getUserInstance().getUser();
        if (userBean == null) {
            return false;
        }
        boolean isOpenChangePhone = isOpenChangeSwitch();
        if (TextUtils.isEmpty(userBean.getEmail())) {
            FlutterRoute.Companion.bindRoute(activity,false,"");
        } else if (isOpenChangePhone) {
            FlutterRoute.Companion.changeBindRoute(activity,false);
        }
        return true;
    }

    /**
     * Yields true when no TangramApiService is registered; otherwise it reads ChangeBindSwitch
     * with true passed as the second argument.
     */
    public static boolean isOpenChangeSwitch() {
        boolean isOpenChangePhone = true;
        TangramApiService apiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (apiService != null) {
            isOpenChangePhone = apiService.path("LoginSDK:ChangeBindSwitch").valueBoolean("ChangeBindSwitch", true);
        }
        return isOpenChangePhone;
    }

    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";

    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";


    /**
     * Bundle key for the gesture page mode, whose values select check (1), set (2) or reset (3),
     * one per helper below.
     */
    public static final String MODE_TYPE = "mode_type";
    public static final String MODE_CHECK_PASSWORD = "1";
    public static final String MODE_SET_PASSWORD = "2";
    public static final String MODE_RESET_PASSWORD = "3";


    /**
     * Opens the check-gesture page in check mode with the caller's request code attached; a null
     * context opens nothing.
     */
    public static boolean checkSetGesturePasswordCheck(Context activity, int requestCode) {


        if (null != activity) {
            UrlBuilder builder = new UrlBuilder(activity, ACTIVITY_CHECK_SET_GESTURE);
            Bundle bundle = new Bundle();
            bundle.putString(MODE_TYPE, MODE_CHECK_PASSWORD);
            builder.putExtras(bundle);
            builder.setRequestCode(requestCode);
            UrlRouter.execute(builder);
            return true;
        }
        return false;
    }

    /**
     * Like the check helper, but in reset mode and with the fixed request code 120, which callers
     * must match when reading the result.
     */
    public static boolean resetGesturePassword(Activity activity) {
        if (null != activity) {
            UrlBuilder builder = new UrlBuilder(activity, ACTIVITY_RESET_GESTURE);
            Bundle bundle = new Bundle();
            bundle.putString(MODE_TYPE, MODE_RESET_PASSWORD);
            builder.putExtras(bundle);
            builder.setRequestCode(120);
            UrlRouter.execute(builder);
            return true;
        }
        return false;
    }

    /**
     * Opens the create-gesture page in set mode without setting a request code.
     */
    public static boolean createGesturePassword(Activity activity, String gesture) {

        if (activity != null) {
            gesture.equals(ACTIVITY_GESTURE_GUIDE);
            UrlBuilder builder = new UrlBuilder(activity, ACTIVITY_CREAT_GESTURE);
            Bundle bundle = new Bundle();
            bundle.putString(MODE_TYPE, MODE_SET_PASSWORD);
            builder.putExtras(bundle);
            UrlRouter.execute(builder);

            return true;
        }
        return false;
    }

    public static final String KEY_ISLOGIN = "islogin";
    public static final String KEY_ACTION = "action";

    public static final String KEY_IS_CHANGE_PHONE_TYPE = "is_change_phone_type";



    /**
     * Matches the user's phone code against whole entries of the comma-separated list from
     * CountrySelectService, without trimming. Example: list "1,86,44" with code "86" gives true,
     * but "1, 86" gives false. A missing user, service or list yields false.
     */
    public static boolean isInWhiteList(Context mContext) {
        CountrySelectService countrySelectService = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        String countrieswhitelist = "";
        User userBean = TuyaHomeSdk.getUserInstance().getUser();
        if (userBean == null) {
            return false;
        }
        String phonecode = userBean.getPhoneCode();

        if (countrySelectService != null) {
            countrieswhitelist = countrySelectService.getCountryConfig(mContext);
        }

        if (!TextUtils.isEmpty(countrieswhitelist)) {
            String[] countries = countrieswhitelist.split(",");
            List<String> list = Arrays.asList(countries);
            List<String> countrylist = new ArrayList<>(list);
            if (countrylist.contains(phonecode)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the pack config value, passing "1" as the default; getBindLineStatus does the same for
     * Line.
     */
    public static String getBindWXStatus() {
        return PackConfig.getString("isBindedWechat", "1");
    }

    public static String getBindLineStatus() {
        return PackConfig.getString("isBindedLine", "1");
    }


    /**
     * Opens the gesture guide with no mode extra and no request code.
     */
    public static boolean goGuideGesturePassword(Activity activity) {
        if (null != activity) {
            UrlBuilder builder = new UrlBuilder(activity, ACTIVITY_GESTURE_GUIDE);
            UrlRouter.execute(builder);
            return true;
        }
        return false;
    }



}
