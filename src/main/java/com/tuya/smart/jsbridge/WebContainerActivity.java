/*
 * Builds the page from a pooled web view and the layout's views, and hands them to a
 * ContainerInstance that its HybridContext takes over. From then on, every web view and Chrome
 * event is forwarded to a native component, looked up by component id and action id through the
 * context's component manager. The activity's lifecycle and activity results go to the same
 * context. onCreate must wire everything before initWithContainerInstance, which is its last step.
 */
package com.tuya.smart.jsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;
import com.tuya.smart.jsbridge.utils.WebPools;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

/**
 * The web container's page: a web view from the pool under a toolbar, driven through its
 * HybridContext's native components (navigator bar, web view, URL rules, error page, loading,
 * plug-in dispatch, full-screen video). The page's address comes in "Uri", its title in "Title";
 * "Toolbar" false hides the toolbar, "Login" true loads the page with the user's web token. It
 * starts the activities the page's plug-ins ask for (the image picker's) and hands back their
 * results.
 */
public class WebContainerActivity extends AppCompatActivity implements ActivityLaunchInterceptor {
    protected HybridContext mHybridContext;
    protected ContainerInstance.Builder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity_web);
        WebContainerHelper.statOpenWebAct(this, getIntent());
        Toolbar toolbar = findViewById(R.id.hy_toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        View close = findViewById(R.id.hy_toolbar_close);
        close.setOnClickListener(v -> finish());
        // The web view is placed in the layout before the builder gets it, so it is already
        // attached when the container configures it.
        TuyaWebview webView = WebPools.getInstance().acquireTuyaWebview(this);
        ((ViewGroup) findViewById(R.id.hy_webview_container)).addView(webView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mHybridContext = new HybridContext(this);
        mHybridContext.onHostCreate(this);
        // The activity's own startActivityForResult satisfies this interface. Plug-in launches
        // therefore come from this activity, and their results return through onActivityResult.
        mHybridContext.setActivityLaunchInterceptor(this);
        Intent intent = getIntent();
        // This is kept as a field because the Chrome client reads enableResetTitleByPage from it
        // later. The extras that are read default to a shown toolbar, no login and null title and
        // address.
        mBuilder = ContainerInstance.Builder.create()
                .setWebView(webView)
                .setErrorView((WebErrorView) findViewById(R.id.hy_error_view))
                .setLoadingView((FrameLayout) findViewById(R.id.hy_loading))
                .setToolBar(toolbar)
                .setRightTitle((TextView) findViewById(R.id.hy_toolbar_right))
                .setLeftMenu((TextView) findViewById(R.id.hy_toolbar_left))
                .setLeftMenuId(-1)
                .setCloseIcon(close)
                .setIsNeedRightMenu(true)
                .setIsNeedToolBar(intent.getBooleanExtra("Toolbar", true))
                .enableLeftArea(true)
                .enablePageLoading(true)
                .enableResetTitleByPage(true)
                .isLogin(intent.getBooleanExtra("Login", false))
                .setIntentTitle(intent.getStringExtra("Title"))
                .setUrl(intent.getStringExtra("Uri"));
        // Both clients are attached before the container instance is handed over, so the first
        // page events already reach the components.
        webView.setWebViewClient(new ContainerWebViewClient());
        webView.setWebChromeClient(new ContainerChromeClient());
        mHybridContext.initWithContainerInstance(mBuilder.build());
    }

    /**
     * Dispatches one action to one component and returns the component's untyped answer, which
     * callers compare with Boolean.TRUE.
     */
    private Object doAction(int componentId, int actionId, Object param) {
        return mHybridContext.getComponentManager().doAction(componentId, actionId, param);
    }

    @Override
    public void onBackPressed() {
        // Any answer other than Boolean.TRUE, null included, counts as "cannot go back" and leaves
        // the activity.
        if (Boolean.TRUE.equals(doAction(R.id.webview_component, R.id.webview_can_go_back_action, null))) {
            // -1 steps back one page in the history. Showing the close icon then gives a one-tap
            // way out, since that icon finishes the activity.
            doAction(R.id.webview_component, R.id.webview_go_page_action, -1);
            doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHybridContext.onHostResume(this);
        // This runs on every resume, not only the first.
        doAction(R.id.lifecycle_status_component, R.id.lifecycle_status_first_show_off_action, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHybridContext.onHostPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHybridContext.onHostStop(this);
    }

    @Override
    protected void onDestroy() {
        // Components are released before super.onDestroy, while the activity is still alive.
        mHybridContext.onHostDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the context passes the result on to its listeners.
        mHybridContext.onHostActivityResult(this, requestCode, resultCode, data);
    }

    private class ContainerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only Boolean.TRUE stops the web view from loading the address itself. Any other
            // answer lets the load go ahead.
            return Boolean.TRUE.equals(doAction(R.id.url_component, R.id.url_is_override_url_action, url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Hides an earlier error page, records the address, starts the title and shows
            // loading, in that order, each time a page starts.
            doAction(R.id.error_page_component, R.id.error_page_hide_action, null);
            doAction(R.id.url_component, R.id.url_update_old_url_action, url);
            doAction(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
            doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
            // After the loading view is hidden, the page's ready event fires with its address.
            doAction(R.id.fire_event_component, R.id.fire_event_ready_action, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures show the error page. A failing image or script does not.
            if (request.isForMainFrame()) {
                doAction(R.id.error_page_component, R.id.error_page_show_action, request.getUrl().toString());
            }
        }
    }

    private class ContainerChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The builder enables this, so the page's own title replaces the toolbar's.
            if (mBuilder.enableResetTitleByPage()) {
                doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt's three strings go to plug-in dispatch together as one Object array.
            if (Boolean.TRUE.equals(doAction(R.id.plugin_dispatch_component, R.id.plugin_dispatch_exe_action,
                    new Object[]{url, message, defaultValue}))) {
                // When dispatch handled the prompt, it is closed at once with an empty answer.
                // Otherwise the default prompt dialog runs.
                result.confirm("");
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The full-screen view, such as a video, goes to its component; hiding it goes to the
            // same component.
            doAction(R.id.full_page_component, R.id.full_page_show_action, view);
        }

        @Override
        public void onHideCustomView() {
            doAction(R.id.full_page_component, R.id.full_page_hide_action, null);
        }
    }
}
