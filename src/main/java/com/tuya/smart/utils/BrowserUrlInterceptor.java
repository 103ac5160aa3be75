/*
 * Decides whether a web link should open in a specific installed app instead of being handled by
 * the caller. getThirdPackageName maps the link's scheme and host to a target package.
 * shouldInterceptUrlLoading then asks the package manager which activities handle the link and
 * starts it only if the target package is among them. A true result tells the caller to do nothing
 * else.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;

import java.util.List;

/**
 * 使用Android手机默认浏览器打开H5链接拦截
 * 某种情况下，业务需要在原生或H5中外链{@link #SCHEME_HTTP} 或 {@link #SCHEME_HTTPS} link时，instance{@link #GOOGLE_PAY_URL}，此时APP为了更好的用户体验，打开
 * {@link #GOOGLE_PLAY_STORE}中的android手机默认浏览器来进行访问，着需要用到该类进行拦截
 */
public class BrowserUrlInterceptor {
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String GOOGLE_PLAY_STORE = "com.android.vending";
    private static final String GOOGLE_PAY_URL = "play.google.com";
    private static final String AMAZON_ALEXA_URL = "alexa.amazon.";
    private static final String AMAZON_ALEXA = "com.amazon.dee.app";

    private static final String TAG = "BrowserInterceptor";

    private BrowserUrlInterceptor() {
    }

    /**
     * 是否根据链接打开第三方应用，若拦截不做业务操作。
     * <p>
     * google play: https://play.google.com/
     *
     * @param webUrl 是否需要拦截的链接
     * @return true 拦截，业务层不做任何操作
     */
    public static boolean shouldInterceptUrlLoading(Context context, String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri uri = Uri.parse(webUrl);
        String packageName = getThirdPackageName(uri);
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The BROWSABLE category and MATCH_DEFAULT_ONLY limit the results to activities that
        // accept this link as a default browsable view. The target package must be among them, or
        // the method returns false.
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info.activityInfo != null && packageName.equals(info.activityInfo.packageName)) {
                    try {
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                        if(!(context instanceof Activity)){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "start activity faild: ", e);
                        // A failed launch returns false, so the caller handles the link itself.
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取链接对应的应用包名
     *
     * @param uri 链接
     * @return 包名
     */
    private static String getThirdPackageName(Uri uri) {
        String uriScheme = uri.getScheme();
        if (TextUtils.isEmpty(uriScheme)) {
            return null;
        }
        switch (uriScheme) {
            case SCHEME_HTTP:
            case SCHEME_HTTPS:
                String host = uri.getHost();
                if (GOOGLE_PAY_URL.equals(host)) {
                    return GOOGLE_PLAY_STORE;
                }
                if (host.startsWith(AMAZON_ALEXA_URL)) {
                    return AMAZON_ALEXA;
                }
                break;
            default:
                break;
        }
        return null;
    }

}
