/*
 * Routes one intent key to the album activity and copies the caller's extras into the intent; any
 * other key is ignored.
 */
package com.tuya.smart.album;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.album.activity.AlbumActivity;
import com.tuya.smart.api.module.ModuleApp;

public class AlbumApp extends ModuleApp {

    public static final String ACTIVITY_CAMERA_LOCAL_VIDEO_PHOTO = "camera_local_video_photo";

    @Override
    public void route(Context ctx, String intentUri, Bundle bundle, int requestCode) {
        if (TextUtils.equals(intentUri, ACTIVITY_CAMERA_LOCAL_VIDEO_PHOTO)) {
            startActivity(ctx, bundle, requestCode);
        }
    }

    private void startActivity(Context ctx, Bundle bundle, int reqCode) {
        Intent albumIntent = new Intent(ctx, AlbumActivity.class);
        albumIntent.putExtras(bundle);
        // A result is requested only from an Activity with a positive request code; an Activity
        // passing 0 or less falls through to the last branch and gets no result.
        if (ctx instanceof Activity && reqCode > 0) {
            ((Activity) ctx).startActivityForResult(albumIntent, reqCode);
        } else if (ctx instanceof Application) {
            // Android requires NEW_TASK to start an activity from an Application context, because
            // that context has no task of its own.
            albumIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(albumIntent);
        } else {
            ctx.startActivity(albumIntent);
        }
    }

}
