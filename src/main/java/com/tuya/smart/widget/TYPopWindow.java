/*
 * Shows a bottom-anchored popup that places an optional menu view above a cancel button, with show
 * and hide animations. Builder gathers the options, and create() builds the window, loads the
 * theme config through UiConfigTool and then runs the window's setters, where a nonzero configured
 * value overrides the Builder's value. The constructor loads the animations before inflating the
 * layout, and both steps need mContext to be set first. Taps above the content, or on the cancel
 * button, go through dismiss(), which plays the hide animation and delays the real dismissal by
 * its duration; after that the activity reference is cleared.
 */
package com.tuya.smart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.baseuicomponents.R;

public class TYPopWindow extends PopupWindow {
    private Activity mContext;
    private View mMenuView;
    private RoundAngleFrameLayout root_content;
    private int mContentViewHeight;
    private LinearLayout llContentRoot;

    private TextView mCancelTv;
    private RelativeLayout mRootView;

    protected Animation showAnimation;
    protected Animation hideAnimation;
    protected Handler mHandle = new Handler();
    protected long duration;


    /**
     * mContext is assigned before initAnimation() because AnimationUtils.loadAnimation reads it,
     * and initView() then fills the views the public setters check for null.
     */
    protected TYPopWindow(Activity context, String tyThemeId, View menuView) {
        this.mContext = context;
        this.mMenuView = menuView;
        initAnimation();
        initView(context);
    }

    /**
     * Passing a null menu view leaves pop_layout with only the cancel button.
     */
    protected TYPopWindow(Activity context) {
        this(context, "", null);
    }

    /**
     * 设置取消按钮文案
     *
     * @param text
     */
    public void setText(String text) {
        if (mCancelTv != null) {
            mCancelTv.setText(text);
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color int color
     */
    public void setTextColor(int color) {
        if (mCancelTv != null) {
            // A nonzero configured color takes precedence; 0 means "unset" and falls back to the
            // argument, then to the default cancel color resource.
            int resColor = UiConfigTool.getTextColor();
            if (resColor == 0) {
                resColor = color;
            }
            if (resColor == 0) {
                resColor = mContext.getResources().getColor(R.color.ty_base_ui_cancel_default_color);
            }
            mCancelTv.setTextColor(resColor);

        }
    }

    /**
     * 设置文字大小（dp）
     *
     * @param size
     */
    public void setTextSize(int size) {
        if (mCancelTv != null) {
            // The configured size wins when nonzero; for example, config 0 with the Builder
            // default of 16 gives 16dp.
            int resSize = UiConfigTool.getTextSize();
            if (resSize == 0) {
                resSize = size;
            }
            mCancelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resSize);
        }
    }

    /**
     * 设置文本样式
     *
     * @param textStyle
     */
    public void setTextStyle(int textStyle) {
        if (mCancelTv != null) {
            // Because Typeface.NORMAL is 0, a configured NORMAL counts as unset and the argument's
            // style is used instead.
            int resStyle = UiConfigTool.getTextStyle();
            if (resStyle == 0) {
                resStyle = textStyle;
            }
            mCancelTv.setTypeface(Typeface.defaultFromStyle(resStyle), resStyle);
        }
    }

    /**
     * 设置取消按钮背景
     *
     * @param color
     */
    public void setTextBackgroundColor(int color) {
        if (mCancelTv != null) {
            // A configured color of 0 falls back to the argument, then to white, so a fully
            // transparent background cannot come from config.
            int resColor = UiConfigTool.getBgColor();
            if (resColor == 0) {
                resColor = color;
            }
            if (resColor == 0) {
                resColor = Color.WHITE;
            }
            mCancelTv.setBackgroundColor(resColor);
        }
    }


    /**
     * 设置顶部圆角
     *
     * @param dpRadius
     */
    public void setRadius(int dpRadius) {
        // Same fallback chain: config, then argument, then 4dp. For example, config 0 and argument
        // 0 give 4dp, which dp2px converts to pixels for the top corners.
        int resRadius = UiConfigTool.getRadius();
        if (resRadius == 0) {
            resRadius = dpRadius;
        }
        if (resRadius == 0) {
            resRadius = 4;
        }
        root_content.setTopRadius(TYThemeUtil.dp2px(mContext, resRadius));
    }


    /**
     * 禁止点击空白处消失
     *
     * @param disableTouchCancel
     */
    public void disableTouchCancel(boolean disableTouchCancel) {
        // Clearing the touch listener removes the outside-tap dismissal installed in initView, so
        // the cancel button is left as the way to close the popup.
        if (null != mRootView) {
            mRootView.setOnTouchListener(null);
        }
    }

    public void show() {
        if (null != mContext) {
            // The popup is attached to the activity's decor view at bottom centre with no offset.
            // This does nothing once dismissPopupWindow has nulled mContext.
            showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View rootView = inflater.inflate(R.layout.ty_base_ui_down_up_popwindow, null);
        root_content = rootView.findViewById(R.id.root_content);
        llContentRoot = rootView.findViewById(R.id.pop_layout);
        if (null != mMenuView) {
            // Index 0 puts the menu view ahead of the children already in pop_layout.
            llContentRoot.addView(mMenuView, 0);
        }
        mCancelTv = rootView.findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The inflated layout is wrapped in a full-size RelativeLayout so one touch listener can
        // see taps outside the content.
        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(rootView, layoutParams);
        // Heights are only known after layout, so the gap is measured in a posted runnable. Until
        // it runs, mContentViewHeight is 0 and no tap can dismiss.
        llContentRoot.post(new Runnable() {
            @Override
            public void run() {
                // The gap above the content is the root height minus pop_layout's height. For
                // example, 2000 - 600 = 1400, so a tap released at y=1000 dismisses and one at
                // y=1500 does not.
                mContentViewHeight = rootView.getHeight() - llContentRoot.getHeight();
            }
        });
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int contentViewHeight = mContentViewHeight;
                int y = (int) event.getY();
                // Dismissal waits for ACTION_UP, so a press that starts above the content closes
                // the popup only when the finger lifts there.
                if (event.getAction() == MotionEvent.ACTION_UP && y < contentViewHeight) {
                    dismiss();
                }
                //消费掉事件，防止事件继续往下传
                return true;
            }
        });
        this.setContentView(mRootView);
        // 设置弹窗的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x50000000);
        // 设置弹窗的背景
        this.setBackgroundDrawable(dw);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The show animation starts on root_content before super shows the window, and the same
        // pattern repeats in each show override.
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Each call starts the hide animation and schedules its own delayed dismissal after
        // duration milliseconds, so the window stays visible while the animation plays.
        if (hideAnimation != null && root_content != null) {
            root_content.startAnimation(hideAnimation);
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPopupWindow();
                }
            }, duration);
            return;
        }
        dismissPopupWindow();
    }

    /**
     * 禁止点击背景消失
     */
    public void disableTouchCancel() {
        if (null != mRootView) {
            mRootView.setOnTouchListener(null);
        }
    }

    /**
     * Exceptions from super.dismiss() are swallowed, and the finally block drops the activity
     * reference whether or not dismissal succeeded.
     */
    private void dismissPopupWindow() {
        try {
            super.dismiss();
        } catch (Exception e) {

        } finally {
            mContext = null;
        }
    }

    private void initAnimation() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ty_base_ui_popup_show);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ty_base_ui_popup_hide);
        // duration is taken from the hide animation so dismiss() can wait exactly as long as it
        // plays.
        duration = hideAnimation.getDuration();
    }

    /**
     * Collects the options and applies them in create(). Fields left at 0 let the window's setters
     * fall back to config or to defaults.
     */
    public static class Builder {
        private int cancelTextId;
        private String mCancelText;
        private View mMenuView;
        /**
         * A textColor of 0 means unset and ends at the default cancel color resource when config
         * is also 0.
         */
        private int textColor;
        /**
         * A cancelBackgroundColor of 0 ends at white when config is also 0.
         */
        private int cancelBackgroundColor;
        private boolean disableTouchCancel;
        private int textSize = 16;
        private int radiusSize = 8;
        private int textStyle = Typeface.NORMAL;
        private ColorStateList textColorState;
        private String mTyThemeId;
        private Activity mContext;


        public Builder(Activity context, String tyThemeId) {
            this.mTyThemeId = tyThemeId;
            this.mContext = context;
        }

        public Builder(Activity context) {
            this(context, "");
        }

        public Builder setTyThemeId(String tyThemeId) {
            this.mTyThemeId = tyThemeId;
            return this;
        }

        public Builder setMenuView(View view) {
            this.mMenuView = view;
            return this;
        }

        /**
         * 设置取消文案
         *
         * @param resId
         * @return
         */
        public Builder setText(int resId) {
            // This reads mContext's resources, so the Builder needs a non-null activity.
            return setText(mContext.getResources().getString(resId));
        }

        public Builder setText(String text) {
            this.mCancelText = text;
            return this;
        }

        /**
         * 设置文本颜色
         *
         * @param color int color
         */
        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * 设置取消按钮背景颜色
         *
         * @param color
         * @return
         */
        public Builder setTextBackgroundColor(int color) {
            this.cancelBackgroundColor = color;
            return this;
        }

        /**
         * 设置文本大小
         *
         * @param size
         */
        public Builder setTextSize(int size) {
            // Sizes of zero or less are ignored, which keeps the 16dp default.
            if (size > 0) {
                textSize = size;
            }

            return this;
        }

        public Builder setTextStyle(int textStyle) {
            // Only positive styles replace NORMAL, so passing NORMAL (0) is a no-op.
            if (textStyle > 0) {
                this.textStyle = textStyle;
            }
            return this;
        }


        /**
         * 设置顶部圆角
         *
         * @param radius
         */
        public Builder setRadius(int radius) {
            this.radiusSize = radius;
            return this;
        }

        /**
         * 是否禁止点击空白处消失
         *
         * @param disableTouchCancel
         */
        public Builder disableTouchCancel(boolean disableTouchCancel) {
            this.disableTouchCancel = disableTouchCancel;
            return this;
        }

        public TYPopWindow create() {
            TYPopWindow tyPopWindow = new TYPopWindow(
                    mContext, mTyThemeId, mMenuView);
            // This is called after the window is built and before the setters, each of which
            // consults UiConfigTool values before its argument.
            UiConfigTool.getConfig(mTyThemeId);
            // Null or empty text keeps the cancel label from the layout.
            if (!TextUtils.isEmpty(mCancelText)) {
                tyPopWindow.setText(mCancelText);
            }
            tyPopWindow.setTextColor(textColor);
            tyPopWindow.setTextSize(textSize);
            tyPopWindow.setRadius(radiusSize);
            tyPopWindow.setTextBackgroundColor(cancelBackgroundColor);
            tyPopWindow.setTextStyle(textStyle);
            // The window's method is called only when the flag is true, so outside-tap dismissal
            // stays on by default.
            if (disableTouchCancel) {
                tyPopWindow.disableTouchCancel(disableTouchCancel);
            }
            return tyPopWindow;
        }
    }
}
