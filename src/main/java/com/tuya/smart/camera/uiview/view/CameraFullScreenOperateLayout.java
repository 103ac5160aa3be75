package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.camera.uiview.tab.TabViewLayout;

/** The live view's operation buttons over the picture in landscape, in a column at its side. */
public class CameraFullScreenOperateLayout extends TabViewLayout {
    public CameraFullScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x66000000);
    }
}
