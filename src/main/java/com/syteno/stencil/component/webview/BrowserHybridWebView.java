package com.syteno.stencil.component.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web view of the hybrid pages: the page calls a registered plug-in with
 * prompt("hybrid://Plugin:token/action?{json}", "ty_hybrid:"), and the plug-in answers the token.
 * Only pages of the origin (scheme and host) that the view was loaded with may call.
 */
public class BrowserHybridWebView extends TuyaWebView {
    private static final Pattern CALL = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*))?", Pattern.DOTALL);
    private String mOrigin;

    public BrowserHybridWebView(Context context) {
        this(context, null);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if ("ty_hybrid:".equals(defaultValue) && message != null) {
                    result.confirm(String.valueOf(origin(url).equals(mOrigin) && call(message)));
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        mOrigin = origin(url);
        super.loadUrl(url);
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(String.valueOf(url));
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /** Runs a page's "hybrid://" call; false when it names no known plug-in action. */
    public boolean call(String message) {
        Matcher matcher = CALL.matcher(message);
        if (!matcher.matches()) {
            return false;
        }
        String token = matcher.group(2);
        return PluginManager.execute(this, matcher.group(1), matcher.group(3), matcher.group(5),
                new CallBackContext(this, token));
    }
}
