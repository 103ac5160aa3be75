/*
 * Called by BaseActivity.setContentView on pads only; the returned view, not the argument, is
 * installed.
 */
package com.syteno.stencil.base.activity;

import android.content.Context;
import android.view.View;

/**
 * Lays a page's content view out for a pad: takes the view the page set and returns the view to
 * show in its place.
 */
public interface PadStyleAdapter {

    View modify(Context context, View view);
}
