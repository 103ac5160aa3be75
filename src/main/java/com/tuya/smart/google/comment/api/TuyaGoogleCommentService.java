/*
 * Abstract service that other bundles call to show the store rating guide; the Bundle passes along
 * what triggered it.
 */
package com.tuya.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * Asks the user to rate the app in the store; TuyaCommentConstants.KEY_COMMENT_TRIGGER tells what
 * triggered it.
 */
public abstract class TuyaGoogleCommentService extends MicroService {

    public abstract void LaunchGoogleCommentGuide(Context context, Bundle bundle);
}
