/*
 * Callback receiving exposed item positions together with their views.
 */
package com.tuya.smart.widget.exposure.api;

import android.view.View;

import java.util.List;

public interface OnExposeCallback {

    void onExpose(List<Integer> list, List<View> viewList);

}
