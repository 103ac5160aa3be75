/*
 * Each setter receives the view the prop belongs to and the new value. onChange takes a plain View
 * and an event map, and an implementation sends the event for the view it is given.
 */
package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

/**
 * Props and the change event a React Native view manager must handle for the tabbed top bar.
 */
public interface ITYRCTNewTopBarSpec<T extends View> {
    void setIsLeftBack(T view, boolean isLeftBack);

    void setCenterText(T view, String centerText);

    void setRightText(T view, String rightText);

    void setRightImage(T view, String rightImage);

    void onChange(View view, WritableMap param);
}
