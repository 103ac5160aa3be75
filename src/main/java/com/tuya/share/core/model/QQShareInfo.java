/*
 * Static factories that fill a QQ-platform ShareInfo with the keys each kind of share needs: a
 * numeric req_type, the given strings, and cflag 0x02. The Builder drops null or empty strings, so
 * a null argument leaves its key absent rather than storing null.
 */
package com.tuya.share.core.model;

public final class QQShareInfo {
    public static ShareInfo createPageInfo(String appName, String title, String imgUrl,
                                           String summary, String targetUrl) {
        return new ShareInfo.Builder(SharePlatform.QQ)
                .addParam("req_type", 1)
                .addParam("appName", appName)
                .addParam("title", title)
                .addParam("imageUrl", imgUrl)
                .addParam("summary", summary)
                .addParam("targetUrl", targetUrl)
                .addParam("cflag", 0x02)
                .create();
    }

    /**
     * The image goes under imageLocalUrl rather than imageUrl, and no title or summary is added.
     */
    public static ShareInfo createSingleImageInfo(String appName, String imgUrl) {
        return new ShareInfo.Builder(SharePlatform.QQ)
                .addParam("req_type", 5)
                .addParam("imageLocalUrl", imgUrl)
                .addParam("appName", appName)
                .addParam("cflag", 0x02)
                .create();
    }

    /**
     * The same keys as the page info, plus audio_url for the music link.
     */
    public static ShareInfo createMusicInfo(String appName, String title, String imgUrl,
                                            String summary, String musicUrl, String targetUrl) {
        return new ShareInfo.Builder(SharePlatform.QQ)
                .addParam("req_type", 2)
                .addParam("appName", appName)
                .addParam("title", title)
                .addParam("imageUrl", imgUrl)
                .addParam("summary", summary)
                .addParam("audio_url", musicUrl)
                .addParam("targetUrl", targetUrl)
                .addParam("cflag", 0x02)
                .create();
    }

    /**
     * Unlike the page and music info, no targetUrl is added.
     */
    public static ShareInfo createAppInfo(String appName, String title, String imgUrl, String summary) {
        return new ShareInfo.Builder(SharePlatform.QQ)
                .addParam("req_type", 6)
                .addParam("appName", appName)
                .addParam("title", title)
                .addParam("imageUrl", imgUrl)
                .addParam("summary", summary)
                .addParam("cflag", 0x02)
                .create();
    }
}
