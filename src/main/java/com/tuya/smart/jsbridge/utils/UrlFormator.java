/*
 * Appends client identification parameters to page URLs. formatUrl maps null to an empty string.
 * Otherwise addHardInfo builds an imei, imsi and ttid query string, and insertParam splices it
 * into the URL before any fragment.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;

/**
 * URL 地址拼接添加参数方法
 */
public class UrlFormator {

    public static String formatUrl(String url) {
        if (url == null) {
            L.d("URL", "URL is null");
            return "";
        }
        return addHardInfo(url);
    }

    /**
     * 将新参数插入到 URL 中，判断是否含有锚点和参数关键字
     *
     * @param url:   原链接URL
     * @param param: 要插入的参数
     * @return 插入参数后的 URL
     */
    public static String insertParam(String url, String param) {
        // With a '?' present, the parameter joins with '&'; without one, it starts the query with
        // '?'. It goes before the '#': a?x#h with k=v gives a?x&k=v#h, and a#h gives a?k=v#h. When
        // '#' comes before '?', as in a#h?x, the URL is returned unchanged.
        int i = url.indexOf("?");

        String mediumParam;
        if (i != -1) {
            mediumParam = "&" + param;
        } else {
            mediumParam = "?" + param;
        }

        String finalUrl;
        int j = url.indexOf("#");
        if (j != -1) {
            if (j < i) {
                return url;
            }
            String searchString = url.substring(0, j);
            String hashString = url.substring(j);
            finalUrl = searchString + mediumParam + hashString;
        } else {
            finalUrl = url + mediumParam;
        }
        return finalUrl;
    }

    /**
     * 在 URL 参数中添加客户端各种信息
     *
     * @param url: 原链接URL
     * @return 添加参数后的 URL
     */
    private static String addHardInfo(String url) {
        // A URL already containing ttid= is returned as is, so calling formatUrl again does not
        // append the set a second time.
        if (url.contains("ttid=")) {
            return url;
        }
        StringBuilder paramsArgument = new StringBuilder();
        // Values are appended exactly as returned, without URL encoding.
        paramsArgument.append("imei").append("=").append(PhoneUtil.getRandomId1());
        paramsArgument.append("&");
        paramsArgument.append("imsi").append("=").append(PhoneUtil.getRandomId2());
        paramsArgument.append("&");
        paramsArgument.append("ttid").append("=").append(AppInfoUtil.getFlavor());
        String param = paramsArgument.toString();
        return insertParam(url, param);
    }
}
