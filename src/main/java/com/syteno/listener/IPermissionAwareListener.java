/*
 * Declares the callbacks a component receives for permission results, activity results and its own
 * teardown, plus a boolean query about high-accuracy location grants.
 */
package com.syteno.listener;

import android.app.Activity;
import android.content.Intent;

public interface IPermissionAwareListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSubjectiveDestroy();

    boolean isHightAccuracyLocationGrantRequiring();
}
