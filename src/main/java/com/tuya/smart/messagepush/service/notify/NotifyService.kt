package com.tuya.smart.messagepush.service.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tuya.smart.messagepush.impl.AppPackage
import com.tuya.smart.messagepush.impl.NotifyType
import com.tuya.smart.messagepush.impl.SystemPackage
import com.tuya.smart.messagepush.listener.ResultListener
import com.tuya.smart.messagepush.service.IService
import com.tuya.smart.messagepush.utils.Constant
import com.tuya.smart.messagepush.utils.MusicUtils

/**
 * Forwards the notifications that NotifyListenerService posts, music changes and volume changes to
 * the result listener.
 */
class NotifyService : IService {

    private var resultListener: ResultListener? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val listener = resultListener ?: return
            when (intent.action) {
                Constant.getBroadcastAction(context) -> {
                    val packageName = intent.getStringExtra(Constant.PACKAGE_NAME) ?: ""
                    val content = intent.getStringExtra(Constant.CONTENT) ?: ""
                    listener.onResult(content, toAppPackage(intent.getStringExtra(Constant.NOTIFY_TYPE), packageName), "")
                }
                Constant.VOLUME_CHANGED_ACTION -> listener.onResult("", AppPackage.Volume, "")
                else -> {
                    val extras = intent.extras ?: return
                    if (MusicUtils.isMusicNotify(extras)) {
                        listener.onResult(extras.getString(Constant.MUSIC_TRACK) ?: "", AppPackage.Music, "")
                    }
                }
            }
        }
    }

    /**
     * Music and volume notices go to their own packages; a known app to its own; any other app
     * that is not part of the system counts as an order notice.
     */
    fun toAppPackage(notifyType: String?, packageName: String): AppPackage {
        return when (notifyType?.let { NotifyType.getType(it) }) {
            NotifyType.MUSIC -> AppPackage.Music
            NotifyType.VOLUME -> AppPackage.Volume
            else -> {
                val appPackage = AppPackage.getAppPackage(packageName)
                if (appPackage == AppPackage.NONE && packageName.isNotEmpty() && !SystemPackage.containsKey(packageName)) {
                    AppPackage.Order
                } else {
                    appPackage
                }
            }
        }
    }

    override fun startService(context: Context) {
        if (registered) return
        val filter = IntentFilter()
        filter.addAction(Constant.VOLUME_CHANGED_ACTION)
        filter.addAction(Constant.MUSIC_META_CHANGED)
        filter.addAction(Constant.MUSIC_QUEUE_CHANGED)
        filter.addAction(Constant.MUSIC_PLAY_STATE_CHANGED)
        filter.addAction(Constant.MUSIC_PLAY_BACK_COMPLETE)
        filter.addAction(Constant.MUSIC_SPOTIFY_ACTIVE)
        filter.addAction(Constant.MUSIC_MIUI_META_CHANGED)
        filter.addAction(Constant.MUSIC_MEDIA_CENTER_PLAY_STATE_CHANGED)
        // music players broadcast from other apps, so the receiver is exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            context.registerReceiver(receiver, IntentFilter(Constant.getBroadcastAction(context)), Context.RECEIVER_NOT_EXPORTED)
        } else {
            filter.addAction(Constant.getBroadcastAction(context))
            context.registerReceiver(receiver, filter)
        }
        registered = true
    }

    override fun stopService(context: Context) {
        if (!registered) return
        context.unregisterReceiver(receiver)
        registered = false
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }
}
