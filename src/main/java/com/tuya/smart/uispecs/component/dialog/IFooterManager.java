/*
 * Base class for dialog footers. It inflates the layout at construction, holds the listener and
 * the dialog, and learns the body section through handleData. Subclasses wire their click handlers
 * in their own constructors, which relies on mContentView already being inflated.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class IFooterManager {
    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;
    protected Dialog mDialog;
    protected BooleanConfirmAndCancelListener mListener;
    protected IContentManager mContentManager;

    public IFooterManager(Context activity, int layoutId, BooleanConfirmAndCancelListener listener) {
        activityWeakReference = new WeakReference<>(activity);
        // Inflating here means a subclass constructor can call findViewById right after super
        // returns.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutId, null);
        mListener = listener;
    }

    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView(Dialog dialog) {
        // This is the dialog that subclass click handlers dismiss. Until this method is called, it
        // is null and nothing is dismissed.
        this.mDialog = dialog;
        return mContentView;
    }

    /**
     * Until this is called, the footers pass "" to the listener. Overriding subclasses call super
     * first so they can read mContentManager afterwards.
     */
    public void handleData(IContentManager contentManager) {
        this.mContentManager = contentManager;
    }
}
