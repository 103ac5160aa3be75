/*
 * Maps a route target to one of three feedback activities and starts it, passing the bundle on as
 * intent extras. A result is requested only when the caller is an Activity and gives a positive
 * request code.
 */
package com.tuya.smart.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.PersonalRouter;

/**
 * Routes the feedback pages: the conversations, one conversation, and writing feedback.
 */
public class FeedbackApp extends ModuleApp {

    @Override
    public void route(Context ctx, String target, Bundle bundle, int requestCode) {
        Class<? extends Activity> page;
        if (PersonalRouter.ACTIVITY_HELP_AND_FEEDBACK.equals(target)) {
            page = FeedbackActivity.class;
        } else if (PersonalRouter.ACTIVITY_FEEDBACK_LIST.equals(target)) {
            page = FeedbackListActivity.class;
        } else if (PersonalRouter.ACTIVITY_ADD_FEEDBACK.equals(target)) {
            page = AddFeedbackActivity.class;
        } else {
            // An unknown target starts nothing and reports nothing, so other targets must be
            // handled by other module apps.
            return;
        }
        Intent intent = new Intent(ctx, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A request code of 0 or below, or a non-Activity context, falls through to a plain start
        // with no result.
        if (ctx instanceof Activity && requestCode > 0) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            if (!(ctx instanceof Activity)) {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity, such as the application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }
}
