/*
 * Lists package names of known music and audio apps. containsKey reports whether a given package
 * name is one of them, using an exact, case-sensitive comparison.
 */
package com.tuya.smart.messagepush.impl

import kotlin.jvm.JvmStatic

enum class MusicType(var packageName: String) {
    APP_WANG_YI_YUN("com.netease.cloudmusic"),
    APP_XI_MA_LA_YA("com.ximalaya.ting.android"),
    APP_KU_GOU("com.kugou.android"),
    APP_QQ_MUSIC("com.tencent.qqmusic"),
    MEDIA_CENTER("com.android.mediacenter"),
    APP_KU_WO("cn.kuwo.player"),
    APP_MI_GU("cmccwm.mobilemusic"),

    APP_MUSIC_HOMEMENG("com.huawei.mediacontroller"),//Music
    APP_XIAOMI("com.miui.player"),
    APP_OPPO("com.oppo.music"),
    APP_VIVO("com.android.bbkmusic"),

    APP_MUSIC_YOUTUBE("com.google.android.apps.youtube.music"),

    APP_MUSIC_AMAZON("com.amazon.mp3"),
    APP_MUSIC_SPOTIFY("com.spotify.music"),
    APP_MUSIC_APPLE("com.apple.android.music");

    companion object {

        /**
         * JvmStatic lets Java callers write MusicType.containsKey(...) without going through
         * Companion.
         */
        @JvmStatic
        fun containsKey(packageName: String): Boolean {
            // Checks the constants in order and returns true on the first exact match.
            values().forEach { music ->
                if (music.packageName == packageName) {
                    return true
                }
            }
            return false
        }
    }
}
