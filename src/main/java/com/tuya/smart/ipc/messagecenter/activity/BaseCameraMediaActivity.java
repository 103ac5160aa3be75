/*
 * Base for the message media pages. It gives callers one factory that picks a page by media type
 * and packs the extras those pages read back.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;

/** The base of the camera message's media pages: which page plays a message's media. */
public abstract class BaseCameraMediaActivity extends BaseActivity {

    /**
     * The page for a message's media of this TypeParseUtil type (MJPEG video, video, audio,
     * picture), with the media's address, the message's title, time (seconds) and id, and the camera.
     */
    public static Intent getMediaActivity(String url, int type, String protocol, Context context, String devId,
                                          boolean fromPanel, String msgTitle, long date, String messageId, int[] resolution) {
        // Any type other than MJPEG, video or audio, including unknown ones, opens the photo page.
        Class<?> page = type == TypeParseUtil.TYPE_MJEPG ? CameraMJEPGActivity.class
                : type == TypeParseUtil.TYPE_VIDEO ? CameraVideoActivity.class
                : type == TypeParseUtil.TYPE_AUDIO ? CameraAudioActivity.class : CameraPhotoActivity.class;
        // These keys must match those the pages read: message_media_url, message_media_title,
        // message_media_date (seconds, multiplied by 1000 when shown), message_media_id and
        // extra_camera_uuid.
        return new Intent(context, page)
                .putExtra("message_media_url", url)
                .putExtra("message_media_title", msgTitle)
                .putExtra("message_media_date", date)
                .putExtra("message_media_id", messageId)
                .putExtra("extra_camera_uuid", devId);
    }
}
