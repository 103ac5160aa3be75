/*
 * Sends media key presses and adjusts music-stream volume through the system AudioManager, using
 * one shared instance. Play and play-pause also call wakeupMusicApp. If nothing is playing, that
 * method starts a background thread. The thread waits, then launches a music app: either the
 * package saved in preferences, or the first app that can view audio. It waits again and sends
 * play-pause. The isOpenMusicApp flag and the mWakeupThread field are set on the caller's thread
 * and read or cleared on the worker, so only one wakeup runs at a time.
 */
package com.tuya.smart.messagepush.controller

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.messagepush.utils.NotifyUtils
import java.io.File

/**
 * Process-wide controller for media keys and music-stream volume; obtain it through getInstance().
 */
class AudioController {

    private val mContext: Context = MicroContext.getApplication()
    private val mAudioManager: AudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The context must be an Application instance, otherwise this cast throws during construction.
     */
    private val mPackageManager: PackageManager = (mContext as Application).packageManager

    /**
     * True while a wakeup is pending; blocks further wakeups until the worker clears it on any of
     * its exits.
     */
    private var isOpenMusicApp = false

    /**
     * The last worker started, kept so a still-running one is not replaced by a second thread.
     */
    private var mWakeupThread: Thread? = null

    companion object {

        /**
         * A down event followed by an up event forms one complete key press; sending only the down
         * event would leave the key held.
         */
        private fun sendKeyEvent(audioManager: AudioManager, keyCode: Int) {
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }

        /**
         * Synchronized lazy creation guarantees one controller even when the first calls come from
         * several threads at once.
         */
        private val sharedInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AudioController() }

        @JvmStatic
        fun getInstance(): AudioController = sharedInstance
    }

    fun musicPlay() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY)
        // Runs after the key is sent, so the play event gets the first chance to start playback
        // before any app is launched.
        wakeupMusicApp()
    }

    fun musicStop() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_STOP)
    }

    fun musicPlayPause() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        wakeupMusicApp()
    }

    fun musicPrevious() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    }

    fun musicNext() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_NEXT)
    }

    fun volumeDown() {

        // Moves the music stream one step down and shows the system volume panel.
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
        )
    }

    fun volumeUp() {
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * Read fresh on each access; it lies between 0 and maxVolume.
     */
    val currentVolume: Int
        get() = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    val maxVolume: Int
        get() = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    fun isMusicActive(): Boolean {
        return mAudioManager.isMusicActive
    }

    private fun wakeupMusicApp() {
        // Skips the wakeup if audio is already playing or another wakeup is still pending.
        if (!mAudioManager.isMusicActive && !isOpenMusicApp) {
            if (mWakeupThread == null || !mWakeupThread!!.isAlive) {
                isOpenMusicApp = true
                mWakeupThread = Thread(Runnable {
                    try {
                        // Three-second pause lets the play key start an app by itself before any
                        // launch is tried.
                        Thread.sleep(3 * 1000L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // Playback started on its own, so no app is launched; isOpenMusicApp is
                    // cleared on this return and on the next one.
                    if (mAudioManager.isMusicActive) {
                        isOpenMusicApp = false
                        return@Runnable
                    }
                    // Without notification-listener access the wakeup gives up and clears the
                    // flag.
                    if (!NotifyUtils.isNotificationListenerEnabled()) {
                        isOpenMusicApp = false
                        return@Runnable
                    }
                    // Package name stored under this preference key; it is used only if it is
                    // non-empty and currently installed.
                    val musicAppName = PreferencesUtil.getString("music_last_app_name")
                    if (!TextUtils.isEmpty(musicAppName) && isInstallApp(musicAppName)) {
                        try {
                            mContext.startActivity(mPackageManager.getLaunchIntentForPackage(musicAppName))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        val uri = Uri.fromFile(File(""))
                        intent.setDataAndType(uri, "audio/*")
                        val queryIntentActivities = mPackageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        //查看是否个存在可以应用来打开
                        val size = queryIntentActivities.size
                        if (size > 0) {
                            //openMusic
                            try {
                                // Launches the first resolved activity's app, in the order the
                                // package manager returns them. Launch errors are caught so the
                                // thread still reaches the play-pause step.
                                mContext.startActivity(mPackageManager.getLaunchIntentForPackage(queryIntentActivities[0].activityInfo.packageName))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    //打开应用后执行播放任务
                    try {
                        // A second three-second pause gives the launched app time to start before
                        // the toggle is sent.
                        Thread.sleep(3 * 1000L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                    // Cleared here and on the early returns, which makes the next wakeup possible again.
                    isOpenMusicApp = false
                })
                mWakeupThread?.start()
            }
        }
    }

    /**
     * Scans every installed package for an exact package-name match. An empty name or an empty
     * package list gives false.
     */
    private fun isInstallApp(musicAppName: String): Boolean {
        if (TextUtils.isEmpty(musicAppName)) {
            return false
        }
        val info = mPackageManager.getInstalledPackages(0)
        if (info.isEmpty()) {
            return false
        }
        val size = info.size
        for (i in 0 until size) {
            if (musicAppName == info[i].packageName) {
                L.d("MessagePush", "isInstallApp: $musicAppName")
                return true
            }
        }
        return false
    }
}
