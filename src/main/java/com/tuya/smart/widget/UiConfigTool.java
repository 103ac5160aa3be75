/*
 * Loads a PopWindowBean for a theme id into one static field shared by every call, then turns its
 * cancel font, cancel color, cancel background color and corner radius into ints. getConfig must
 * run first: until a bean has been cached, each getter returns 0.
 */
package com.tuya.smart.widget;

import android.text.TextUtils;

import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.utils.TYColorUtils;
import com.tuya.smart.utils.TYDimenUtils;
import com.tuya.smart.utils.TYFontUtils;

class UiConfigTool {

  private static PopWindowBean popWindowBean = null;

  /**
   * A null or empty id leaves the cached bean untouched, so the previously loaded bean (or null)
   * is returned.
   */
  static PopWindowBean getConfig(String mTyThemeId) {
    if (!TextUtils.isEmpty(mTyThemeId)) {
      popWindowBean = UiConfigLoader.getConfig(mTyThemeId, PopWindowBean.class);
    }
    return popWindowBean;
  }

  static int getTextSize() {
    if (popWindowBean != null) {
      // Element 0 of the font array; getTextStyle reads element 1 of the same call.
      int[] fonts = TYFontUtils.getFont(popWindowBean.cancelFont);
      return fonts[0];
    }
    return 0;
  }

  static int getTextStyle() {
    if (popWindowBean != null) {
      return TYFontUtils.getFont(popWindowBean.cancelFont)[1];
    }
    return 0;
  }

  static int getTextColor() {
    if (popWindowBean != null) {
      return TYColorUtils.getColor(popWindowBean.cancelColor);
    }
    return 0;
  }

  static int getBgColor() {
    if (popWindowBean != null) {
      return TYColorUtils.getColor(popWindowBean.cancelBackgroundColor);
    }
    return 0;
  }

  static int getRadius() {
    if (popWindowBean != null) {
      return Math.round(TYDimenUtils.getCorner(popWindowBean.cornerRadius));
    }
    return 0;
  }
}
