/*
 * Applies a themed look to a TYEditText. loadConfig fetches the TYEditBean for the id given to
 * setThemeId and sets hint color, text color and input font, skipping any value that is 0. The
 * bean is kept in mConfigBean, replaced on each load, and null when no config exists.
 */
package com.tuya.smart.widget;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.tuya.smart.api.ConfigLoadDelegate;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.utils.TYColorUtils;
import com.tuya.smart.utils.TYFontUtils;

class TYEditConfigDelegate implements ConfigLoadDelegate {

    TYEditBean mConfigBean;
    String mTYThemeId;

    TYEditText mEditText;

    TYEditConfigDelegate(TYEditText editText) {
        mEditText = editText;
    }

    @Override
    public void setThemeId(String id) {
        mTYThemeId = id;
    }

    @Override
    public void loadConfig() {
        if (!TextUtils.isEmpty(mTYThemeId) && mEditText != null) {
            mConfigBean = (TYEditBean) UiConfigLoader.getConfig(mTYThemeId, TYEditBean.class);
            if (mConfigBean != null) {
                int color = TYColorUtils.getColor(mConfigBean.placeholderColor);
                if (color != 0) {
                    mEditText.setHintTextColor(color);
                }

                int tintColor = TYColorUtils.getColor(mConfigBean.inputFontColor);
                if (tintColor != 0) {
                    mEditText.setTextColor(tintColor);
                }

                // font[0] is the size, font[1] the style
                int[] font = TYFontUtils.getFont(mConfigBean.inputFont);
                if (font[0] > 0) {
                    // The size is passed as dp units directly, so a configured size of 16 means
                    // 16dp.
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font[0]);
                }
                if (font[1] != 0) {
                    // The two-argument setTypeface also lets TextView fake bold or italic when the
                    // default typeface lacks that style.
                    mEditText.setTypeface(Typeface.defaultFromStyle(font[1]),
                            font[1]);
                }
            }
        }
    }

}
