/*
 * A micro service whose one method hands back the Android Typeface holding the icons.
 */
package com.tuya.smart.commonbiz.api.iconfont;

import android.graphics.Typeface;

import com.tuya.smart.api.service.MicroService;

/**
 * The app's icon font.
 */
public abstract class AbsIconFontService extends MicroService {
    public abstract Typeface loadIconFont();
}
