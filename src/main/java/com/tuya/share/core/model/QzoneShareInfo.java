/*
 * Builds a QZONE ShareInfo in which image URLs go in as a list, omitted when null or empty, and no
 * cflag is set.
 */
package com.tuya.share.core.model;

import java.util.ArrayList;

public final class QzoneShareInfo {
    public static ShareInfo createPageInfo(String appName, String title, ArrayList<String> imgUrl,
                                           String summary, String targetUrl) {
        return new ShareInfo.Builder(SharePlatform.QZONE)
                .addParam("req_type", 1)
                .addParam("appName", appName)
                .addParam("title", title)
                .addParam("imageUrl", imgUrl)
                .addParam("summary", summary)
                .addParam("targetUrl", targetUrl)
                .create();
    }
}
