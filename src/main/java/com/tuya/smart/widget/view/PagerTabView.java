/*
 * Inflates a horizontal tab-item layout and binds a TYTextView title, icon-font text, dot and icon
 * ImageView. It differs from the vertical item in three ways. Null icons are ignored rather than
 * hiding rv. Setting an icon pushes a visible title down by 6 dp. updateStyle puts the background,
 * corner radius and padding on the title instead of on the whole view.
 */
package com.tuya.smart.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.widget.TYTextView;

public class PagerTabView extends RelativeLayout {
    /**
     * Kept for the dp2px conversion of the title's top margin.
     */
    private Context mContext;
    private TYTextView mTitle;
    private TextView mIconfont;
    private ImageView mDot;
    private ImageView mIcon;
    private RelativeLayout rv;
    private Typeface mFont = Typeface.DEFAULT;


    public PagerTabView(Context context) {
        super(context);
        initView(context);
    }

    public PagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.ty_base_ui_tab_layout_horizontal_item, this);
        mTitle = (TYTextView) v.findViewById(R.id.tv_title);
        mIconfont = (TextView) v.findViewById(R.id.tv_iconfont);
        mDot = (ImageView) v.findViewById(R.id.iv_dot);
        mIcon = (ImageView) v.findViewById(R.id.icon);
        rv = (RelativeLayout) v.findViewById(R.id.rl_rv);
        mIconfont.setTypeface(mFont);
    }

    public void updateFount(Typeface tapeface) {
        if (!tapeface.equals(mFont)) {
            this.mFont = tapeface;
            if (null != mIconfont) {
                mIconfont.setTypeface(tapeface);
            }
        }
    }

     public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }
    }

     /**
      * Null is ignored, so rv keeps its current visibility. The margin is set only if the title is
      * already visible, so setTitle must run first. The cast requires the title's parent to be a
      * LinearLayout.
      */
     public void setIconFont(Spanned iconfont) {
         if (iconfont != null){
             rv.setVisibility(VISIBLE);
             mIconfont.setText(iconfont);
             if (mTitle.getVisibility() == VISIBLE) {
                 LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                 p.topMargin = TYThemeUtil.dp2px(mContext, 6);
                 mTitle.setLayoutParams(p);
             }
         }
    }
     public void setIconImage(Uri uri){
         if (uri != null){
             rv.setVisibility(VISIBLE);
             // setImageURI on a plain ImageView loads the URI directly, without the Fresco
             // pipeline. The same 6 dp margin rule follows.
             mIcon.setImageURI(uri);
             if (mTitle.getVisibility() == VISIBLE) {
                 LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                 p.topMargin = TYThemeUtil.dp2px(mContext, 6);
                 mTitle.setLayoutParams(p);
             }
         }
    }
    public void showDot() {
        mDot.setVisibility(VISIBLE);
    }

    public void hideDot() {
        mDot.setVisibility(INVISIBLE);
    }

    /**
     * GONE, unlike the INVISIBLE in hideDot, removes the dot's space from the layout.
     */
    public void goneDot(){mDot.setVisibility(GONE);}

    /**
     * Sizes are raw pixels. Background color and corner radius go to the title's own fill, not to
     * this view.
     */
    public void updateStyle(float textSize, int textColor, int textStyle,
                            float iconFontTextSize, boolean isIconColorFilter,
                            int backgroundColor, float bgRadius, float hItemPadding, float vItemPadding) {
        //设置文本样式
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitle.setTextColor(textColor);
        mTitle.setTypeface(Typeface.defaultFromStyle(textStyle));
        //设置Icons样式
        mIconfont.setTextColor(textColor);
        mIconfont.setTextSize(TypedValue.COMPLEX_UNIT_PX,iconFontTextSize);

        // When the flag is false, an earlier color filter stays on mIcon.
        if (isIconColorFilter) {
            mIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
        //设置背景颜色
        mTitle.setFillColor(backgroundColor);
        //背景圆角
        mTitle.setCornerRadiusInPx(bgRadius);

        // The cast truncates the float paddings, so 12.7f becomes 12 px. The same horizontal value
        // goes on both sides, and the same vertical value on top and bottom.
        mTitle.setPadding((int) hItemPadding, (int) vItemPadding, (int) hItemPadding, (int) vItemPadding);
    }

}
