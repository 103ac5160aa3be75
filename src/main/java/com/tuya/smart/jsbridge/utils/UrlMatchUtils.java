/*
 * Classifies a URL against a whitelist entry and checks it against a list of cache patterns, all
 * with Java regular expressions through String.matches.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.data.WhiteListData;

import java.util.List;

public class UrlMatchUtils {
    /**
     * 按 banned、exclude、include 的顺序匹配 url，命中即返回。
     * 命中 banned 返回 (false, false)，命中 exclude 返回 (true, false)，
     * 命中 include 返回 (true, true)，都未命中返回 (true, false)。
     */
    public static Pair<Boolean, Boolean> match(WhiteListData item, String url) {
        // A null item, or null lists, fall through to this default of (true, false).
        Pair<Boolean, Boolean> result = new Pair<>(true, false);
        if (item != null && item.banned != null) {
            for (String pattern : item.banned) {
                // String.matches needs the pattern to cover the whole URL: .*abc.* matches xabcy,
                // but abc does not. Empty patterns are skipped, an empty URL matches nothing, and
                // an invalid pattern throws PatternSyntaxException out of the method.
                if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                    result = new Pair<>(false, false);
                    return result;
                }
            }
        }
        if (item != null && item.exclude != null) {
            for (String pattern : item.exclude) {
                if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                    result = new Pair<>(true, false);
                    return result;
                }
            }
        }
        if (item != null && item.include != null) {
            for (String pattern : item.include) {
                if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                    result = new Pair<>(true, true);
                    return result;
                }
            }
        }
        return result;
    }

    public static boolean matchCache(List<String> urls, String url) {
        // Returns true at the first non-empty pattern that matches the whole URL. A null list or
        // an empty URL gives false.
        if (urls != null && !TextUtils.isEmpty(url)) {
            for (String pattern : urls) {
                if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }
}
