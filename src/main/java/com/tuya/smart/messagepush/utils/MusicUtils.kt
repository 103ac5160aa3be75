/*
 * Helpers that recognise music metadata in a notification bundle and remember which app last
 * reported music.
 */
package com.tuya.smart.messagepush.utils

import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.L

object MusicUtils {

    fun isMusicNotify(it: Bundle): Boolean {
        // Artist and album only need to be present as keys, but the track must be a non-empty
        // string.
        return it.containsKey(Constant.MUSIC_ARTIST) && it.containsKey(Constant.MUSIC_ALBUM) && !it.getString(Constant.MUSIC_TRACK).isNullOrEmpty()
    }

    fun saveMusicAppName(packageName: String) {
        // An empty name is ignored, so the previously stored value is kept.
        if (!TextUtils.isEmpty(packageName)) {
            L.d(Constant.TAG, "music app: $packageName")
            PreferencesUtil.set(Constant.MUSIC_LAST_APP_NAME, packageName)
        }
    }

}
