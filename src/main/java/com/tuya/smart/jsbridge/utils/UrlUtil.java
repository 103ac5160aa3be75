/*
 * Adds the app's primary button color to a URL as the _ty_themeColor query parameter, unless the
 * URL already has a non-empty value for it.
 */
package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.sdk.TuyaSdk;

public class UrlUtil {
    public static String appendPrimeColor(String url) {
        String urlStr = url;
        int color = TuyaSdk.getApplication().getResources().getColor(R.color.primary_button_bg_color);
        // Any exception while parsing, reading the query or rebuilding, such as for a
        // non-hierarchical URI, returns the input unchanged.
        try {
            Uri uri = Uri.parse(urlStr);
            // Drops the alpha byte and prints six uppercase hex digits: 0xFF1082FE gives 1082FE.
            String colorStr = String.format("%06x", color & 0xFFFFFF).toUpperCase();
            if (TextUtils.isEmpty(uri.getQueryParameter("_ty_themeColor"))) {
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter("_ty_themeColor", colorStr);
                urlStr = uriBuilder.build().toString();
            }
        } catch (Exception e) {
        }
        return urlStr;
    }
}
