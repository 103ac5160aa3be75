/*
 * Opens the media preview route for a cloud media URL and type, passing both in a Bundle and
 * running the router call on the UI thread; a null context does nothing.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class MediaPreviewUtil {
    public static void previewMedia(final HybridContext context, String cloudUrl, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", cloudUrl);
        bundle.putString("message_media_type", type);
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "video_or_pic", bundle));
                }
            });
        }
    }
}
