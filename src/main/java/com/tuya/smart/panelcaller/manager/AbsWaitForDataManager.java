/*
 * Base for managers that wait for cached data keyed by an id of type T. Subclasses fill mDesData
 * in isDataExist and goPanel reads it, so isDataExist must succeed first.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWaitForDataManager<T, D> {
    protected T mId;
    protected D mDesData;
    public AbsWaitForDataManager(T id) {
        mId = id;
    }
    public abstract boolean isDataExist();
    public abstract void goPanel(Activity activity);
    public abstract void goPanel(Activity activity, Bundle extras);
}
