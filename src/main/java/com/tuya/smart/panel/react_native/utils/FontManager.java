/*
 * Registers an icon font with React Native's font manager. The font is loaded through a service
 * that is looked up once, when the singleton is first built.
 */
package com.tuya.smart.panel.react_native.utils;

import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

public class FontManager {

    private FontManager() {
        iconFontService = MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
    }

    public static FontManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static final FontManager INSTANCE = new FontManager();
    }

    private AbsIconFontService iconFontService;


    /**
     * When no icon font service was found this does nothing; otherwise the loaded typeface is
     * mapped to the "iconfont" family in normal style.
     */
    public void initFonts() {
        if (iconFontService != null) {
            Typeface iconFontTypeface = iconFontService.loadIconFont();
            ReactFontManager.getInstance().setTypeface("iconfont", Typeface.NORMAL, iconFontTypeface);
        }
    }
}
