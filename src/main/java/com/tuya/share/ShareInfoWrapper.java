/*
 * Plain public fields with no checks. Each stays null unless the caller sets it.
 */
package com.tuya.share;

/**
 * What TuyaShare.share offers: a web page with a title, summary and image.
 */
public class ShareInfoWrapper {
    public String appName;
    public String title;
    public String summary;
    public String targetUrl;
    public String imgUrl;
}
