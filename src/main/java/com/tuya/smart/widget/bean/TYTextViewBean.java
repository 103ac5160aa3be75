/*
 * Keeps a label's style as the raw strings the UI config gives and converts each one on request.
 * Colours go through TYColorUtils and sizes through the inherited px helper. The font string goes
 * through TYFontUtils, whose index 0 is the size and index 1 the style. The corner goes through
 * TYDimenUtils and is then scaled by the display density.
 */
package com.tuya.smart.widget.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.tuya.smart.bean.UIBaseBean;
import com.tuya.smart.utils.TYColorUtils;
import com.tuya.smart.utils.TYDimenUtils;
import com.tuya.smart.utils.TYFontUtils;

/**
 * A label's style in the UI config: text colour, font ("14-M": size and weight), line spacing,
 * alignment ("left", "center", "right"), overflow (0 ellipsis at the end, 1 marquee, -1 unset),
 * line limit (0 none), border and corner ("@Corner(r2)" or a number).
 */
public class TYTextViewBean extends UIBaseBean {
    public String color;
    public String font;
    public String lineSpace;
    public String textAlign;
    public int textOverflow = -1;
    public int numberOfLines;
    public String borderWidth;
    public String borderColor;
    public String cornerRadius;

    public int getColor() {
        return TYColorUtils.getColor(color);
    }

    public int getBorderBGColor() {
        return TYColorUtils.getColor(borderColor);
    }

    public float getBorderWidth(Context context) {
        return px(context, borderWidth);
    }

    public float getCornerRadius(Context context, float def) {
        if (TextUtils.isEmpty(cornerRadius)) {
            return def;
        }
        // The parsed corner is multiplied by the display density, so a parsed 4 on a density-3
        // screen gives 12 px. The empty case returns def unscaled, so def must already be in
        // pixels.
        return TYDimenUtils.getCorner(cornerRadius) * context.getResources().getDisplayMetrics().density;
    }

    public int getTextSize(Context context) {
        return TYFontUtils.getFont(font)[0];
    }

    public int getTypeStype() {
        return TYFontUtils.getFont(font)[1];
    }

    public int getLineSpace(Context context) {
        return px(context, lineSpace);
    }

    /**
     * Only the horizontal part of def is replaced and its vertical bits are kept. For example, def
     * CENTER with "left" gives CENTER_VERTICAL | START. Matching ignores case, and null or any
     * other value returns def unchanged.
     */
    public int gravity(int def) {
        if ("left".equalsIgnoreCase(textAlign)) {
            return (def & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START;
        } else if ("center".equalsIgnoreCase(textAlign)) {
            return (def & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;
        } else if ("right".equalsIgnoreCase(textAlign)) {
            return (def & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.END;
        }
        return def;
    }

    public int getTextOverflow() {
        return textOverflow;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }
}
