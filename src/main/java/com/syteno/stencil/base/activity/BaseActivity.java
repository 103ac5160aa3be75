/*
 * Base activity that registers every subclass in the shared Constant registry and adjusts its
 * window and content around layout. onCreate must keep its order: the theme is applied before
 * super.onCreate, then the orientation is set, then the activity is registered. onDestroy
 * unregisters before calling super. Every setContentView path ends in the View overload, which on
 * a pad swaps in a wrapped view before the status bar is coloured. The toolbar helpers need
 * initToolbar to have run after setContentView; until then they return early or yield null.
 */
package com.syteno.stencil.base.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.PadUtil;

/**
 * The base of the bundles' activities: the app theme (unless the page brings its own), portrait
 * on phones, its place among the open activities (Constant), the pad layout on pads, the status
 * bar colour, and the toolbar of the page's layout ({@code @layout/toolbar_top_view}: back arrow,
 * centred title, menu, a right-hand text action).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until initToolbar finds R.id.toolbar_top_view in the content; every helper checks it
     * before use.
     */
    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate to apply to the views created during it.
        if (!isUseCustomTheme()) {
            setTheme(R.style.StencilTheme);
        }
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registered only after super.onCreate returns, so Constant lists only activities whose
        // creation got that far.
        Constant.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so once this returns the registry no longer lists
        // the destroyed activity.
        Constant.detachActivity(this);
        super.onDestroy();
    }

    /**
     * The page's name, for logs and statistics.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * True when the page sets its own theme before onCreate.
     */
    protected boolean isUseCustomTheme() {
        return false;
    }

    /**
     * True when the status bar takes the theme's colour.
     */
    protected boolean isAdaptTheme() {
        return true;
    }

    /**
     * Phones run pages in portrait; a pad follows the sensor.
     */
    protected boolean isDefaultScreenOrientation() {
        return !PadUtil.isPad();
    }

    /**
     * The layout a pad shows the page in; null takes the centred panel.
     */
    protected PadStyleAdapter getCustomPadStyleAdapter() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent so the View overload can wrap the view on a pad. As a
        // result, the layout params on the XML root are dropped.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (PadUtil.isPad()) {
            PadStyleAdapter adapter = getCustomPadStyleAdapter();
            // A page's own adapter takes precedence, otherwise PadFrameLayoutWrapper is used;
            // whatever modify returns becomes the content.
            view = (adapter != null ? adapter : new PadFrameLayoutWrapper()).modify(this, view);
        }
        super.setContentView(view);
        // Runs on every setContentView, so a page that replaces its content gets the status bar
        // colour again.
        initSystemBarColor();
    }

    public void initSystemBarColor() {
        if (isAdaptTheme()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.stencil_toolbar_background));
        }
    }

    /**
     * Binds the toolbar of the page's layout; the helpers below do nothing without one.
     */
    protected void initToolbar() {
        // Looks the toolbar up only once; after a later setContentView the old reference is kept.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            // Prefers the centred title TextView from the layout; a toolbar without one shows the
            // title through its own setTitle.
            TextView titleView = mToolBar.findViewById(R.id.toolbar_title);
            if (titleView != null) {
                titleView.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    /** Colours the toolbar's background. */
    protected void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTitleBarLine() {
        View line = findViewById(R.id.v_title_down_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(null);
    }

    /**
     * A null listener goes back.
     */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, listener);
    }

    protected void setDisplayHomeAsUpEnabled(int iconResId, View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(iconResId);
        // A null listener falls back to onBackPressed, so the arrow always does something.
        mToolBar.setNavigationOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A "Cancel" text at the toolbar's start, in place of the back arrow.
     */
    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        if (mToolBar == null) {
            return null;
        }
        TextView cancel = mToolBar.findViewById(R.id.tv_left_cancel);
        // Created once and found by id on later calls, so repeated calls reuse one view instead of
        // stacking several.
        if (cancel == null) {
            cancel = new TextView(this);
            cancel.setId(R.id.tv_left_cancel);
            cancel.setText(R.string.ty_cancel);
            cancel.setTextColor(ContextCompat.getColor(this, R.color.stencil_toolbar_text));
            mToolBar.addView(cancel, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL));
        }
        // The navigation icon is cleared so the cancel text takes the start slot alone.
        mToolBar.setNavigationIcon(null);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(listener);
        return cancel;
    }

    /**
     * A red "Save" text at the toolbar's end.
     */
    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        if (mToolBar == null) {
            return null;
        }
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        // Uses only an existing R.id.tv_right_color view; without one, nothing is added and null
        // is returned.
        if (save != null) {
            save.setText(R.string.stencil_save);
            save.setTextColor(Color.RED);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(listener);
        }
        return save;
    }

    protected void setMenu(int menuResId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        // Clearing first means a second call replaces the menu instead of appending to it.
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuResId);
        // A null listener keeps whichever click listener was set before.
        if (listener != null) {
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /** The app's loading dialog over this screen. */
    public void showLoading() {
        // The cast to String selects that overload for the null argument.
        com.tuya.smart.utils.ProgressUtil.showLoading(this, (String) null);
    }

    public void hideLoading() {
        com.tuya.smart.utils.ProgressUtil.hideLoading();
    }
}
