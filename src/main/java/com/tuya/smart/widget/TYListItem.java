/*
 * A list row view that inflates a layout holding a left image, a title and a subtitle inside an
 * inner layoutMain, and styles them from theme ids. Attribute values are read once in init. The
 * row's own theme id is applied at the first pre-draw, when setTyThemeID loads a
 * ListItemConfigBean and sets background, padding, image size and the child views' theme ids.
 * Background and padding overrides are redirected to layoutMain, so styling lands on the inner
 * layout rather than on this LinearLayout.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.widget.api.ITYBaseConfig;
import com.tuya.smart.widget.bean.ListItemConfigBean;

/**
 * @Description ListItem
 */

public class TYListItem extends LinearLayout implements ITYBaseConfig {

    //左图标
    private TYImageView imageViewLeft;

    private LinearLayout layoutMain;

    //标题
    private TYTextView textTitle;

    //副标题
    private TYTextView textSubtitle;

    /**
     * Theme id for the whole row. It is set from attributes or the constructor argument, replaced
     * by each non-empty setTyThemeID call, and read by the pre-draw listener.
     */
    private String tyThemeID;

    /**
     * Defers applying the row theme until the view is about to draw, then removes itself so it
     * runs once; returning true lets that first frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Uses whatever tyThemeID holds at that moment; when it is null or empty, setTyThemeID
            // returns at once.
            setTyThemeID(tyThemeID);
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };

    public TYListItem(Context context) {
        super(context);
        init(context, null, null);
    }

    public TYListItem(Context context, String themeId) {
        super(context);
        init(context, null, themeId);
    }

    public TYListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public TYListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    public TYListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, null);
    }

    /**
     * Reads every attribute and recycles the TypedArray before inflating. A null attribute set
     * yields the defaults, 0 for sizes and visibilities, so rows built in code start with all
     * children visible and the image at its inflated size.
     */
    private void init(Context context, AttributeSet attrs, String defThemeId) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TYListItem);
        String imageLeftThemeId = typedArray.getString(R.styleable.TYListItem_imageLeftThemeId);
        String titleThemeId = typedArray.getString(R.styleable.TYListItem_titleThemeId);
        String subtitleThemeId = typedArray.getString(R.styleable.TYListItem_subtitleThemeId);

        int imageLeftWidth = typedArray.getDimensionPixelOffset(R.styleable.TYListItem_imageLeftWidth, 0);
        int imageLeftHeight = typedArray.getDimensionPixelOffset(R.styleable.TYListItem_imageLeftHeight, 0);

        int imageLeftVisibility = typedArray.getInt(R.styleable.TYListItem_imageLeftVisibility, 0);
        int titleVisibility = typedArray.getInt(R.styleable.TYListItem_titleVisibility, 0);
        int subtitleVisibility = typedArray.getInt(R.styleable.TYListItem_subtitleVisibility, 0);
        typedArray.recycle();

        // The children must exist before the setters below run, since each of them touches an
        // inflated view.
        initViews(context);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
        }
        // An attribute set takes precedence; defThemeId is consulted only when attrs is null.
        if (attrs != null) {
            this.tyThemeID = TYThemeUtil.getTYThemeID(context, attrs);
        } else if (!TextUtils.isEmpty(defThemeId)) {
            this.tyThemeID = defThemeId;
        }

        setImageLeftVisibility(getVisibility(imageLeftVisibility));
        setTitleVisibility(getVisibility(titleVisibility));
        setSubtitleVisibility(getVisibility(subtitleVisibility));

        // These attribute theme ids are applied now. The row theme applied at pre-draw may replace
        // them with its sub-config ids.
        setImageLeftThemeId(imageLeftThemeId);
        setTitleThemeId(titleThemeId);
        setSubtitleThemeId(subtitleThemeId);

        setImageLeftSize(imageLeftWidth, imageLeftHeight);

    }

    /**
     * An empty id is ignored and the previous one is kept. With a config found, a background color
     * of 0, or padding of 0 on all four sides, counts as unset and leaves the current values.
     * Padding with any non-zero side replaces all four, so 16, 0, 16, 0 sets top and bottom to 0.
     */
    public void setTyThemeID(String tyThemeID) {
        if (TextUtils.isEmpty(tyThemeID)) {
            return;
        }
        this.tyThemeID = tyThemeID;
        ListItemConfigBean configBean = (ListItemConfigBean) UiConfigLoader.getConfig(tyThemeID, ListItemConfigBean.class);
        if (configBean != null) {
            Context context = getContext();
            int backgroundColor = configBean.getBackgroundColor();
            if (backgroundColor != 0) {
                setBackgroundColor(backgroundColor);
            }

            int paddingLeft = configBean.getLeftPadding(context);
            int paddingTop = configBean.getTopPadding(context);
            int paddingRight = configBean.getRightPadding(context);
            int paddingBottom = configBean.getBottomPadding(context);
            if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0) {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            // Non-positive sizes from the config leave the current image size in place, because
            // setImageLeftSize only applies positive values.
            setImageLeftSize(configBean.getImageWidth(context),
                    configBean.getImageHeight(context));

            // Child theme ids are replaced only when the config has a sub-config, and each one is
            // forwarded even if null or empty.
            if (configBean.getSubConfig() != null) {
                setImageLeftThemeId(configBean.getSubConfig().imageLeftThemeId);
                setTitleThemeId(configBean.getSubConfig().titleThemeId);
                setSubtitleThemeId(configBean.getSubConfig().subtitleThemeId);
            }
        }
    }

    //visibility值转换
    private int getVisibility(int value) {
        // Any value outside 0 to 2 falls back to View.VISIBLE.
        int visibility = View.VISIBLE;
        switch (value) {
            case 0:
                visibility = View.VISIBLE;
                break;
            case 1:
                visibility = View.INVISIBLE;
                break;
            case 2:
                visibility = View.GONE;
                break;
        }
        return visibility;
    }

    private void initViews(Context context) {
        // Inflates with this view as the parent, so the layout's views become children of the row
        // and the ids below are looked up in that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_ty_list_item, this);
        imageViewLeft = (TYImageView) view.findViewById(R.id.image_left);
        layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
        textTitle = (TYTextView) view.findViewById(R.id.text_view_title);
        textSubtitle = (TYTextView) view.findViewById(R.id.text_view_subtitle);
    }


    /**
     * 设置标题文本
     *
     * @param title String
     */
    public void setTitleText(String title) {
        textTitle.setText(title);
    }

    /**
     * 设置标题文本
     *
     * @param id 资源id
     */
    public void setTitleText(int id) {
        textTitle.setText(id);
    }


    /**
     * 设置子标题文本
     *
     * @param text String
     */
    public void setSubTitleText(String text) {
        textSubtitle.setText(text);
    }

    /**
     * 设置子标题文本
     *
     * @param id 资源id
     */
    public void setSubTitleText(int id) {
        textSubtitle.setText(id);
    }

    /**
     * 在右面添加一个View
     *
     * @param view   View
     * @param width  宽度
     * @param height 高度
     */
    public void addRightView(View view, int width, int height) {
        // LayoutParams resolves to LinearLayout.LayoutParams through the superclass, so gravity
        // applies. Width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // Appends after the existing children, so repeated calls add views in call order at the
        // end of layoutMain.
        layoutMain.addView(view, layoutMain.getChildCount(), layoutParams);
    }

    public String getTyThemeID() {
        return tyThemeID;
    }

    public void setImageLeftResource(int resId, int width, int height) {
        // The size is set before the image, and a width or height of 0 keeps that dimension
        // unchanged.
        setImageLeftSize(width, height);
        imageViewLeft.setImageResource(resId);
    }

    public void setImageLeftDrawable(Drawable drawable, int width, int height) {
        setImageLeftSize(width, height);
        imageViewLeft.setImageDrawable(drawable);
    }

    public void setImageLeftResource(int resId) {
        imageViewLeft.setImageResource(resId);
    }

    public void setImageLeftDrawable(Drawable drawable) {
        imageViewLeft.setImageDrawable(drawable);
    }

    public void setImageLeftSize(int width, int height) {
        ViewGroup.LayoutParams params = imageViewLeft.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only positive values are applied, so the negative MATCH_PARENT and WRAP_CONTENT
        // constants cannot be set here. For example, (0, 48) changes only the height, to 48px.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        imageViewLeft.setLayoutParams(params);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        layoutMain.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBackgroundColor(int color) {
        layoutMain.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        layoutMain.setBackgroundResource(resid);
    }

    @Override
    public void setBackground(Drawable background) {
        // The superclass constructor can call setBackground before layoutMain is inflated, so that
        // early call falls back to this view itself.
        if (layoutMain == null) {
            super.setBackground(background);
            return;
        }
        layoutMain.setBackground(background);
    }

    public TYImageView getImageLeftView() {
        return imageViewLeft;
    }

    public TYTextView getTitleView() {
        return textTitle;
    }

    public TYTextView getSubtitleView() {
        return textSubtitle;
    }

    public void setImageLeftVisibility(int visibility) {
        imageViewLeft.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        textTitle.setVisibility(visibility);
    }

    public void setSubtitleVisibility(int visibility) {
        textSubtitle.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = layoutMain.getLayoutParams();
        // The row height follows the subtitle: GONE picks the height2 dimension, while VISIBLE and
        // INVISIBLE both pick height1.
        if (visibility == View.GONE) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.ty_base_ui_listitem_height2);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.ty_base_ui_listitem_height1);
        }
        layoutMain.setLayoutParams(layoutParams);

    }

    public void setTitleThemeId(String titleThemeId) {
        textTitle.setThemeId(titleThemeId);
    }

    public void setSubtitleThemeId(String subtitleThemeId) {
        textSubtitle.setThemeId(subtitleThemeId);
    }

    public void setImageLeftThemeId(String imageLeftThemeId) {
        imageViewLeft.setTyThemeID(imageLeftThemeId);
    }

    @Override
    public void setThemeId(String id) {
        setTyThemeID(id);
    }
}
