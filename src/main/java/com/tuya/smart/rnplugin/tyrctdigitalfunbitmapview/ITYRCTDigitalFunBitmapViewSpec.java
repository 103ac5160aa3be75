/*
 * Declares the four property setters a view manager must supply for the LED grid view, each taking
 * the target view and one value.
 */
package com.tuya.smart.rnplugin.tyrctdigitalfunbitmapview;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public interface ITYRCTDigitalFunBitmapViewSpec<T extends View> {
    void setBitmapColorDataMap(T view, ReadableArray value);
    void setElementWidth(T view, float value);
    void setElementHeight(T view, float value);
    void setElementBorderRadius(T view, float value);
}
