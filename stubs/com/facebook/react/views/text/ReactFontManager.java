/*
 * Stand-in for React Native: the typefaces its text views use, by font family and style.
 */
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        typefaces.put(fontFamilyName + "/" + style, typeface);
    }

    public Typeface getTypeface(String fontFamilyName, int style) {
        // Null unless set; React Native falls back to asset fonts or system families.
        return typefaces.get(fontFamilyName + "/" + style);
    }
}
