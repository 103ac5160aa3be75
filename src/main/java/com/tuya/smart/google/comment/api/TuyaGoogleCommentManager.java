/*
 * Process-wide singleton that finds the comment-guide micro service once and forwards launch
 * requests to it. The service is looked up only in the private constructor, so a lookup that
 * returns null is never retried, and every later launch call does nothing.
 */
package com.tuya.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;

public class TuyaGoogleCommentManager {

    private static final String TAG = "TuyaGoogleCommentManage";

    private TuyaGoogleCommentService mTuyaGoogleCommentService;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once without explicit locking.
     */
    private static final class TuyaGoogleCommentManagerHolder {
        private static final TuyaGoogleCommentManager INSTANCE = new TuyaGoogleCommentManager();
    }

    private TuyaGoogleCommentManager() {
        // The field is always null inside the constructor, so this lookup always runs, exactly
        // once per process.
        if(mTuyaGoogleCommentService == null) {
            mTuyaGoogleCommentService = MicroServiceManager.getInstance()
                    .findServiceByInterface(TuyaGoogleCommentService.class.getName());
        }
    }

    public static TuyaGoogleCommentManager getInstance() {
        return TuyaGoogleCommentManagerHolder.INSTANCE;
    }

    public void launchGoogleCommentGuide(Context context, Bundle bundle) {
        if (null != mTuyaGoogleCommentService) {
            mTuyaGoogleCommentService.LaunchGoogleCommentGuide(context, bundle);
        }
    }
}
