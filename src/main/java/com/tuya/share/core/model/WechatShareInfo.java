/*
 * Static factories that fill a ShareInfo.Builder with string-keyed params. timeline picks
 * WECHAT_TIMELINE; otherwise the share goes to WECHAT_SESSION.
 */
package com.tuya.share.core.model;

/**
 * WeChat share contents; SHARE_TYPE is what WechatShareHelper builds: 0 text, 1 image, 4 page.
 */
public final class WechatShareInfo {

    public static ShareInfo createTextInfo(boolean timeline, String text) {
        return new ShareInfo.Builder(timeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT_SESSION)
                .addParam("SHARE_TYPE", 0)
                .addParam("TEXT", text)
                .create();
    }

    /**
     * imgUrl is stored under the LOCAL_IMG key. No argument is checked, so nulls reach the builder
     * as given.
     */
    public static ShareInfo createPageInfo(boolean timeline, String title, String summary, String targetUrl, String imgUrl) {
        return new ShareInfo.Builder(timeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT_SESSION)
                .addParam("SHARE_TYPE", 4)
                .addParam("TITLE", title)
                .addParam("SUMMARY", summary)
                .addParam("PAGE_URL", targetUrl)
                .addParam("LOCAL_IMG", imgUrl)
                .create();
    }
}
