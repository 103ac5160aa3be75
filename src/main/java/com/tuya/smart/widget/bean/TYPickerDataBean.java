/*
 * Every field starts at Java's default (0, false or null) except isShowLine, which starts true.
 * The displayed values, icons and resource ids are separate optional arrays.
 */
package com.tuya.smart.widget.bean;

import com.tuya.smart.widget.TYPicker;

/**
 * What a picker is built from (TYPickerController).
 */
public class TYPickerDataBean {
    public String tyThemeId;
    public TYPicker.OnValueChangeListener onValueChangedListener;
    public boolean wrapSelectorWheel;
    public int minValue;
    public int maxValue;
    public int value;
    public TYPicker.Formatter formatter;
    public int itemCount;
    public String[] displayedValues;
    public String[] displayedIcons;
    public int[] displayedResIds;
    public boolean isShowLine = true;
}
