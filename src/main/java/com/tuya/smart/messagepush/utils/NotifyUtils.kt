/*
 * Helpers for notification-listener access and for the list of app types this device can support.
 * isNotificationListenerEnabled checks whether the application's package is among the enabled
 * notification listeners. openNotificationSettingPage sends the user to the screen where that
 * access is granted. getLocalSupportAppList builds type codes from telephony support and the
 * installed packages, and uses getMMSPackage for the messaging apps.
 */
package com.tuya.smart.messagepush.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.tuya.smart.api.MicroContext
import com.tuya.smart.messagepush.impl.AppPackage

import kotlin.jvm.JvmStatic

object NotifyUtils {

    @JvmStatic
    fun isNotificationListenerEnabled(): Boolean {
        val packageNames = NotificationManagerCompat.getEnabledListenerPackages(MicroContext.getApplication())
        return packageNames.contains(MicroContext.getApplication().packageName)
    }

    @JvmStatic
    fun openNotificationSettingPage(context: Activity, requestCode: Int): Boolean{
        try {
            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            context.startActivityForResult(intent, requestCode)
            return true
        } catch (e: Exception) {
            // Fallback when the standard settings action cannot be started: it targets the system
            // Settings activity for notification access directly. False means neither attempt
            // started an activity.
            try {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val cn = ComponentName("com.android.settings", "com.android.settings.Settings\$NotificationAccessSettingsActivity")
                intent.component = cn
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings")
                context.startActivityForResult(intent, requestCode)
                return true
            } catch (e1: Exception) {
                return false
            }
        }
    }



    @JvmStatic
    fun getLocalSupportAppList(context: Context): List<Int> {
        // Example: on a telephony device with only com.android.mms from the listed packages
        // installed, the result is the PHONE type, the MMS type, the types of any AppPackage
        // entries naming installed packages, and then the Order type.
        val infoList = ArrayList<Int>()
        try {
            // Phone is listed only when the device reports telephony hardware.
            if (context.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
                infoList.add(AppPackage.PHONE.type)
            }
            val installedPackageList: List<PackageInfo>? = context.packageManager?.getInstalledPackages(0)
            // A null package list gives an empty result, which also drops the phone entry added
            // above.
            if(installedPackageList == null) return emptyList()
            // A package with a null name maps to an empty string, which matches none of the names
            // being looked up.
            val installedPackageNameList = installedPackageList.map { item -> item.packageName ?: "" }
            val mmsPackageList = getMMSPackage()
            // MMS is reported once if any known messaging app is installed
            for (index in mmsPackageList.indices) {
                if(installedPackageNameList.contains(mmsPackageList[index]))  {
                    infoList.add(AppPackage.MMS.type)
                    break
                }
            }
            // Adds the type of each AppPackage entry whose package name is installed, in enum
            // order.
            AppPackage.values().forEach {
                if (installedPackageNameList.contains(it.packageName).not()) return@forEach
                infoList.add(it.type)
            }
            // Order is appended on every successful pass, whatever is installed.
            infoList.add(AppPackage.Order.type)
            return infoList
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Reached only after NameNotFoundException, and returns whatever types were collected
        // before it was thrown.
        return infoList
    }

    fun getMMSPackage(): ArrayList<String> {
        return arrayListOf("com.android.mms", "com.oneplus.mms", "com.samsung.android.messaging", "com.android.mms.service")
    }

}
