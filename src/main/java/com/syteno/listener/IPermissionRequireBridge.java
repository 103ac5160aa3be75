/*
 * A single callback carrying an activity, the required permission names and a request code.
 */
package com.syteno.listener;

import android.app.Activity;

public interface IPermissionRequireBridge {
    void onPermissionRequired(Activity activity, String[] permissions, int requestCode);
}
