/*
 * Routes web view actions for a hybrid page to the page's container, picking the action by the
 * resource id passed to doAction. Most actions forward straight to the container obtained from the
 * HybridContext. The query actions return a boxed boolean and the rest return null. Loading a URL
 * and reloading with headers both first look up the host in the current host whitelist. When the
 * host does not match, they hand the URL to the error page component instead of the container.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent {

    /**
     * Each branch casts param to what its action needs: a String for load URL, a non-null Integer
     * for go page (unboxing null throws), and a String map for load header. The other actions
     * ignore param, and an unknown id does nothing and returns null.
     */
    @Override
    public Object doAction(HybridContext context, int actionID, Object param) {
        if (actionID == R.id.webview_shwow_action) {
            showWebView(context);
        } else if (actionID == R.id.webview_hide_action) {
            hideWebView(context);
        } else if (actionID == R.id.webview_invisiable_action) {
            inVisibleWebView(context);
        } else if (actionID == R.id.webview_load_url_action) {
            loadUrl(context, (String) param);
        } else if (actionID == R.id.webview_can_forward_action) {
            return canForward(context);
        } else if (actionID == R.id.webview_can_go_back_action) {
            return canGoBack(context);
        } else if (actionID == R.id.webview_go_page_action) {
            return goPage(context, (Integer) param);
        } else if (actionID == R.id.webview_load_header_action) {
            Map<String, String> map = (Map<String, String>) param;
            loadHeader(context, map);
        } else if (actionID == R.id.webbview_reload_action) {
            context.getContainerInstance().reload(context);
        }
        return null;
    }

    private void inVisibleWebView(HybridContext context) {
        // A null context makes these calls no-ops, so the container is never reached without one.
        if (context != null) {
            context.getContainerInstance().invisibleWebView();
        }
    }

    public void showWebView(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().showWebView();
        }
    }

    public void hideWebView(HybridContext context) {
        if (context != null) {
            context.getContainerInstance().hideWebView();
        }
    }

    /**
     * A null context or an empty or null URL is ignored. Only the host is checked, and only the
     * first flag of the match result decides between loading the URL and showing the error page
     * for it.
     */
    public void loadUrl(HybridContext context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            WhiteListData whiteListData = WhiteListDataManageUtils.getCurrentWhiteListData();
            Pair<Boolean, Boolean> match = UrlMatchUtils.match(whiteListData, uri.getHost());
            if (match.first) {
                context.getContainerInstance().loadUrl(context, url);
            } else {
                context.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    /**
     * Returns false when context is null, otherwise whatever the container reports; canGoBack and
     * goPage follow the same pattern.
     */
    public boolean canForward(HybridContext context) {
        boolean result = false;
        if (context != null) {
            result = context.getContainerInstance().canForward();
        }
        return result;
    }

    public boolean canGoBack(HybridContext context) {
        boolean result = false;
        if (context != null) {
            result = context.getContainerInstance().canGoBack();
        }
        return result;
    }

    public boolean goPage(HybridContext context, int count) {
        boolean result = false;
        if (context != null) {
            result = context.getContainerInstance().goToPage(count);
        }
        return result;
    }

    /**
     * Reloads the page currently shown with the given headers rather than opening a new one. The
     * current URL's host is checked against the whitelist at call time, so a whitelist stored just
     * before, as WhiteListComponent does, takes effect here.
     */
    public void loadHeader(HybridContext context, Map<String, String> header) {
        if (context != null) {
            String url = context.getContainerInstance().getUrl();
            Uri uri = Uri.parse(url);
            WhiteListData whiteListData = WhiteListDataManageUtils.getCurrentWhiteListData();
            Pair<Boolean, Boolean> match = UrlMatchUtils.match(whiteListData, uri.getHost());
            if (match.first) {
                context.getContainerInstance().webViewLoad(context, header);
            } else {
                context.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
            }
        }
    }

    /**
     * The component manager addresses this component by this id, as WhiteListComponent does when
     * it sends the load header action.
     */
    @Override
    public int getId() {
        return R.id.webview_component;
    }
}
