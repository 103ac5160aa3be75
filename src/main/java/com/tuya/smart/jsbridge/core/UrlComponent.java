/*
 * Decides how the web container treats URLs. App schemes, router links, phone numbers and other
 * non-web schemes are handed to activities or the router. Web URLs are checked against a host
 * whitelist, and whitelisted https pages are reloaded through the webview component with a random
 * query key appended. That key, created once per instance, lets updateOldUrl recognise the
 * reloaded URLs and skip recording them as the old URL.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;

public class UrlComponent implements INativeComponent {

    /**
     * Created lazily by touchRandomKey and fixed afterwards, so every tagged URL carries the same
     * name and value.
     */
    private RandomKeyValue mRandomKey;

    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.url_update_old_url_action){
            updateOldUrl(context, (String) param);
        }else if (actionID == R.id.url_is_override_url_action){
            return shouldOverriderUrl(context, (String) param);
        }else if (actionID == R.id.url_is_intercept_url_action){
            return shouldInterceptRequest((String) param);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    private void updateOldUrl(HybridContext context, String url){
        if (context != null){
            touchRandomKey();
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                // A URL carrying the key with the matching value was produced by
                // maybeInterceptHead, so it is not saved as the old URL.
                if (mRandomKey.value.equals(uri.getQueryParameter(mRandomKey.key))) {
                    return;
                }
            }

            context.getContainerInstance().setOldUrl(url);
        }
    }

    private boolean shouldOverriderUrl(HybridContext context, String url){
        if(context == null){
            return false;
        }

        // Branches are tried in order. The first two app prefixes open an external activity, show
        // a download hint toast when none can start, and return true either way.
        if (url.startsWith("weixin")) {
            try {
                Intent wxIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(wxIntent);
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            return true;

        } else if (url.startsWith("alipay")) {
            try {
                Intent aliPayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(aliPayIntent);
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        } else if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            boolean routeFlag = context.getContainerInstance().routeExecute(url);
            if (routeFlag){
                return routeFlag;
            } else {
                //兼容大写协议路由协议的跳转
                String redirectUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
                UrlRouter.execute(context, redirectUrl);
            }

            return true;
        } else if (url.startsWith("tel")) {
            String realCallTel = url.replace("//","");
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(realCallTel)));
            return true;
        }else if (!url.startsWith("http")){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Other schemes go only to activities that accept the browsable category, with no
                // explicit component or selector; if none starts, the method returns false.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return maybeInterceptHead(context, url);
        }
    }

    private boolean maybeInterceptHead(HybridContext context, String url){
        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> match = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // A host that fails the first whitelist check is reported as handled without being
            // loaded.
            if (!match.first){
                return true;
            } else if (match.first && match.second && url.startsWith("https")) {
                touchRandomKey();
                Uri newUri = uri;
                // The key is appended only when absent; the URL then goes through
                // UrlUtil.appendPrimeColor and is loaded via the webview component.
                if (TextUtils.isEmpty(newUri.getQueryParameter(mRandomKey.key))) {
                    Uri.Builder builder = newUri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value);
                    newUri = builder.build();
                }

                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, UrlUtil.appendPrimeColor(newUri.toString()));
                return true;
            }
        }

        // Whitelisted hosts that fail the second check or use plain http return false.
        return false;
    }

    private boolean shouldInterceptRequest(String url){
        try {
            URL rUrl = new URL(url);
            String host = rUrl.getHost();
            Pair<Boolean, Boolean> match = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // Returns false only for a parsed host that fails the first whitelist check; a
            // malformed URL is logged and yields true.
            if (!match.first){
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            Random random = new SecureRandom();
            // The key and the value are each the absolute value of a random int followed by one
            // character picked at random from a fixed digit string.
            mRandomKey.key = new StringBuffer()
                    .append(Math.abs(random.nextInt()))
                    .append("271828182845904523".charAt(Math.abs(random.nextInt() % "271828182845904523".length()))).toString();

            mRandomKey.value = new StringBuffer()
                    .append(Math.abs(random.nextInt()))
                    .append("271828182845904523".charAt(Math.abs(random.nextInt() % "271828182845904523".length()))).toString();
        }
    }

    public static class RandomKeyValue {
        String key;
        String value;
        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }

}
