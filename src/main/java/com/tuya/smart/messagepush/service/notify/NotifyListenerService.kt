package com.tuya.smart.messagepush.service.notify

import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import com.tuya.smart.messagepush.utils.Constant
import com.tuya.smart.messagepush.utils.MusicUtils
import com.tuya.smart.messagepush.impl.NotifyType
import com.tuya.smart.messagepush.utils.NotifyMessageUtils

/**
 * The system's notification listener (granted in the notification access settings): hands each
 * posted notification's text to NotifyService as a broadcast inside the app.
 */
class NotifyListenerService : NotificationListenerService() {

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null || sbn.packageName == packageName) return
        val parsed = NotifyMessageUtils.parseContent(sbn)
        val content = parsed.first
        if (TextUtils.isEmpty(content)) return
        if (parsed.second == NotifyType.MUSIC) {
            MusicUtils.saveMusicAppName(sbn.packageName)
        }
        val intent = Intent(Constant.getBroadcastAction(this))
        intent.setPackage(packageName)
        intent.putExtra(Constant.NOTIFY_TYPE, parsed.second.name)
        intent.putExtra(Constant.PACKAGE_NAME, sbn.packageName)
        intent.putExtra(Constant.CONTENT, content)
        sendBroadcast(intent)
    }
}
