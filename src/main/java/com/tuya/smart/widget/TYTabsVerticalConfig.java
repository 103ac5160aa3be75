/*
 * Holds the styling for a vertical tab strip and applies it to tab views and to a vertical
 * indicator line. Defaults come from XML attributes in setTypedArray, then setTheme and the
 * setters overwrite fields of one shared TabsStyleBean. setTypedArray must run first because it
 * stores the Context that setTheme and addScrollableLine need for dp conversion and view creation.
 * During paging, one of the two scroll methods turns a page position and offset into top and
 * bottom Y values for the line. updateTitleStyle switches every tab between the selected and
 * unselected look.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.utils.TYFontUtils;
import com.tuya.smart.widget.bean.TabsDataBean;
import com.tuya.smart.widget.bean.TabsStyleBean;
import com.tuya.smart.widget.view.PagerTabVerticalView;
import com.tuya.smart.widget.view.ScrollableVerticalLine;

public class TYTabsVerticalConfig {
    public static final int INDICATOR_SCROLL_MODE_DYNAMIC = 0;
    public static final int INDICATOR_SCROLL_MODE_TRANSFORM = 1;
    /**
     * The single style object that every setter and setTheme mutates and that every tab and
     * indicator update reads; getBean hands out this same instance.
     */
    private final TabsStyleBean styleBean = new TabsStyleBean();
    private Context mContext;

    /**
     * After this, setTheme and addScrollableLine would pass a null Context to dp conversion and
     * view construction.
     */
    public void onDestroy() {
        mContext = null;
    }

    /**
     * Each attribute falls back to a themed color or a dp value converted to pixels when it is
     * absent from the XML.
     */
    public void setTypedArray(Context context, AttributeSet attrs) {
        mContext = context;
        // The array is recycled once all attributes are read, so every read must come before that
        // call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerTab);

        styleBean.selectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectTextSize, TYThemeUtil.dp2px(context, 14));
        styleBean.selectTextColor = typedArray.getColor(R.styleable.PagerTab_ptSelectTextColor, ContextCompat.getColor(context, R.color.ty_base_ui_themed_tab_selected_text_color));
        styleBean.selectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptSelectTextStyle, Typeface.BOLD);
        styleBean.selectBackgroundColor = typedArray.getColor(R.styleable.PagerTab_ptSelectBackgroundColor, ContextCompat.getColor(context, R.color.ty_theme_color_b1));
        styleBean.ptSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectIconFontSize, TYThemeUtil.dp2px(context, 14));

        styleBean.unSelectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectTextSize, TYThemeUtil.dp2px(context, 14));
        styleBean.unSelectTextColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectTextColor, ContextCompat.getColor(context, R.color.ty_base_ui_themed_tab_unselected_text_color));
        styleBean.unSelectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptUnSelectTextStyle, Typeface.NORMAL);
        styleBean.unSelectBackgroundColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectBackgroundColor, ContextCompat.getColor(context, R.color.ty_theme_color_b1));
        styleBean.unSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectIconFontSize, TYThemeUtil.dp2px(context, 14));

        styleBean.indicatorToEnd = (int) typedArray.getDimension(R.styleable.PagerTab_ptIndicatorToEnd, 0);
        styleBean.tabToTab = (int) typedArray.getDimension(R.styleable.PagerTab_ptTabToTab, TYThemeUtil.dp2px(context, 12));

        // The fallback here is already in pixels, for example 3 dp at density 2 gives 6.
        styleBean.indicatorLineWidth = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineWidth, TYThemeUtil.dp2px(mContext, 3));
        styleBean.indicatorLineHeight = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineHeight, TYThemeUtil.dp2px(mContext, 20));
        styleBean.indicatorLineRadius = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineRadius, TYThemeUtil.dp2px(mContext, 3));
        styleBean.indicatorLineColor = typedArray.getColor(R.styleable.PagerTab_ptIndicatorLineColor, ContextCompat.getColor(context, R.color.ty_base_ui_themed_tab_indicator_color));

        styleBean.hasIndicator = typedArray.getBoolean(R.styleable.PagerTab_ptHasIndicator, true);

        // Releases the TypedArray for reuse; reading from it after this is not allowed.
        typedArray.recycle();
    }

    /**
     * Overrides only the fields the theme config actually sets: zero colors, empty fonts and
     * non-positive sizes keep the current values. Any exception is printed and swallowed, so
     * overrides applied before the failure stay in place.
     */
    public void setTheme(String tyThemeID) {
        if (tyThemeID != null) {
            try {
                TabsDataBean dataBean = UiConfigLoader.getConfig(tyThemeID, TabsDataBean.class);
                if (dataBean != null) {
                    if (dataBean.getSelectColor() != 0) {
                        styleBean.selectTextColor = dataBean.getSelectColor();
                    }
                    if (dataBean.getColor() != 0) {
                        styleBean.unSelectTextColor = dataBean.getColor();
                    }

                    if (!TextUtils.isEmpty(dataBean.getSelectFont())) {
                        // Index 0 of the result is treated as a size in dp and index 1 as a
                        // Typeface style. The style is applied even when the size is not positive.
                        int[] textFont = TYFontUtils.getFont(dataBean.getSelectFont());
                        if (textFont[0] > 0) {
                            styleBean.selectTextSize = TYThemeUtil.dp2px(mContext, textFont[0]);
                        }
                        styleBean.selectTextStyle = textFont[1];
                        Log.d("tabs", "setTheme selectTextStyle: " + styleBean.selectTextColor);
                    }

                    if (!TextUtils.isEmpty(dataBean.getFont())) {
                        int[] textFont = TYFontUtils.getFont(dataBean.getFont());
                        if (textFont[0] > 0) {
                            styleBean.unSelectTextSize = TYThemeUtil.dp2px(mContext, textFont[0]);
                        }
                        styleBean.unSelectTextStyle = textFont[1];
                    }

                    if (dataBean.getSlipperColor() != 0) {
                        styleBean.indicatorLineColor = dataBean.getSlipperColor();
                    }

                    if (dataBean.getSlipperWidth(mContext) > 0) {
                        styleBean.indicatorLineWidth = dataBean.getSlipperWidth(mContext);
                    }

                    if (dataBean.getSlipperHeight(mContext) > 0) {
                        styleBean.indicatorLineHeight = dataBean.getSlipperHeight(mContext);
                        // A height of 6 px gives a radius of 3, so the line's ends are fully
                        // rounded.
                        styleBean.indicatorLineRadius = dataBean.getSlipperHeight(mContext) / 2;
                    }

                    if (dataBean.getSelectBackgroundColor() != 0) {
                        styleBean.selectBackgroundColor = dataBean.getSelectBackgroundColor();
                    }
                    if (dataBean.getBackgroundColor() != 0) {
                        styleBean.unSelectBackgroundColor = dataBean.getBackgroundColor();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setSelectTextColor(int selectTextColor) {
        styleBean.selectTextColor = selectTextColor;
        Log.d("tabs", "setSelectTextColor: " + styleBean.selectTextColor);
    }

    public void setSelectBackgroundColor(int selectBackgroundColor) {
        styleBean.selectBackgroundColor = selectBackgroundColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        styleBean.unSelectTextColor = unSelectTextColor;
    }

    public void setUnSelectBackgroundColor(int unSelectBackgroundColor) {
        styleBean.unSelectBackgroundColor = unSelectBackgroundColor;
    }

    public void setIconColorFilter(boolean isIconColorFilter) {
        styleBean.isIconColorFilter = isIconColorFilter;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        styleBean.indicatorLineColor = indicatorLineColor;
    }

    public void setHasIndicator(boolean hasIndicator) {
        styleBean.hasIndicator = hasIndicator;
    }

    /**
     * Position 0 gets the selected look and every other tab gets the unselected look, so the first
     * tab starts out selected.
     */
    public void setTabStyle(PagerTabVerticalView childView, int position) {
        if (position == 0) {
            childView.updateStyle(styleBean.selectTextSize, styleBean.selectTextColor, styleBean.selectTextStyle, styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter, styleBean.selectBackgroundColor);
        } else {
            childView.updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor, styleBean.unSelectTextStyle, styleBean.unSelectIconFontSize, styleBean.isIconColorFilter, styleBean.unSelectBackgroundColor);
        }
    }

    /**
     * The same tabToTab padding goes above and below each tab; the auto line height subtracts
     * twice this value to match the content area.
     */
    public void setTabViewLayoutParams(PagerTabVerticalView pageTabView) {
        pageTabView.setPadding(0, styleBean.tabToTab, 0, styleBean.tabToTab);
    }

    public void transformScrollIndicator(int position, float positionOffset, LinearLayout mTabParentView, ScrollableVerticalLine mScrollableLine) {
        int mIndicatorLineHeight = styleBean.indicatorLineHeight;
        if (null != mTabParentView && mTabParentView.getChildCount() > position) {
            View positionView = mTabParentView.getChildAt(position);
            int positionTop = positionView.getTop();

            int positionViewHeight = positionView.getHeight();

            // ViewGroup.getChildAt returns null past the last child, so on the last tab
            // afterViewHeight stays 0.
            View afterView = mTabParentView.getChildAt(position + 1);
            int afterViewHeight = 0;
            if (afterView != null) {
                afterViewHeight = afterView.getHeight();
            }

            // In auto mode the line spans the current tab's content height, and that length is
            // used for both ends.
            if (styleBean.indicatorLineScrollMode == TYTabsConfig.LineScrollType.auto) {
                mIndicatorLineHeight = positionViewHeight - styleBean.tabToTab * 2;
            }


            // This assumes the next tab starts right at this tab's bottom, with no gap between
            // children.
            float startY = (positionViewHeight - (positionViewHeight - mIndicatorLineHeight) / 2f + (afterViewHeight - mIndicatorLineHeight) / 2f) * positionOffset + (positionViewHeight - mIndicatorLineHeight) / 2f + positionTop;
            float endY = ((positionViewHeight - mIndicatorLineHeight) / 2f + (afterViewHeight - (afterViewHeight - mIndicatorLineHeight) / 2f)) * positionOffset + (positionView.getBottom() - (positionViewHeight - mIndicatorLineHeight) / 2f);

            mScrollableLine.updateScrollLineWidth(startY, endY, styleBean.indicatorLineColor);
        }
    }


    /**
     * Animates in two halves, like a stretching worm. Up to offset 0.5 the top stays and the
     * bottom stretches to the next tab's slot. After that the bottom stays and the top catches up.
     * With tab heights 60 and 40 and a line of 20, the line spans 20 to 40 at offset 0, 20 to 90
     * at offset 0.5, and 70 to 90 at offset 1.
     */
    public void dynamicScrollIndicator(int position, float positionOffset, LinearLayout mTabParentView, ScrollableVerticalLine mScrollableLine) {
        if (null != mTabParentView && mTabParentView.getChildCount() > position) {
            View positionView = mTabParentView.getChildAt(position);
            int positionTop = positionView.getTop();

            float positionViewHeight = positionView.getHeight();

            View afterView = mTabParentView.getChildAt(position + 1);
            float afterViewHeight = 0;
            if (afterView != null) {
                afterViewHeight = afterView.getHeight();
            }


            float startY;
            float endY;
            int mIndicatorLineHeight = styleBean.indicatorLineHeight;
            if (positionOffset <= 0.5) {
                // In auto mode the first half sizes the line from the current tab and the second
                // half sizes it from the next tab.
                if (styleBean.indicatorLineScrollMode == TYTabsConfig.LineScrollType.auto) {
                    mIndicatorLineHeight = (int) positionViewHeight - styleBean.tabToTab * 2;
                }

                startY = (positionViewHeight - mIndicatorLineHeight) / 2f + positionTop;
                // 2 * positionOffset rescales the 0 to 0.5 range to 0 to 1.
                endY = 2 * positionOffset * ((positionViewHeight - mIndicatorLineHeight) / 2f + (afterViewHeight - (afterViewHeight - mIndicatorLineHeight) / 2f)) + (positionView.getBottom() - (positionViewHeight - mIndicatorLineHeight) / 2f);
            } else {
                if (styleBean.indicatorLineScrollMode == TYTabsConfig.LineScrollType.auto) {
                    mIndicatorLineHeight = (int) afterViewHeight - styleBean.tabToTab * 2;
                }

                // (positionOffset - 0.5f) * 2 rescales the 0.5 to 1 range to 0 to 1 for the top
                // edge.
                startY = positionTop + (positionViewHeight - mIndicatorLineHeight) / 2f + 2 * (positionOffset - 0.5f) * (positionViewHeight - (positionViewHeight - mIndicatorLineHeight) / 2f + (afterViewHeight - mIndicatorLineHeight) / 2f);
                endY = positionView.getBottom() + afterViewHeight - (afterViewHeight - mIndicatorLineHeight) / 2f;
            }

            mScrollableLine.updateScrollLineWidth(startY, endY, styleBean.indicatorLineColor);
        }
    }


    /**
     * Adds or removes the indicator line according to hasIndicator. Layout parameters are built
     * when the posted task runs, so they use the values current at that moment.
     */
    public void showIndicator(RelativeLayout relativeLayout, ScrollableVerticalLine mScrollableLine, int height) {
        if (styleBean.hasIndicator) {
            if (relativeLayout.indexOfChild(mScrollableLine) > -1) {
                relativeLayout.removeView(mScrollableLine);
            }

            // The view is added on a later frame so getMeasuredHeight() is read after layout;
            // calling it right away could return 0. The removal above happens at once, so the
            // posted add removes the line again if an earlier posted add already attached it.
            relativeLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The view is as wide as the line plus the gap to the end edge, for example 3
                    // + 8 = 11 px, and as tall as the container. It is pinned to the end side.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(styleBean.indicatorLineWidth + styleBean.indicatorToEnd, relativeLayout.getMeasuredHeight());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    if (relativeLayout.indexOfChild(mScrollableLine) > -1) {
                        relativeLayout.removeView(mScrollableLine);
                    }
                    relativeLayout.addView(mScrollableLine, layoutParams);
                }
            });
        } else {
            if (relativeLayout.indexOfChild(mScrollableLine) > -1) {
                relativeLayout.removeView(mScrollableLine);
            }
        }
    }

    /**
     * Does nothing when position is not a valid child index. Children that are not
     * PagerTabVerticalView are skipped without changing the count.
     */
    public void updateTitleStyle(int position, LinearLayout mTabParentView) {
        if (null != mTabParentView && mTabParentView.getChildCount() > position) {
            for (int i = 0; i < mTabParentView.getChildCount(); i++) {
                View childView = mTabParentView.getChildAt(i);
                if (childView instanceof PagerTabVerticalView) {
                    if (position == i) {
                        ((PagerTabVerticalView) childView).updateStyle(styleBean.selectTextSize, styleBean.selectTextColor, styleBean.selectTextStyle, styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter, styleBean.selectBackgroundColor);
                    } else {
                        ((PagerTabVerticalView) childView).updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor, styleBean.unSelectTextStyle, styleBean.unSelectIconFontSize, styleBean.isIconColorFilter, styleBean.unSelectBackgroundColor);
                    }
                }
            }
        }
    }


    /**
     * Width and radius are fixed into the line when it is created, so later theme changes to them
     * do not reach this instance. The color, by contrast, is passed on every scroll update.
     */
    public ScrollableVerticalLine addScrollableLine() {
        ScrollableVerticalLine mScrollableLine = new ScrollableVerticalLine(mContext);
        mScrollableLine.setIndicatorStyle(styleBean.indicatorLineWidth, styleBean.indicatorLineRadius);
        return mScrollableLine;
    }

    /**
     * Changes the caller makes to this live instance affect every later tab and indicator update.
     */
    public TabsStyleBean getBean() {
        return styleBean;
    }
}
