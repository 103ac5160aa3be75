/*
 * Builds its views in code: a 24 dp square icon above a 10 sp title, stacked and centred in a
 * vertical LinearLayout. An icon comes either as one drawable or as a normal and selected pair
 * that TabUtils turns into a state list. An optional tint list recolours the icon by the same
 * selected state. IconTabItemView reuses all of this and hides the title.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TabUtils;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * A bottom-bar tab with an icon over its title; both follow the tab's selected state.
 */
public class MixedTabItemView extends LinearLayout implements ITabItemUi {

    /**
     * Protected so that IconTabItemView can reach them.
     */
    protected final ImageView mIcon;
    protected final TextView mTitle;

    public MixedTabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Truncated to an int: at density 2.625, 24 dp is 63 px, and at 1.5 it is 36 px.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextSize(10);
        // The title colour is read from the shared TuyaTabConfig once, when the view is built.
        mTitle.setTextColor(TuyaTabConfig.getInstance().getTitleColor(context));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getContentView() {
        // The tab bar uses the view itself as its content.
        return this;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(int normalRes, int selectedRes) {
        mIcon.setImageDrawable(TabUtils.makeTabDrawable(getContext(), normalRes, selectedRes));
    }

    @Override
    public void setIconColorFilter(int normalColor, int selectedColor) {
        // The selected set is listed first because a ColorStateList takes the first set that
        // matches and the empty set matches everything; the tint applies to either kind of icon
        // drawable.
        ImageViewCompat.setImageTintList(mIcon, new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor}));
    }
}
