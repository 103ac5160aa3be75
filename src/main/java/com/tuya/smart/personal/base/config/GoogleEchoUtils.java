/*
 * Builds entry URLs for the voice-assistant and IFTTT integrations and decides the title of the
 * integration section. Each URL getter reads a cached domain under the customapp biz code with its
 * own key (echo, nest or ifttt). When a domain is found, the getter appends the app's clientId as
 * a query parameter. getTitle only checks config flags and does no lookup.
 */
package com.tuya.smart.personal.base.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.config.TuyaAppConfig;

public final class GoogleEchoUtils {
    private static final String BIZCODE = "customapp";
    private static final String KEY_ECHO = "echo";
    private static final String KEY_IFTTT = "ifttt";
    private static final String KEY_NEST = "nest";

    private GoogleEchoUtils () {
    }

    public static String getEchoUrl(String url) {
        url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_ECHO);
        // TextUtils.isEmpty treats null and an empty string alike, so a missing cache entry is
        // returned as it is, without a clientId. Uri.Builder keeps any existing query and appends
        // clientId after it with an ampersand.
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId);
            url = builder.build().toString();
        }
        return url;
    }

    public static String getGooogleHomeUrl(String url) {
        // Same steps as getEchoUrl, using the nest key.
        url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_NEST);
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId);
            url = builder.build().toString();
        }
        return url;
    }

    public static String getIftttUrl(String url) {
        // Same steps again, using the ifttt key.
        url = TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKeyFromCache(BIZCODE, KEY_IFTTT);
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("clientId", Wgine.appId);
            url = builder.build().toString();
        }
        return url;
    }


    public static  String getTitle(Context mContext) {
        boolean enableGoogleEcho = TuyaAppConfig.getAppConfigBean(mContext).isSupportEcho();
        boolean enableGooogleHome = TuyaAppConfig.getAppConfigBean(mContext).isSupportGoogleHome();
        boolean isIfttt = mContext.getResources().getBoolean(R.bool.is_ifttt_support);
        // Any one enabled integration is enough to return the localized title. With none enabled,
        // an empty string is returned rather than null.
        if (enableGooogleHome || enableGoogleEcho || isIfttt) {
            return mContext.getString(R.string.integration);
        }
        return "";
    }
}
