/*
 * Parses a route string into scheme, target and a Bundle of parameters, then lets callers add
 * typed extras and a request code through chained setters that return this.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * One route: "scheme://target?key=value" or just "target"; the query's values join the params.
 */
public class UrlBuilder {
    public Context context;
    public String originUrl;
    public String scheme;
    public String target;
    public Bundle params = new Bundle();
    /**
     * Stays -1 unless setRequestCode is called.
     */
    public int requestCode = -1;

    public UrlBuilder(Context context, String url) {
        this.context = context;
        this.originUrl = url;
        String rest = url == null ? "" : url;
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            // Skips the three characters of "://".
            rest = rest.substring(schemeEnd + 3);
        }
        // Only the first '?' splits the string; any later '?' stays inside the query values.
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            String query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
            // Empty pairs, as in "a=1&&b=2", are skipped.
            for (String pair : query.split("&")) {
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                // Splits at the first '=' only, so "k=a=b" gives the value "a=b"; a pair without
                // '=' gets an empty value.
                int eq = pair.indexOf('=');
                String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
                // A repeated key keeps its last value, since the Bundle replaces earlier entries.
                params.putString(key, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
        }
        target = rest;
    }

    /**
     * Values in bundle overwrite query params with the same key; a null bundle is ignored.
     */
    public UrlBuilder putExtras(Bundle bundle) {
        if (bundle != null) {
            params.putAll(bundle);
        }
        return this;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putInt(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public UrlBuilder putLong(String key, long value) {
        params.putLong(key, value);
        return this;
    }

    public UrlBuilder putBoolean(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public UrlBuilder putSerializable(String key, Serializable value) {
        params.putSerializable(key, value);
        return this;
    }

    public UrlBuilder putParcelable(String key, Parcelable value) {
        params.putParcelable(key, value);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
