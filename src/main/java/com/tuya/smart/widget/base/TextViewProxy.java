/*
 * Applies border, corner, fill, padding and text styling to a wrapped TextView, merging XML
 * attributes, the view's background tint and a theme config loaded by id. The constructor reads
 * the attributes. setThemeId loads the normal and disabled configs and runs the config steps in
 * order: it resolves border and fill values first, then rebuilds the background. Each setter
 * stores one value and rebuilds only the background through configBackground, reusing the view's
 * MaterialShapeDrawable when it already has one.
 */
package com.tuya.smart.widget.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.widget.TYButton;
import com.tuya.smart.widget.api.ITYLabelConfig;
import com.tuya.smart.widget.bean.TYTextViewBean;
import com.tuya.smart.widget.utils.StateListCreator;

public class TextViewProxy implements ITYLabelConfig {
  private static final int DEFAULT_NONE_CORNER = -1;
  private final TextView realTv;
  private final Context context;
  private float cornerRadius;
  private float borderWidth;
  private ColorStateList backgroudColorStateList;
  private ColorStateList borderColorStateList;
  /**
   * Holds DEFAULT_NONE_CORNER (-1) when the attribute is absent, marking that the theme or default
   * radius should decide.
   */
  private float cornerRadiusByAttr = DEFAULT_NONE_CORNER;

  private TYTextViewBean uiConfigBean;
  private TYTextViewBean disableUiConfigBean;
  private String themeId;


  public TextViewProxy(TextView proxy, AttributeSet attributeSet) {
    realTv = proxy;
    context = realTv.getContext();
    TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TYTextView);
    {
      cornerRadiusByAttr = typedArray.getDimension(R.styleable.TYTextView_cornerRadius, DEFAULT_NONE_CORNER);
      borderWidth = typedArray.getDimension(R.styleable.TYTextView_borderWidth, 0);
      borderColorStateList = typedArray.getColorStateList(R.styleable.TYTextView_borderColor);

      ColorStateList sColorStateList = ViewCompat.getBackgroundTintList(realTv);
      // A TYButton with no background tint gets the default button color, so a button always has a
      // fill list to apply; other views keep their tint, which may be null.
      if (isButton()) {
        backgroudColorStateList = sColorStateList == null ? ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ty_base_ui_button_default_bgcolor))
            : ViewCompat.getBackgroundTintList(realTv);
      } else {
        backgroudColorStateList = sColorStateList;
      }
    }
    typedArray.recycle();
  }

  @Override
  public void setThemeId(String themeId) {
    this.themeId = themeId;
    configUi();
  }

  private boolean isButton() {
    return realTv instanceof TYButton;
  }

  private void configUi() {
    // An empty theme id leaves both beans null; the padding and text-size steps then do nothing,
    // and the color steps pass 0 to StateListCreator.
    boolean notConfigTheme = TextUtils.isEmpty(themeId);
    uiConfigBean = notConfigTheme ? null : UiConfigLoader.getConfig(themeId, TYTextViewBean.class);
    disableUiConfigBean = !notConfigTheme ? UiConfigLoader.getDisableConfig(themeId, TYTextViewBean.class) : null;

    // Order matters: configBackground reads the border width, radius and colors that
    // configBorderValueByTheme has just resolved.
    configBorderValueByTheme();
    configBackground();
    configPadding();
    configTextColor();
    configTextSize();
  }

  private void configBorderValueByTheme() {
    // For buttons the default radius is half the measured height, which gives a pill shape; it is
    // 0 if the view has not been measured yet.
    int defaultRadius = isButton() ? realTv.getMeasuredHeight() / 2 : 0;
    borderWidth = uiConfigBean != null && 0 != uiConfigBean.getBorderWidth(context) ? uiConfigBean.getBorderWidth(context) : borderWidth;
    // A theme radius wins when the theme sets one, then the attribute radius, then the default.
    // For example, with no theme radius, no attribute and a button measured 48px high,
    // cornerRadius = 24.
    cornerRadius = (uiConfigBean != null && DEFAULT_NONE_CORNER != uiConfigBean.getCornerRadius(context, DEFAULT_NONE_CORNER)) ? uiConfigBean.getCornerRadius(context, defaultRadius) : (DEFAULT_NONE_CORNER == cornerRadiusByAttr ? defaultRadius : cornerRadiusByAttr);
    ColorStateList borderColorFromTheme = StateListCreator.createColorState(uiConfigBean == null ? 0 : uiConfigBean.getBorderBGColor(), disableUiConfigBean == null ? 0 : disableUiConfigBean.getBorderBGColor());
    // A null list from the theme keeps the attribute or earlier value.
    borderColorStateList = borderColorFromTheme == null ? borderColorStateList : borderColorFromTheme;

    ColorStateList bgColorStateFromTheme = StateListCreator.createColorState(uiConfigBean == null ? 0 : uiConfigBean.getBackgroundColor(), disableUiConfigBean == null ? 0 : disableUiConfigBean.getBackgroundColor());
    backgroudColorStateList = bgColorStateFromTheme == null ? backgroudColorStateList : bgColorStateFromTheme;
  }

  private void configBackground() {
    MaterialShapeDrawable msd;
    if (realTv.getBackground() instanceof MaterialShapeDrawable) {
      msd = (MaterialShapeDrawable)realTv.getBackground();
    } else {
      msd = new MaterialShapeDrawable();
    }
    boolean overrideBackgroud = false;
    // The drawable is installed only when there is a border or a rounded corner; otherwise the
    // view's existing background stays as it is.
    if (0 < borderWidth || 0 < cornerRadius) {
      ShapeAppearanceModel sap = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build();
      msd.setShapeAppearanceModel(sap);
      msd.setStrokeWidth(borderWidth);
      msd.setStrokeColor(borderColorStateList);
      if (null != backgroudColorStateList) {
        // The fill goes on as the view's background tint, not on the drawable itself.
        ViewCompat.setBackgroundTintList(realTv, backgroudColorStateList);
      }
      overrideBackgroud = true;
    }

    if (overrideBackgroud) {
      realTv.setBackground(msd);
    }
  }

  private void configPadding() {
    if (uiConfigBean == null || !uiConfigBean.hasPaddingConfig()) {
      return;
    }
    realTv.setPadding(uiConfigBean.getLeftPadding(context), uiConfigBean.getTopPadding(context), uiConfigBean.getRightPadding(context), uiConfigBean.getBottomPadding(context));
  }

  private void configTextColor() {
    ColorStateList textColor = StateListCreator.createColorState(uiConfigBean == null ? 0 : uiConfigBean.getColor(), disableUiConfigBean != null ? disableUiConfigBean.getColor() : 0);
    if (textColor != null) {
      realTv.setTextColor(textColor);
    }
  }

  private void configTextSize() {
    if (uiConfigBean == null) {
      return;
    }
    // A size of 0 or less keeps the view's current size; a positive size is applied in dp.
    if (uiConfigBean.getTextSize(context) > 0) {
      realTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfigBean.getTextSize(context));
    }
    //字体样式
    realTv.setTypeface(realTv.getTypeface(), uiConfigBean.getTypeStype());

    int lineSpace = uiConfigBean.getLineSpace(context);
    if (lineSpace > 0) {
      // Adds lineSpace px of extra spacing with a multiplier of 1.
      realTv.setLineSpacing(lineSpace, 1);
    }

    realTv.setGravity(uiConfigBean.gravity(realTv.getGravity()));

    //处理文本过长时的处理方式
    int textOverFlow = uiConfigBean.getTextOverflow();
    // A value of 0 ellipsizes at the end and 1 scrolls as a marquee; any other value leaves
    // ellipsize unchanged.
    if (0 == textOverFlow) {
      realTv.setEllipsize(TextUtils.TruncateAt.END);
    } else if (1 == textOverFlow) {
      realTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    //处理行数限制
    int maxLines = uiConfigBean.getNumberOfLines();
    // A value of 0 means no limit and leaves max lines as they were.
    if (maxLines != 0) {
      realTv.setMaxLines(maxLines);
    }
  }

  @Override
  public void setCornerRadiusInPx(float cornerRadius) {
    // An equal value skips rebuilding the background.
    boolean inval = (this.cornerRadius == cornerRadius);
    if (!inval) {
      this.cornerRadius = cornerRadius;
      configBackground();
    }
  }

  @Override
  public void setBorderWidthInPx(float borderWidth) {
    boolean inval = (this.borderWidth == borderWidth);
    if (!inval) {
      this.borderWidth = borderWidth;
      configBackground();
    }
  }

  @Override
  public void setBorderColor(int borderColor) {
    setBorderColor(ColorStateList.valueOf(borderColor));
  }

  @Override
  public void setBorderColor(ColorStateList borderColor) {
    // Replaces the current border list; a later setThemeId resolves the border color again.
    borderColorStateList = borderColor;
    configBackground();
  }

  @Override
  public void setFillColor(int fillColor) {
    setFillColor(ColorStateList.valueOf(fillColor));
  }

  @Override
  public void setFillColor(ColorStateList fillColor) {
    // Stored as the tint list; configBackground applies it only when the border width or radius is
    // above 0.
    backgroudColorStateList = fillColor;
    configBackground();
  }
}
