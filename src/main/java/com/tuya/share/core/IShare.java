/*
 * share sends one ShareInfo from an activity and reports through ShareCallback. onDestroy is a
 * separate teardown call.
 */
package com.tuya.share.core;

import android.app.Activity;

import com.tuya.share.core.model.ShareInfo;

/**
 * One share platform.
 */
interface IShare {

    void share(Activity activity, ShareInfo shareInfo, ShareCallback callback);

    void onDestroy();
}
