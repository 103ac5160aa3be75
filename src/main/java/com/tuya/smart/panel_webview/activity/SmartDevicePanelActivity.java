/*
 * Hosts the hybrid web view and hands this activity to a presenter as its ISmartDeviceView.
 * Through the view methods below, the title, left button, menu, full-screen state and bar color
 * can change, and taps on menu items and on the left button send events back into the page with
 * CallBackContext.fireEvent. The views must exist before the presenter is made, and onDestroy
 * tears the presenter down before the web view.
 */
package com.tuya.smart.panel_webview.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.tuya.smart.panel_webview.R;
import com.tuya.smart.panel_webview.presenter.SmartDevicePresenter;
import com.tuya.smart.panel_webview.view.ISmartDeviceView;

import java.util.ArrayList;

/**
 * A device's web (H5) panel, route "panel_h5": the panel's page ("Uri") in a hybrid web view whose
 * TYSmart and TYNetwork plug-ins the presenter registers; the top bar shows the device's name
 * ("Title"), the page's own left button and menu items, and the settings button.
 */
public class SmartDevicePanelActivity extends AppCompatActivity implements ISmartDeviceView {
    private Toolbar mToolbar;
    private TextView mLeftButton;
    private BrowserHybridWebView mWebView;
    private SmartDevicePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_webview_activity);
        mToolbar = findViewById(R.id.panel_webview_toolbar);
        mLeftButton = findViewById(R.id.panel_webview_left);
        mWebView = findViewById(R.id.panel_webview_web);
        mToolbar.setTitle(getIntent().getStringExtra("Title"));
        mToolbar.setNavigationIcon(R.drawable.tysmart_back_white);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The menu is built before the presenter exists. The settings item reads mPresenter only
        // when tapped, and by then onCreate has set it.
        setRightMenuList(new ArrayList<>());
        mPresenter = new SmartDevicePresenter(this, this);
        // The page loads last, after the presenter is built, so the plug-ins the presenter
        // registers are in place before the page runs.
        mWebView.loadUrl(getIntent().getStringExtra("Uri"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and leaves the activity only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public BrowserHybridWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getDeviceTitle() {
        // Gives an empty string rather than null when no title is set, e.g. when the Title extra
        // was missing.
        return mToolbar.getTitle() == null ? "" : mToolbar.getTitle().toString();
    }

    @Override
    public void updateTitle(String title) {
        mToolbar.setTitle(title);
    }

    @Override
    public void updateLeftButton(String text, boolean isShow, final String method) {
        mLeftButton.setText(text);
        mLeftButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Each call replaces the click listener, so the button fires only the latest method name.
        // The event reaches the page with an empty JSON object.
        mLeftButton.setOnClickListener(v -> CallBackContext.fireEvent(mWebView, method, "{}"));
    }

    /** The page's items first, then the settings button. */
    @Override
    public void setRightMenuList(ArrayList<GWDetailMenuBean> menuList) {
        Menu menu = mToolbar.getMenu();
        // Clearing first stops repeated calls from stacking items, and the settings item is added
        // even when menuList is null.
        menu.clear();
        if (menuList != null) {
            for (final GWDetailMenuBean bean : menuList) {
                menu.add(bean.getText()).setOnMenuItemClickListener(item -> {
                    // A tap sends the item's action to the page as an event with an empty JSON
                    // payload and consumes the click.
                    CallBackContext.fireEvent(mWebView, bean.getAction(), "{}");
                    return true;
                });
            }
        }
        menu.add(R.string.panel_webview_more).setOnMenuItemClickListener(item -> {
            mPresenter.gotoMoreActivity(this);
            return true;
        });
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mToolbar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void colorChange(int color) {
        // Only the toolbar's background changes; the window and status bar are left as they are.
        mToolbar.setBackgroundColor(color);
    }
}
