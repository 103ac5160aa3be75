/*
 * Describes a builder for a TYPicker: chained setters, each returning the controller, supply
 * labels (alone or paired with int or String values), a formatter, value and range, wheel
 * wrapping, visible item count, selection line, change listener and theme id; buildView returns a
 * picker for a Context, while build takes an existing one.
 */
package com.tuya.smart.widget.picker.api;

import android.content.Context;

import com.tuya.smart.widget.TYPicker;

public interface ITYPickerController {

    ITYPickerController setDisplayedData(String[] data);

    ITYPickerController setDisplayedData(String[] displayedData, int[] data);

    ITYPickerController setDisplayedData(String[] displayedData, String[] data);

    ITYPickerController setFormatter(TYPicker.Formatter formatter);

    ITYPickerController setValue(int value, int min, int max);

    ITYPickerController setWrapSelectorWheel(boolean wrapSelectorWheel);

    ITYPickerController setShowItemCount(int showItemCount);

    ITYPickerController setSelectLine(boolean selectLine);

    ITYPickerController setListener(TYPicker.OnValueChangeListener listener);

    ITYPickerController setThemeId(String themeId);

    TYPicker buildView(Context context);

    void build(TYPicker TYPicker);

}
