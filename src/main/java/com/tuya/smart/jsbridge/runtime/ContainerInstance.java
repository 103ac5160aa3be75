/*
 * Runs one hybrid web page container. It drives the web view, toolbar, loading view and error view
 * that the Builder collects, and applies flags the Builder reads from its setters and from the
 * page URL's query parameters. Loading goes either through the token loader or through a
 * header-carrying action, and ends in loadUrlWithHeader. That method decides from the host
 * whitelist whether the page gets cookies, extra headers and the non-wrapped JavaScript
 * interfaces. The instance reads every view and flag live from the Builder it keeps, and shares a
 * flag BitSet with callers.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.event.WebTitleChangeEventModel;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.uikit.text.NotificationSpan;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.GifLoadingView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

public class ContainerInstance implements LifecycleEventListener {

    /**
     * Bit positions in mBitSetMask, not bit patterns. The values 0, 1 and 2 are three separate
     * flags set and read by callers through getBitSetMask.
     */
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;

    public static final int BIT_GO_BACK_MASK = 1;

    /**
     * Set by reload just before loadContent, and never cleared in this class.
     */
    public static final int BIT_CLEAN_HISTORY = 2;

    /**
     * The last menu passed to the public updateOptionMenu, kept so a toolbar color change can
     * redraw the right button. It is null until the first update, and redraws do nothing until
     * then.
     */
    private OptionMenu mOptionMenu;

    /**
     * Sent as the Referer header on every load. It stays empty until setOldUrl is called, so the
     * first load sends an empty Referer.
     */
    private String mOldUrl = "";

    /**
     * True once setTitleBgColor has seen an empty color. It picks theme-grey or black text for the
     * right button. It is false until setupViews runs, so menus updated earlier use black.
     */
    private boolean isOriginBgColor;

    private Builder mBuilder;

    /**
     * getBitSetMask returns this very object, so flags set by callers and by reload are seen by
     * both sides.
     */
    private BitSet mBitSetMask = new BitSet();

    /**
     * The title and url arguments are ignored. Everything is read later from the builder, so calls
     * on the builder after build still change this instance.
     */
    public ContainerInstance(Builder builder, String title, String url) {
        mBuilder = builder;
    }

    /**
     * Host lifecycle calls are forwarded straight to the web view, which must have been set on the
     * builder.
     */
    @Override
    public void onHostResume() {
        mBuilder.getWebView().onResume();
    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    @Override
    public void onHostStop() {

    }

    public void setOldUrl(String url) {
        mOldUrl = url;
    }

    /**
     * Destroys the web view. The other methods do not check for this afterwards.
     */
    @Override
    public void onHostDestroy() {
        mBuilder.getWebView().destroy();
    }

    /**
     * Loads the builder's URL, which setUrl may have extended with the title parameter. The header
     * map is written into, so it must be mutable.
     */
    public void webViewLoad(HybridContext mHybridContext, Map<String, String> header) {
        loadUrlWithHeader(mHybridContext, mBuilder.getUrl(), header);
    }

    public String getUrl() {
        return mBuilder.getUrl();
    }

    /**
     * Whitelisting depends only on the target URL's host, or on the app being a debug build. It
     * controls three things: the cookies, whether the header map is sent at all, and whether
     * non-wrapped components are exposed as JavaScript interfaces.
     */
    private void loadUrlWithHeader(HybridContext context, String url, Map<String, String> header) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Pair<Boolean, Boolean> pair;
        boolean isInWhiteList = false;
        // Only the second element of the match result is used to decide whitelisting.
        pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), Uri.parse(url).getHost());
        if (AppInfoUtil.isDebug() || pair.second) {
            isInWhiteList = true;
        }
        // The region-code and phone-code cookies need both a logged-in user and a whitelisted
        // host. setCookie writes them for the host of the builder's URL, which may differ from the
        // url being loaded.
        if (user != null && isInWhiteList) {
            setCookie("tuya-area-code=" + user.getDomain().getRegionCode());
            setCookie("countryCode=" + user.getPhoneCode());
        }
        // The headers are added before the whitelist branch, but the non-whitelisted branch passes
        // null. For those pages they are built and then dropped.
        header.put("Referer", mOldUrl);
        header.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        // Only components whose isWrap is false are handled here. Wrapped ones are registered
        // through addJavaScriptObject instead.
        Map<String, JSComponent> components = context.getJSComponentManager().getAllComponent();
        if (isInWhiteList) {
            for (Map.Entry<String, JSComponent> item : components.entrySet()) {
                if (!item.getValue().isWrap()) {
                    addJavaScriptInterface(item.getValue());
                }
            }
            // Whitelisted pages get the URL with the primary color appended by UrlUtil and the
            // full header map.
            mBuilder.getWebView().loadUrl(UrlUtil.appendPrimeColor(url), header);
        } else {
            // Interfaces are removed before loading a non-whitelisted page. A page that navigates
            // away from a whitelisted host therefore loses access to them.
            for (Map.Entry<String, JSComponent> item : components.entrySet()) {
                if (!item.getValue().isWrap()) {
                    removeJavascriptInterface(item.getValue().getName());
                }
            }
            mBuilder.getWebView().loadUrl(url, null);
        }

    }

    /**
     * The toolbar is shown or hidden by isNeedHideToolBar, where the URL parameter beats the
     * intent flag. The left side gets either a tinted back icon or a text menu, and the background
     * comes from the URL color.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }
        if (mBuilder.isEnableLeftArea()) {
            Drawable drawable = TuyaSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            Drawable mutateDrawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(mutateDrawable, ContextCompat.getColor(mBuilder.getToolBar().getContext(), R.color.ty_theme_color_b2_n5));
            mBuilder.getToolBar().setNavigationIcon(drawable);
        } else {
            // Both 0 (the field default) and -1 mean no left menu. Any other value is passed to
            // setText(int), so it must be a string resource id.
            if (mBuilder.getLeftMenuId() == -1 || mBuilder.getLeftMenuId() == 0)
                mBuilder.getLeftMenu().setVisibility(View.GONE);
            else {
                mBuilder.getLeftMenu().setText(mBuilder.getLeftMenuId());
                mBuilder.getLeftMenu().setVisibility(View.VISIBLE);
            }
        }

        // A null or empty color just sets isOriginBgColor to true and leaves the toolbar
        // background unchanged.
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    /**
     * Hides the right button, sets BIT_CLEAN_HISTORY, then runs the same load path as the first
     * load.
     */
    public void reload(HybridContext context) {
        // An empty title is not null, so the button is redrawn with empty text, hidden and
        // disabled. Because the listener is null, the old click listener stays attached.
        updateOptionMenu(false, "", null);
        mBitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(context);
    }

    /**
     * The cookie is set for the host of the builder's URL. An empty URL or cookie, or a URL that
     * java.net.URL cannot parse (such as a scheme with no handler), sets nothing; the parse
     * failure is only printed.
     */
    private void setCookie(String cookie) {
        if (TextUtils.isEmpty(mBuilder.getUrl()) || TextUtils.isEmpty(cookie)) return;
        URL url = null;
        try {
            url = new URL(mBuilder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) return;
        String domain = url.getHost();
        CookieManager.getInstance().setCookie(domain, cookie);
    }

    /**
     * A null title is ignored. An empty one is still applied and posted to the event bus. The
     * custom title TextView is preferred, and the Toolbar's own title is used only when it is
     * absent.
     */
    public void setTitle(String title) {
        if (title != null) {
            TextView tvTitle = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
            if (tvTitle != null) tvTitle.setText(title);
            else mBuilder.getToolBar().setTitle(title);
            TuyaSdk.getEventBus().post(new WebTitleChangeEventModel(title));
        }
    }

    /**
     * Any non-empty string clears isOriginBgColor before parsing. An unparseable value such as a
     * misspelled color name throws inside Color.parseColor and is swallowed, yet later option
     * menus still use black text. A valid value such as #FF0000 paints the toolbar, turns its
     * icons and title black, and passes the fixed gray #D8D8D8 to CommonUtil.initSystemBarColor.
     */
    public void setTitleBgColor(String titleColorStr) {
        if (!TextUtils.isEmpty(titleColorStr)) {
            isOriginBgColor = false;
            try {
                int titleColor = Color.parseColor(titleColorStr);
                mBuilder.getToolBar().setBackgroundColor(titleColor);
                setOriginToolbarSubViewsColor();
                if (mBuilder.getToolBar().getContext() instanceof Activity) {
                    CommonUtil.initSystemBarColor((Activity) mBuilder.getToolBar().getContext(), Color.parseColor("#D8D8D8"), true, false);
                }
            } catch (Exception e) {
            }
        } else {
            isOriginBgColor = true;
        }
    }

    /**
     * Runs inside setTitleBgColor's try block, so any failure here, including a missing title
     * view, is swallowed too. Unlike setupViews, the back icon is set untinted.
     */
    private void setOriginToolbarSubViewsColor() {
        if (mBuilder.isEnableLeftArea()) {
            Drawable drawable = TuyaSdk.getApplication().getResources().getDrawable(ToolbarIcon.BACK.getResId());
            mBuilder.getToolBar().setNavigationIcon(drawable);
        }
        // Redraws the stored right menu in opaque black. It does nothing if no menu has been set
        // yet.
        updateOptionMenu(0xFF000000);

        TextView tvTitle = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
        tvTitle.setTextColor(0xFF000000);
    }

    /**
     * Draws the stored menu into the right button, but only when the right menu is enabled and the
     * title is non-null. Right padding starts at 16dp, rounded to whole pixels.
     */
    private void updateOptionMenu(int color) {
        if (mOptionMenu != null) {
            if (mBuilder.isNeedRightMenu() && mOptionMenu.title != null) {
                Resources r = mBuilder.getWebView().getContext().getResources();

                int padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics()) + 0.5f);
                SpannableString title;
                if (!mOptionMenu.needNotification) {
                    title = new SpannableString(mOptionMenu.title);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    title.setSpan(foregroundColorSpan, 0, mOptionMenu.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // trailing space holds the notification dot span
                    title = new SpannableString(mOptionMenu.title + " ");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    title.setSpan(foregroundColorSpan, 0, mOptionMenu.title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int space = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics()) + 0.5f);
                    padding -= (space * 3);
                    title.setSpan(new NotificationSpan(space, space, space), mOptionMenu.title.length(), mOptionMenu.title.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mBuilder.getRightBtn().setPadding(0, 0, padding, 0);
                mBuilder.getRightBtn().setText(title);
                mBuilder.getRightBtn().setContentDescription("ty_right");
                // Visibility and enabled state both follow status. The listener is only replaced
                // when non-null, so passing null keeps the previous one.
                mBuilder.getRightBtn().setVisibility(mOptionMenu.status ? View.VISIBLE : View.GONE);
                mBuilder.getRightBtn().setEnabled(mOptionMenu.status);
                if (mOptionMenu.listener != null) {
                    mBuilder.getRightBtn().setOnClickListener(mOptionMenu.listener);
                }
            }
        }
    }

    /**
     * Returns false when the builder has no interceptor. Otherwise the interceptor's answer is
     * returned unchanged.
     */
    public boolean routeExecute(String url) {
        if (mBuilder.getInterceptor() != null) {
            return mBuilder.getInterceptor().routeExecute(url);
        }
        return false;
    }

    public void updateOptionMenu(boolean status, String title, View.OnClickListener listener) {
        updateOptionMenu(status, title, false, listener);
    }

    /**
     * Replaces the stored menu, then picks a color. Theme grey is used while the toolbar keeps its
     * original background; black is used once a custom color was applied.
     */
    public void updateOptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
        mOptionMenu = new OptionMenu(status, title, needNotification, listener);
        int color = TuyaSdk.getApplication().getResources().getColor(R.color.ty_theme_color_b2_n2);
        if (!isOriginBgColor) {
            color = 0xFF000000;
        }
        updateOptionMenu(color);
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() != null)
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
    }

    /**
     * With login required, the token loader loads the page. Otherwise fresh headers are dispatched
     * as an action to the web view component instead of loading here.
     */
    public void loadContent(HybridContext context) {
        if (mBuilder.isNeedLogin()) {
            // 加载webView，先获取token
            TokenLoader tokenLoader = new TokenLoader();
            tokenLoader.loadPageWithToken(context);
        } else {
            Map<String, String> header = RequestHeaderUtil.generateHeader();
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, header);
        }

    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() != null)
            mBuilder.getToolBar().setVisibility(View.GONE);
    }

    public View getCloseIcon() {
        return mBuilder.getCloseIcon();
    }

    public int getLeftMenuId() {
        return mBuilder.getLeftMenuId();
    }

    /**
     * Builds a new header map for each call, then goes through the same whitelist logic as the
     * first load.
     */
    public void loadUrl(HybridContext context, String url) {
        loadUrlWithHeader(context, url, RequestHeaderUtil.generateHeader());
    }

    /**
     * step is negative for back and positive for forward. The target index must fall inside [0,
     * size). With size 3 and current index 2: step -2 reaches 0 and navigates; step 1 reaches 3
     * and returns false. An index of -1 means the list is empty.
     */
    public boolean goToPage(int step) {
        WebBackForwardList webBackForwardList = mBuilder.getWebView().copyBackForwardList();
        if (webBackForwardList != null) {
            int index = webBackForwardList.getCurrentIndex();
            if (index != -1 && (index + step > -1) && (index + step) < webBackForwardList.getSize()) {
                mBuilder.getWebView().goBackOrForward(step);
                return true;
            }
        }
        return false;
    }

    /**
     * Only this method guards against a missing web view. canForward does not.
     */
    public boolean canGoBack() {
        if (mBuilder.getWebView() != null)
            return mBuilder.getWebView().canGoBack();
        return false;
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    /**
     * Returns early if a child is already present, so repeated calls don't stack spinners.
     * removeLoadingView clears the children, so the next call adds a fresh one.
     */
    public void showLoadingView() {
        if (mBuilder.getLoadView().getChildCount() > 0) return;
        GifLoadingView loadingView = new GifLoadingView(mBuilder.getLoadView().getContext());
        mBuilder.getLoadView().addView(loadingView);
        mBuilder.getLoadView().setBackgroundResource(R.color.transparent);
        mBuilder.getLoadView().setVisibility(View.VISIBLE);
    }

    public void removeLoadingView() {
        mBuilder.getLoadView().setVisibility(View.GONE);
        mBuilder.getLoadView().removeAllViews();
    }

    public FrameLayout getLoadingView() {
        return mBuilder.getLoadView();
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the web view's layout space, while hideWebView's GONE releases it.
     */
    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * The reload listener is replaced on every call. On click, the content is hidden first.
     * realReloadUrl is reloaded directly when the token is valid or no login is needed; otherwise
     * the token loader loads the page without using realReloadUrl.
     */
    public void showErrorPageWithReloadUrl(String realReloadUrl, HybridContext context) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(context.getResources().getColor(R.color.ty_theme_color_b1));
        mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        mBuilder.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                if (TokenUtil.checkTokenValidated() || !mBuilder.isNeedLogin()) {
                    context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, realReloadUrl);
                } else {
                    TokenLoader tokenLoader = new TokenLoader();
                    tokenLoader.loadPageWithToken(context);
                }

            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * Wrapped components are registered as JavaScript objects and non-wrapped ones as interfaces,
     * both under the component name. Each method ignores the other kind.
     */
    public void addJavaScriptObject(JSComponent jComponent) {
        if (jComponent.isWrap()) {
            mBuilder.getWebView().addJavascriptObject(jComponent, jComponent.getName());
        }
    }

    public void evaluateJavascript(String scr) {
        mBuilder.getWebView().evaluateJavascript(scr, null);
    }

    public void addJavaScriptInterface(JSComponent jComponent) {
        if (!jComponent.isWrap()) {
            mBuilder.getWebView().addJavascriptInterface(jComponent, jComponent.getName());
        }
    }

    /**
     * Empty names are skipped, and any exception from the web view during removal is swallowed.
     */
    public void removeJavascriptInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                mBuilder.getWebView().removeJavascriptInterface(name);
            } catch (Exception ignored) {

            }
        }
    }

    public BitSet getBitSetMask() {
        return mBitSetMask;
    }

    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }

    /**
     * Holds the arguments of the last option-menu update. Its fields are package-private and read
     * directly by updateOptionMenu(int).
     */
    public static class OptionMenu {

        boolean status;

        String title;

        boolean needNotification;

        View.OnClickListener listener;

        public OptionMenu(boolean status, String title, boolean needNotification, View.OnClickListener listener) {
            this.status = status;
            this.title = title;
            this.needNotification = needNotification;
            this.listener = listener;
        }
    }


    /**
     * Collects the views and flags the container reads live after build. setIntentTitle must come
     * before setUrl for the intent title to be appended to the URL.
     */
    public static class Builder {

        private URLInterceptor mInterceptor;

        private TuyaWebview mWebView;

        private WebErrorView mErrorView;

        private FrameLayout mLoadingView;

        private boolean mEnablePageLoading;

        private boolean mNeedLogin;

        private boolean mEnableResetTitleByPage;

        private String mTitleByIntent;

        /**
         * Defaults to false, so the toolbar is hidden unless setIsNeedToolBar(true) is called or
         * the URL sets _ty_hideNav.
         */
        private boolean mNeedToolBarByIntent;

        // 内部页面url设置的优先级比外部传入的的更优先
        private Boolean mNeedHideToolBarByUrl;

        /**
         * Kept as the raw query value. It is checked only when setTitleBgColor parses it.
         */
        private String mToolBarColorByUrl;

        private String mTitleByUrl;

        private Toolbar mToolBar;

        private boolean mNeedRightMenu;

        private boolean mEnableLeftArea;

        private String mUrl;

        private TextView mRightBtn;

        private View mCloseIcon;

        private TextView mLeftMenu;

        /**
         * Defaults to 0, which setupViews treats as no left menu.
         */
        private int mLeftMenuId;

        public TextView getLeftMenu() {
            return mLeftMenu;
        }

        public FrameLayout getLoadView() {
            return mLoadingView;
        }

        public Builder setLeftMenu(TextView leftMenu) {
            mLeftMenu = leftMenu;
            return this;
        }

        public int getLeftMenuId() {
            return mLeftMenuId;
        }

        public Builder setLeftMenuId(int leftMenuId) {
            mLeftMenuId = leftMenuId;
            return this;
        }

        public Builder setWebView(TuyaWebview webView) {
            mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            mErrorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            mToolBar = toolBar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean isNeedRightMenu) {
            mNeedRightMenu = isNeedRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean isNeedToolBar) {
            mNeedToolBarByIntent = isNeedToolBar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enableResetTitleByPage) {
            mEnableResetTitleByPage = enableResetTitleByPage;
            return  this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String intentTitle) {
            mTitleByIntent = intentTitle;
            return this;
        }

        public Builder setRightTitle(TextView item) {
            mRightBtn = item;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean enableLeftArea) {
            mEnableLeftArea = enableLeftArea;
            return this;
        }

        public Builder enablePageLoading(boolean enablePageLoading) {
            mEnablePageLoading = enablePageLoading;
            return this;
        }

        /**
         * An empty URL, or one that fails CommonUtil.checkUrl, becomes about:blank, and no
         * parameters are read. Values taken from an earlier URL then stay in place.
         */
        public Builder setUrl(String url) {
            mUrl = url;
            if (TextUtils.isEmpty(mUrl) || !CommonUtil.checkUrl(url)) {
                mUrl = "about:blank";
                return this;
            }
            try {
                Uri uri = Uri.parse(mUrl);
                String status = null;

                boolean hasQuery = uri != null && !TextUtils.isEmpty(uri.getQuery());

                if (hasQuery) {
                    status = uri.getQueryParameter("_ty_hideNav");
                }
                if (status != null) {
                    // Boolean.valueOf is true only for "true", ignoring case. So "1" gives false
                    // and shows the toolbar.
                    mNeedHideToolBarByUrl = Boolean.valueOf(status);
                }
                String newTitle = null;
                if (hasQuery) {
                    newTitle = uri.getQueryParameter("_ty_navTitle");
                }
                // A _ty_navTitle in the URL beats the intent title. Otherwise the intent title is
                // copied and appended as _ty_navTitle, so a URL without it gains
                // _ty_navTitle=<intent title>.
                if (newTitle != null) {
                    mTitleByUrl = newTitle;
                } else if (mTitleByIntent != null) {
                    mTitleByUrl = mTitleByIntent;
                    mUrl = uri.buildUpon().appendQueryParameter("_ty_navTitle", mTitleByIntent).toString();
                }
                String colorInfo = null;
                if (hasQuery) {
                    colorInfo = uri.getQueryParameter("_ty_navColor");
                }
                if (colorInfo != null) {
                    mToolBarColorByUrl = colorInfo;
                }
            } catch (Exception e) {
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        /**
         * A _ty_hideNav value from the URL beats the intent flag. Without one, the toolbar is
         * hidden unless the intent asked for it.
         */
        public boolean isNeedHideToolBar() {
            if (mNeedHideToolBarByUrl != null) {
                return mNeedHideToolBarByUrl.booleanValue();
            } else {
                return !mNeedToolBarByIntent;
            }
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        /**
         * The page may reset the title only when this is enabled and no intent title was given.
         */
        public boolean enableResetTitleByPage() {
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        /**
         * The URL title wins, and setUrl may have copied the intent title into it. Otherwise the
         * intent title is returned, which may be null.
         */
        public String getTitle() {
            if (mTitleByUrl == null) {
                return mTitleByIntent;
            } else {
                return mTitleByUrl;
            }
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }

        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public TextView getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }

        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        public Builder isLogin(boolean needLogin) {
            mNeedLogin = needLogin;
            return this;
        }

        /**
         * The constructor ignores the title and URL passed here and keeps this builder itself, so
         * the two stay linked.
         */
        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setLoadingView(FrameLayout loadingView) {
            this.mLoadingView = loadingView;
            return this;
        }
    }
}
