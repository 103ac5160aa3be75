/*
 * Holds one mutable tab style and applies it to a pager-tab strip: its tab views, their padding
 * and a sliding indicator line. Values start from XML attributes in setTypedArray, can be
 * overridden by a theme config in setTheme and by single setters, and are read when tabs are
 * styled or the line is placed. Because setTypedArray overwrites its fields unconditionally,
 * calling it after setTheme discards theme colors and sizes for those fields. Calls that read the
 * context (attribute reading, theme sizes, dp conversion, line creation) must come before
 * onDestroy.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.utils.TYFontUtils;
import com.tuya.smart.widget.bean.TabsDataBean;
import com.tuya.smart.widget.bean.TabsStyleBean;
import com.tuya.smart.widget.view.PagerTabView;
import com.tuya.smart.widget.view.ScrollableLine;

public class TYTabsConfig {

    /**
     * Used for dp conversion, attribute and color lookup and creating the indicator line;
     * onDestroy sets it to null.
     */
    private Context mContext;

    /**
     * The single style instance; getBean hands out this same object, so changes made through it
     * are seen by every later styling call here.
     */
    private final TabsStyleBean styleBean;

    /**
     * Defaults to true and is only stored and returned in this class.
     */
    private boolean enableDot = true;

    /**
     * fixed uses styleBean.indicatorLineWidth; auto derives the width from the tab's own width
     * minus twice tabToTab and 8dp; any other value, such as null, keeps the 12dp default in the
     * scroll methods.
     */
    public enum LineScrollType {
        fixed, auto
    }

    /**
     * 伸缩滚动模式(指示器跟随手指滚动)
     */
    public static final int INDICATOR_MODE_SCROLLABLE = 0;
    /**
     * 紧凑模式
     */
    public static final int INDICATOR_MODE_SCROLLABLE_CENTER = 2;

    /**
     * Gets the same full tabToTab side padding as the default mode in setTabViewLayoutParams; only
     * the center mode halves it.
     */
    public static final int INDICATOR_MODE_SCROLLABLE_MATCH = 3;

    /**
     * Creates the bean with its own defaults; nothing is read from XML until setTypedArray runs.
     */
    public TYTabsConfig(Context context) {
        this.mContext = context;
        styleBean = new TabsStyleBean();
    }


    public void onDestroy() {
        mContext = null;
    }

    /**
     * Reads the PagerTab attributes into the bean, falling back to 14dp text and icon sizes, 12dp
     * tab spacing, a 12dp by 3dp line with 3dp radius, themed colors and a visible indicator.
     */
    public void setTypedArray(AttributeSet attr) {
        Context context = mContext;
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.PagerTab);

        // getDimension already returns pixels, so the value is stored unconverted.
        styleBean.selectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectTextSize, TYThemeUtil.dp2px(context, 14));
        styleBean.selectTextColor = typedArray.getColor(R.styleable.PagerTab_ptSelectTextColor, ContextCompat.getColor(context, R.color.ty_base_ui_themed_tab_selected_text_color));
        styleBean.selectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptSelectTextStyle, Typeface.BOLD);
        styleBean.ptSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptSelectIconFontSize, TYThemeUtil.dp2px(context, 14));

        styleBean.unSelectTextSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectTextSize, TYThemeUtil.dp2px(context, 14));
        styleBean.unSelectTextColor = typedArray.getColor(R.styleable.PagerTab_ptUnSelectTextColor, ContextCompat.getColor(context, R.color.ty_base_ui_themed_tab_unselected_text_color));
        styleBean.unSelectTextStyle = typedArray.getInt(R.styleable.PagerTab_ptUnSelectTextStyle, Typeface.NORMAL);
        styleBean.unSelectIconFontSize = typedArray.getDimension(R.styleable.PagerTab_ptUnSelectIconFontSize, TYThemeUtil.dp2px(context, 14));

        // The cast truncates the float pixel size, so 12.7px becomes 12.
        styleBean.indicatorToEnd = (int) (typedArray.getDimension(R.styleable.PagerTab_ptIndicatorToEnd, 0));
        styleBean.tabToTab = (int) (typedArray.getDimension(R.styleable.PagerTab_ptTabToTab, TYThemeUtil.dp2px(context, 12)));
        styleBean.indicatorMode = (typedArray.getInt(R.styleable.PagerTab_ptIndicatorMode, INDICATOR_MODE_SCROLLABLE));
        // These three use getInt, so their defaults are the pixel counts returned by dp2px.
        styleBean.indicatorLineWidth = (typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineWidth, TYThemeUtil.dp2px(mContext, 12)));
        styleBean.indicatorLineHeight = (typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineHeight, TYThemeUtil.dp2px(context, 3)));
        styleBean.indicatorLineRadius = typedArray.getInt(R.styleable.PagerTab_ptIndicatorLineRadius, TYThemeUtil.dp2px(context, 3));

        styleBean.indicatorLineColor = typedArray.getColor(R.styleable.PagerTab_ptIndicatorLineColor, ContextCompat.getColor(context, R.color.ty_base_ui_themed_tab_indicator_color));
        styleBean.hasIndicator = typedArray.getBoolean(R.styleable.PagerTab_ptHasIndicator, true);

        // The array must not be read after recycle, so every attribute is copied into the bean
        // first.
        typedArray.recycle();
    }

    public boolean enableDot() {
        return enableDot;
    }

    public void setEnableDot(boolean enableDot) {
        this.enableDot = enableDot;
    }

    /**
     * Applies a theme config on top of the current values: a color replaces the old one only when
     * nonzero, a size only when positive, so unset theme entries keep the attribute values. A null
     * id or missing config changes nothing.
     */
    public void setTheme(String tyThemeID) {
        if (tyThemeID == null) {
            return;
        }
        // An exception part way through is printed and swallowed, leaving the fields assigned
        // before it changed and the rest as they were.
        try {
            TabsDataBean dataBean = UiConfigLoader.getConfig(tyThemeID, TabsDataBean.class);
            if (dataBean == null) {
                return;
            }
            // Zero counts as unset, so a theme cannot set color 0 (fully transparent) through this
            // path.
            if (0 != dataBean.getSelectColor()) {
                styleBean.selectTextColor = dataBean.getSelectColor();
            }
            if (0 != dataBean.getColor()) {
                styleBean.unSelectTextColor = dataBean.getColor();
            }
            if (!TextUtils.isEmpty(dataBean.getSelectFont())) {
                // Element 0 is taken as a size in dp and element 1 as a text style; e.g. {16, 1}
                // gives selectTextSize = dp2px(16) and style 1, while {0, 1} changes only the
                // style.
                int[] textFont = TYFontUtils.getFont(dataBean.getSelectFont());
                if (textFont[0] > 0) {
                    styleBean.selectTextSize = TYThemeUtil.dp2px(mContext, textFont[0]);
                }
                // The style is taken whenever the font string is non-empty, even if the size was
                // skipped.
                styleBean.selectTextStyle = textFont[1];
            }
            if (!TextUtils.isEmpty(dataBean.getFont())) {
                int[] textFont = TYFontUtils.getFont(dataBean.getFont());
                if (textFont[0] > 0) {
                    styleBean.unSelectTextSize = TYThemeUtil.dp2px(mContext, textFont[0]);
                }
                styleBean.unSelectTextStyle = textFont[1];
            }
            if (0 != dataBean.getSlipperColor()) {
                styleBean.indicatorLineColor = dataBean.getSlipperColor();
            }
            // The getter is called again for the assignment, so the stored value is recomputed
            // rather than reused.
            if (0 < dataBean.getSlipperWidth(mContext)) {
                styleBean.indicatorLineWidth = dataBean.getSlipperWidth(mContext);
            }
            if (0 < dataBean.getSlipperHeight(mContext)) {
                styleBean.indicatorLineHeight = dataBean.getSlipperHeight(mContext);
                // Half the height makes the line ends fully round; integer division means a 5px
                // height gives radius 2.
                styleBean.indicatorLineRadius = dataBean.getSlipperHeight(mContext) / 2;
            }

            if (0 != dataBean.getSelectBackgroundColor()) {
                styleBean.selectBackgroundColor = dataBean.getSelectBackgroundColor();
            }
            if (0 != dataBean.getBackgroundColor()) {
                styleBean.unSelectBackgroundColor = dataBean.getBackgroundColor();
            }

            if (0 < dataBean.getSelectCornerRadius(mContext)) {
                styleBean.selectCornerRadius = dataBean.getSelectCornerRadius(mContext);
            }
            if (0 < dataBean.getItemVPadding(mContext)) {
                styleBean.vItemPadding = dataBean.getItemVPadding(mContext);
            }
            if (0 < dataBean.getItemHPadding(mContext)) {
                styleBean.hItemPadding = dataBean.getItemHPadding(mContext);
            }
            if (0 < dataBean.getItemPadding(mContext)) {
                // The cast truncates; this spacing also feeds tab padding and the auto line width.
                styleBean.tabToTab = (int) dataBean.getItemPadding(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIndicatorMode(int mIndicatorMode) {
        styleBean.indicatorMode = mIndicatorMode;
    }

    public void setIndicatorLineWidth(int indicatorLineWidth) {
        styleBean.indicatorLineWidth = indicatorLineWidth;
    }

    public void setIndicatorLineHeight(int indicatorLineHeight) {
        styleBean.indicatorLineHeight = indicatorLineHeight;
    }

    public void setIndicatorLineScrollMode(LineScrollType indicatorLineScrollMode) {
        styleBean.indicatorLineScrollMode = indicatorLineScrollMode;
    }

    public void setSelectTextColor(int selectTextColor) {
        styleBean.selectTextColor = selectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        styleBean.unSelectTextColor = unSelectTextColor;
    }

    public void setIndicatorLineColor(int indicatorLineColor) {
        styleBean.indicatorLineColor = indicatorLineColor;
    }

    public void setIconColorFilter(boolean iconColorFilter) {
        styleBean.isIconColorFilter = iconColorFilter;
    }

    public void setHasIndicator(boolean hasIndicator) {
        styleBean.hasIndicator = hasIndicator;
    }

    /**
     * Index 0 gets the selected style and all other indices the unselected one, whatever tab is
     * actually current.
     */
    public void setTabStyle(PagerTabView childView, int position) {
        if (position == 0) {
            childView.updateStyle(styleBean.selectTextSize, styleBean.selectTextColor, styleBean.selectTextStyle, styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter,
                    styleBean.selectBackgroundColor, styleBean.selectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding);
        } else {
            childView.updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor, styleBean.unSelectTextStyle, styleBean.unSelectIconFontSize, styleBean.isIconColorFilter,
                    styleBean.unSelectBackgroundColor, styleBean.unSelectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding);
        }
    }

    /**
     * Sets only horizontal padding from tabToTab; maxCount affects nothing that follows.
     */
    public void setTabViewLayoutParams(PagerTabView pageTabView, int position, int maxCount) {

        if (INDICATOR_MODE_SCROLLABLE_MATCH == styleBean.indicatorMode) {
            if (position == 0 || maxCount - 1 == position) {
            }
        }
        // With tabToTab 24, center mode puts 12px on each side, so neighbouring tabs sit 24px
        // apart; other modes put 24px each side, a 48px gap.
        if (styleBean.indicatorMode == TYTabsConfig.INDICATOR_MODE_SCROLLABLE_CENTER) {
            pageTabView.setPadding(styleBean.tabToTab / 2, 0, styleBean.tabToTab / 2, 0);
        } else {
            pageTabView.setPadding(styleBean.tabToTab, 0, styleBean.tabToTab, 0);
        }
    }

    /**
     * 切换时，紧凑跟随移动
     */
    public void transformScrollIndicator(int position, float positionOffset, LinearLayout mTabParentView, ScrollableLine mScrollableLine) {
        // Kept at 12dp when the scroll mode is neither fixed nor auto.
        int mIndicatorLineWidth = TYThemeUtil.dp2px(mContext, 12);
        // position past the last child draws nothing; for the last tab getChildAt(position + 1)
        // returns null and the next width is taken as 0.
        if (mTabParentView != null && mTabParentView.getChildCount() > position) {
            View positionView = mTabParentView.getChildAt(position);
            int positionLeft = positionView.getLeft();
            int positionViewWidth = positionView.getWidth();
            View afterView = mTabParentView.getChildAt(position + 1);
            int afterViewWith = afterView == null ? 0 : afterView.getWidth();
            if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                mIndicatorLineWidth = styleBean.indicatorLineWidth;
            } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                // E.g. a 100px tab, tabToTab 12 and 8dp as 8px gives 100 - 24 - 8 = 68px; the
                // width comes from the current tab only.
                mIndicatorLineWidth = positionViewWidth - 2 * styleBean.tabToTab - TYThemeUtil.dp2px(mContext, 8);
            }
            float startX = positionLeft + (positionViewWidth - (positionViewWidth - mIndicatorLineWidth) / 2f + (afterViewWith - mIndicatorLineWidth) / 2f) * positionOffset + (positionViewWidth - mIndicatorLineWidth) / 2f;
            float endX = (positionView.getRight() - (positionViewWidth - mIndicatorLineWidth) / 2f) + (((positionViewWidth - mIndicatorLineWidth) / 2f + (afterViewWith - (afterViewWith - mIndicatorLineWidth) / 2f)) * positionOffset);
            mScrollableLine.updateScrollLineWidth(startX, endX, styleBean.indicatorLineColor);
        }
    }

    /**
     * Stretches then shrinks the line: for offsets up to 0.5 the start stays under the current tab
     * while the end runs to the next tab's line end; past 0.5 the end stays there and the start
     * catches up.
     */
    public void dynamicScrollIndicator(int position, float positionOffset, LinearLayout mTabParentView, ScrollableLine mScrollableLine) {
        if (mTabParentView != null && mTabParentView.getChildCount() > position) {
            View positionView = mTabParentView.getChildAt(position);
            int positionLeft = positionView.getLeft();
            float positionViewWidth = positionView.getWidth();
            View afterView = mTabParentView.getChildAt(position + 1);
            float afterViewWith = 0;
            if (afterView != null) {
                afterViewWith = afterView.getWidth();
            }
            int mIndicatorLineWidth = TYThemeUtil.dp2px(mContext, 12);
            float startX = 0, endX = 0;
            // Exactly 0.5 falls in the first half; in auto mode the width switches here from the
            // current tab's width to the next tab's width.
            if (positionOffset <= 0.5) {
                if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                    mIndicatorLineWidth = styleBean.indicatorLineWidth;
                } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                    mIndicatorLineWidth = (int) (positionViewWidth - 2 * styleBean.tabToTab - TYThemeUtil.dp2px(mContext, 8));
                }
                startX = (positionViewWidth - mIndicatorLineWidth) / 2f + positionLeft;
                endX = (positionView.getRight() - (positionViewWidth - mIndicatorLineWidth) / 2f) + (2f * (positionOffset) * ((positionViewWidth - mIndicatorLineWidth) / 2f +
                        (afterViewWith - (afterViewWith - mIndicatorLineWidth) / 2f)));
            } else {
                if (styleBean.indicatorLineScrollMode == LineScrollType.fixed) {
                    mIndicatorLineWidth = styleBean.indicatorLineWidth;
                } else if (styleBean.indicatorLineScrollMode == LineScrollType.auto) {
                    mIndicatorLineWidth = (int) (afterViewWith - 2 * styleBean.tabToTab - TYThemeUtil.dp2px(mContext, 8));
                }
                // The same numbers at offset 1 give startX = 40 + (60 + 30) = 130, matching the
                // end of the sliding mode.
                startX = positionLeft + (positionViewWidth - mIndicatorLineWidth) / 2f + (((2f) * (float) (positionOffset - 0.5)) * (positionViewWidth - (positionViewWidth - mIndicatorLineWidth) / 2f +
                        (afterViewWith - mIndicatorLineWidth) / 2f));
                // Constant for the whole second half: the end of the line as centred under the
                // next tab, here 100 + 80 - 30 = 150.
                endX = positionView.getRight() + afterViewWith - (afterViewWith - mIndicatorLineWidth) / 2f;
            }
            mScrollableLine.updateScrollLineWidth(startX, endX, styleBean.indicatorLineColor);
        }
    }

    /**
     * rl must accept RelativeLayout.LayoutParams, as the posted code builds them. Removal happens
     * at once, so the line is absent until the runnable adds it back.
     */
    public void showIndicator(ViewGroup rl, final ScrollableLine mScrollableLine) {

        if (styleBean.hasIndicator) {
            if (rl.indexOfChild(mScrollableLine) > -1) {
                rl.removeView(mScrollableLine);
            }
            // The line is added in a posted runnable, after the current layout pass, so it reads
            // the style values current at that time; the line is removed from rl before each add
            // so it never has two parents when this is called again.
            rl.post(new Runnable() {
                @Override
                public void run() {
                    // The height includes indicatorToEnd so the line sits that far above the
                    // bottom edge; e.g. a 3px line and 6px gap make a 9px strip.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, styleBean.indicatorLineHeight + styleBean.indicatorToEnd);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    mScrollableLine.setIndicatorStyle(styleBean.indicatorLineHeight, styleBean.indicatorLineRadius);
                    if (rl.indexOfChild(mScrollableLine) > -1) {
                        rl.removeView(mScrollableLine);
                    }
                    rl.addView(mScrollableLine, layoutParams);
                }
            });
        } else {
            // With the indicator off, the line is only detached; the same object can be shown
            // again later.
            if (rl.indexOfChild(mScrollableLine) > -1) {
                rl.removeView(mScrollableLine);
            }
        }
    }

    /**
     * A position at or past the child count returns without changes; a negative position matches
     * no child, so every tab gets the unselected style.
     */
    public void updateTitleStyle(int position, LinearLayout mTabParentView) {
        if (mTabParentView == null || mTabParentView.getChildCount() <= position) {
            return;
        }
        for (int i = 0; i < mTabParentView.getChildCount(); i++) {
            View childView = mTabParentView.getChildAt(i);
            // Other child types are skipped but still count toward the index compared with
            // position.
            if (childView instanceof PagerTabView) {
                if (position == i) {
                    ((PagerTabView) childView).updateStyle(styleBean.selectTextSize, styleBean.selectTextColor, styleBean.selectTextStyle, styleBean.ptSelectIconFontSize, styleBean.isIconColorFilter,
                            styleBean.selectBackgroundColor, styleBean.selectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding);
                } else {
                    ((PagerTabView) childView).updateStyle(styleBean.unSelectTextSize, styleBean.unSelectTextColor, styleBean.unSelectTextStyle, styleBean.unSelectIconFontSize, styleBean.isIconColorFilter,
                            styleBean.unSelectBackgroundColor, styleBean.unSelectCornerRadius, styleBean.hItemPadding, styleBean.vItemPadding);
                }
            }

        }
    }


    /**
     * Creates a new line on each call with the current height and radius; it is not attached to
     * any parent until showIndicator adds it.
     */
    public ScrollableLine addScrollableLine() {
        final ScrollableLine mScrollableLine = new ScrollableLine(mContext);
        mScrollableLine.setIndicatorStyle(styleBean.indicatorLineHeight, styleBean.indicatorLineRadius);
        return mScrollableLine;
    }

    /**
     * Returns the live bean, not a copy, so writes to it change what later styling calls apply.
     */
    public TabsStyleBean getBean() {
        return styleBean;
    }

}
