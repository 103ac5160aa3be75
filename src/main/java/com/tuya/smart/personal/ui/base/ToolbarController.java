/*
 * Wraps one Toolbar found under a root view and forwards title, subtitle, logo, menu, back
 * navigation and visibility calls to it. initToolbar has to succeed first: until it finds the
 * toolbar, every other method does nothing and getToolBar returns null. Title text goes to a
 * custom TextView with id toolbar_title when the toolbar contains one, and otherwise to the
 * Toolbar's own title.
 */
package com.tuya.smart.personal.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.appcompat.widget.Toolbar;

public class ToolbarController {

    private static final String TAG = "TuyaBaseFragment";
    private Toolbar mToolBar;
    /**
     * -1 is the same int as Color.WHITE. A successful initToolbar replaces it with opaque
     * 0xFF303030, so setDisplayHomeAsUpEnabled then picks the dark back icon.
     */
    private int mTitleColor = -1;

    public void initToolbar(View rootView) {
        // Once a toolbar has been found, later calls with other root views are ignored. If none
        // was found, a later call tries again.
        if (mToolBar == null) {
            mToolBar = rootView.findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                mTitleColor = 0xFF303030;
                // set color
                TextView centerView = mToolBar.findViewById(R.id.toolbar_title);
                if (centerView != null) {
                    centerView.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            }
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setTitle(String title) {
        if (mToolBar != null) {
            TextView mTitleTextView = mToolBar.findViewById(R.id.toolbar_title);
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    public void setSubTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(title);
        }
    }

    public void setLogo(Drawable drawable) {
        if (mToolBar != null) {
            mToolBar.setLogo(drawable);
        }
    }

    public void setNavigationIcon(Drawable drawable) {
        if (this.mToolBar != null) {
            mToolBar.setNavigationIcon(drawable);
        }
    }

    public void setMenu(@MenuRes int menuId, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // inflateMenu adds items to the toolbar's existing menu, so calling setMenu twice
            // leaves both sets of items.
            mToolBar.inflateMenu(menuId);
            // set listener in order to deal with click events
            if (listener != null) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    public void setMenu(@MenuRes int menuId) {
        setMenu(menuId, null);
    }


    /**
     * Back navigation simply forwards the click to the activity's onBackPressed.
     */
    public void setDisplayHomeAsUpEnabled(final Activity activity) {

        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener homeClickListener) {
        if (this.mToolBar != null) {
            if (mTitleColor == Color.WHITE) {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back_white);
            } else {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            }
            this.mToolBar.setNavigationOnClickListener(homeClickListener);
        }
    }

    public void hideToolBarView() {
        // isShown is false when any ancestor is not visible, so in that case the toolbar keeps its
        // current visibility.
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    public void showToolBarView() {
        if (mToolBar != null && !mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }
}
