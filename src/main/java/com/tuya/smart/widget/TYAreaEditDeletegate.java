/*
 * Applies a themed look to a TYAreaEditText. Once setThemeId has stored an id, loadConfig fetches
 * the matching TYAreaEditBean from UiConfigLoader and pushes hint, text and counter colors, plus
 * input and counter fonts, onto the view. An empty id, a null view or a missing config leaves the
 * view untouched.
 */
package com.tuya.smart.widget;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.api.ConfigLoadDelegate;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.utils.TYColorUtils;
import com.tuya.smart.utils.TYFontUtils;

class TYAreaEditDeletegate implements ConfigLoadDelegate {

    TYAreaEditText mView;

    String mTYThemeId;

    TYAreaEditDeletegate(TYAreaEditText view) {
        this.mView = view;
    }

    @Override
    public void setThemeId(String id) {
        mTYThemeId = id;
    }

    @Override
    public void loadConfig() {
        if (!TextUtils.isEmpty(mTYThemeId) && mView != null) {
            TYAreaEditBean config = (TYAreaEditBean) UiConfigLoader.getConfig(mTYThemeId, TYAreaEditBean.class);
            if (config != null) {
                int color = TYColorUtils.getColor(config.placeholderColor);
                // A color of 0 is treated as not configured, so the view keeps its current hint
                // color; the same rule guards each color setter below.
                if (color != 0) {
                    mView.setHintTextColor(color);
                }
                int tintColor = TYColorUtils.getColor(config.inputFontColor);
                if (tintColor != 0) {
                    mView.setTextColor(tintColor);
                }
                int tipsColor = TYColorUtils.getColor(config.tipsColor);
                if (tipsColor != 0) {
                    mView.setNumberAreaColor(tipsColor);
                }
                // font[0] is the size, font[1] the style
                int[] font = TYFontUtils.getFont(config.inputFont);
                // A non-positive size is skipped, and other sizes are converted with dp2px before
                // being set. A style of 0 is skipped too, so a font of {16, 1} gives dp2px(16) and
                // Typeface.defaultFromStyle(1), which is bold.
                if (font[0] > 0) {
                    mView.setTextSize(TYThemeUtil.dp2px(mView.getContext(), font[0]));
                }
                if (font[1] != 0) {
                    mView.setTypeface(Typeface.defaultFromStyle(font[1]));
                }

                int[] fontTip = TYFontUtils.getFont(config.tipsFont);
                if (fontTip[0] > 0) {
                    mView.setNumberTextSize(TYThemeUtil.dp2px(mView.getContext(), fontTip[0]));
                }
                if (fontTip[1] != 0) {
                    mView.setNumberTypeface(Typeface.defaultFromStyle(fontTip[1]));
                }
            }
        }
    }

}
