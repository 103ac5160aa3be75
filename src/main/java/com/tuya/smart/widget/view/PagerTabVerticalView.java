/*
 * Inflates a vertical tab-item layout into this RelativeLayout and binds its title, icon-font
 * text, dot and Fresco drawee icon to fields. The setters show or hide those parts, and
 * updateStyle restyles them. setIconFont and setIconImage both change the visibility of rv, so
 * whichever runs later decides whether it shows.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.widget.TYSimpleDraweeView;

public class PagerTabVerticalView extends RelativeLayout {
    private TextView mTitle;
    private TextView mIconFont;
    private ImageView mDot;
    private TYSimpleDraweeView mIcon;
    private Typeface mFont = Typeface.DEFAULT;
    private RelativeLayout rv;

    public PagerTabVerticalView(Context context) {
        super(context);
        initView(context);
    }

    public PagerTabVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // With a non-null root, inflate attaches the views to this layout and returns this view,
        // so the lookups below search the new children.
        View v = LayoutInflater.from(context).inflate(R.layout.ty_base_ui_tab_layout_vertical_item, this);
        mTitle = (TextView) v.findViewById(R.id.tv_title);
        mIconFont = (TextView) v.findViewById(R.id.tv_iconfont);
        mDot = (ImageView) v.findViewById(R.id.iv_dot);
        mIcon = (TYSimpleDraweeView) v.findViewById(R.id.icon);
        rv = (RelativeLayout) v.findViewById(R.id.rl_rv);
        mIconFont.setTypeface(mFont);
    }

    /**
     * Replaces the icon-font typeface only when it is not equal to the stored one, so passing the
     * same typeface again does nothing.
     */
    public void updateFount(Typeface tapeface) {
        if (!tapeface.equals(mFont)) {
            this.mFont = tapeface;
            if (null != mIconFont) {
                mIconFont.setTypeface(tapeface);
            }
        }
    }

     /**
      * A null or empty title is ignored, so the title keeps its current visibility and text.
      */
     public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }
    }

    /**
     * Null hides rv with GONE so it takes no layout space; the glyph text already in mIconFont
     * stays.
     */
    public void setIconFont(Spanned iconFont) {
        if (iconFont !=null){
            rv.setVisibility(VISIBLE);
            mIconFont.setText(iconFont);
        }else {
            rv.setVisibility(GONE);
        }
    }

    public void setIconImage(Uri uri){
        if (uri != null){
            rv.setVisibility(VISIBLE);
            //设置图片地址的request
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // With progressive rendering and auto-played animations, Fresco can show partial JPEG
            // scans and run animated images without further calls. The new controller replaces any
            // earlier request on mIcon.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            mIcon.setController(controller);
        }else {
            rv.setVisibility(GONE);
        }

    }

    public void showDot() {
        mDot.setVisibility(VISIBLE);
    }

    public void hideDot() {
        // INVISIBLE keeps the dot's space in the layout, so nearby views do not shift when it
        // toggles.
        mDot.setVisibility(INVISIBLE);
    }

    /**
     * Sizes are raw pixels through COMPLEX_UNIT_PX, so 36f means 36 px, not 36 sp. textStyle goes
     * to Typeface.defaultFromStyle, so the title uses the default family in that style, while
     * mIconFont keeps mFont.
     */
    public void updateStyle(float textSize, int textColor, int textStyle, float iconFontTextSize, boolean isIconColorFilter, int backgroundColor) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitle.setTextColor(textColor);
        mTitle.setTypeface(Typeface.defaultFromStyle(textStyle));
        //设置Icons样式
        mIconFont.setTextColor(textColor);
        mIconFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFontTextSize);

        // SRC_IN tints the drawee with textColor inside its own alpha shape. When the flag is
        // false, any filter set earlier stays in place.
        if (isIconColorFilter) {
            mIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }

        //设置背景颜色
        setBackgroundColor(backgroundColor);
    }
}
