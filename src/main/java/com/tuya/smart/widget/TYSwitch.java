/*
 * Passes every constructor straight to the platform switch and adds no behaviour, so it can stand
 * wherever that switch would.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The base on/off switch.
 */
public class TYSwitch extends Switch {
    public TYSwitch(Context context) {
        super(context);
    }

    public TYSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
