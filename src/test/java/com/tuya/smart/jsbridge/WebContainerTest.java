/*
 * Opens the web container through the tuyaweb route and inspects its WebView through Robolectric's
 * shadow, which records load calls without fetching anything. open() routes from a PandoraEntry
 * caller, checks the started intent's target, builds WebContainerActivity from that intent and
 * idles the looper. Two tests set banned-host rules through WhiteListDataManageUtils, which is
 * shared state, and put an empty rule set back at the end.
 */
package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * Built for each test, since JUnit makes a new instance of the class for every test method.
     */
    private final Activity caller = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    private Activity open(String url, String title) {
        UrlRouter.execute(UrlRouter.makeBuilder(caller, "tuyaweb").putString("Uri", url).putString("Title", title));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static TuyaWebview webView(Activity page) {
        // The WebView is the first child of hy_webview_container.
        return (TuyaWebview) ((ViewGroup) page.findViewById(R.id.hy_webview_container)).getChildAt(0);
    }

    @Test
    public void webRouteLoadsThePageWithTheAppsHeadersAndShowsItsTitle() {
        // The 49 passed on registration is what appears as the tuya-country-code header. The user
        // is cleared once the page is open, and the recorded headers show the load already used
        // it.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("49", "web1@test", "pw", false);
        Activity page = open("https://help.example.com/faq?topic=wifi", "Wi-Fi help");
        Cloud.INSTANCE.current = null;
        TuyaWebview webView = webView(page);
        ShadowWebView shadow = shadowOf(webView);

        String loaded = shadow.getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://help.example.com/faq?topic=wifi"));
        // Only the part up to Wi-Fi is checked, so the assertion holds however the space in the
        // title is encoded.
        assertTrue(loaded, loaded.contains("_ty_navTitle=Wi-Fi"));
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("tuya-lang"));
        assertEquals("49", shadow.getLastAdditionalHttpHeaders().get("tuya-country-code"));

        // The shadow never loads pages, so onPageStarted is called by hand. The toolbar then shows
        // the route's Title.
        shadow.getWebViewClient().onPageStarted(webView, loaded, null);
        assertEquals("Wi-Fi help", ((TextView) page.findViewById(R.id.hy_toolbar_title)).getText().toString());
    }

    @Test
    public void bannedPageIsNotLoadedAndShowsTheErrorPage() {
        WhiteListData rules = new WhiteListData();
        // The entry is written as a pattern with escaped dots.
        rules.banned = Collections.singletonList("banned\\.example\\.org");
        WhiteListDataManageUtils.updateWhiteListData(rules);

        Activity page = open("https://banned.example.org/offer", "Offer");

        // Nothing was loaded, and the error view is shown instead.
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.hy_error_view).getVisibility());
        WhiteListDataManageUtils.updateWhiteListData(new WhiteListData());
    }

    @Test
    public void aLinkToABannedHostIsNotFollowedOverPlainHttp() {
        Activity page = open("https://help.example.com/faq", "Help");
        // Rules set after the page has opened still apply, because links are checked when they are
        // followed.
        WhiteListData rules = new WhiteListData();
        rules.banned = Collections.singletonList("banned\\.example\\.org");
        WhiteListDataManageUtils.updateWhiteListData(rules);

        TuyaWebview webView = webView(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true result means the client takes the navigation over and the WebView does not load
        // it. The banned host is refused even over plain http, while the allowed host is left to
        // load.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://banned.example.org/offer"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://help.example.com/contact"));
        WhiteListDataManageUtils.updateWhiteListData(new WhiteListData());
    }
}
