/*
 * Base class for dialog title sections. It inflates the given layout at construction and keeps
 * only a weak reference to the context. Unlike the footer and body classes, it holds no dialog
 * reference.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ITitleManager {
    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;

    public ITitleManager(Context activity, int layoutId) {
        activityWeakReference = new WeakReference<>(activity);
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutId, null);
    }

    /**
     * Subclasses read the context only while building their views in the constructor, so clearing
     * it afterwards does not affect views that were already set up.
     */
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView() {
        return mContentView;
    }
}
