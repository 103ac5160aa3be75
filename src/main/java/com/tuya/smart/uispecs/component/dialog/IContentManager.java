/*
 * Base class for the body section of a dialog. It keeps a weak reference to the context, a view
 * that is either supplied or inflated, and the dialog passed to getContentView. Footers read
 * getData from this class and hand the value to their listener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class IContentManager {

    protected WeakReference<Context> activityWeakReference;
    protected View mContentView;
    protected Dialog mDialog;

    public IContentManager(Context activity, int layoutId, View contentView) {
        activityWeakReference = new WeakReference<>(activity);
        // A supplied view takes precedence, and layoutId is then ignored.
        if (contentView != null) {
            mContentView = contentView;
        } else {
            // Inflated without a parent, so whoever calls getContentView must attach the view.
            mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(layoutId, null);
        }
    }

    /**
     * After this call, getActivityWeakReference returns null rather than an empty reference.
     */
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    public View getContentView(Dialog dialog) {
        this.mDialog = dialog;
        return mContentView;
    }

    /**
     * The base class has no data and returns null. Subclasses override this to expose what the
     * user entered.
     */
    public Object getData() {
        return null;
    }

    public WeakReference<Context> getActivityWeakReference() {
        return activityWeakReference;
    }
}
