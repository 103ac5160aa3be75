/*
 * Holds the shared string keys and broadcast actions for the message-push module: the log tag,
 * intent extra keys, music-player broadcast actions and their extra fields, and the preference key
 * for the last music app. getBroadcastAction builds a per-app action from a private prefix.
 */
package com.tuya.smart.messagepush.utils

import android.content.Context
import kotlin.jvm.JvmStatic

object Constant {

    const val TAG = "MessagePush"
    const val NOTIFY_TYPE = "notify_type"
    const val PACKAGE_NAME = "packageName"
    const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    const val EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE"
    /**
     * Kept private; callers get the full action only through getBroadcastAction.
     */
    private const val SEND_NOTIFICATION_BROADCAST = "send_notification"

    //music
    const val MUSIC_META_CHANGED = "com.android.music.metachanged"//音乐切换后有字段信息返回
    const val MUSIC_QUEUE_CHANGED = "com.android.music.queuechanged"
    const val MUSIC_PLAY_STATE_CHANGED = "com.android.music.playstatechanged"//play/pause切换
    const val MUSIC_PLAY_BACK_COMPLETE = "com.android.music.playbackcomplete"

    //spotify
    const val MUSIC_SPOTIFY_ACTIVE = "com.spotify.music.active"

    //music key
    const val MUSIC_ARTIST = "artist"
    const val MUSIC_TRACK = "track"
    const val MUSIC_ALBUM = "album"
    const val CONTENT = "content"
    //miui
    const val MUSIC_MIUI_META_CHANGED = "com.miui.player.metachanged"

    //music center
    const val MUSIC_MEDIA_CENTER_PLAY_STATE_CHANGED = "com.android.mediacenter.playstatechanged"
    /**
     * Preference key under which MusicUtils.saveMusicAppName stores a package name.
     */
    const val MUSIC_LAST_APP_NAME = "music_last_app_name"

    @JvmStatic
    fun getBroadcastAction(context: Context): String {
        // The package name is appended directly with no separator, so each app gets its own action
        // string.
        return SEND_NOTIFICATION_BROADCAST + context.packageName
    }

}
