/*
 * Asks the user to allow storage access and, if they confirm, opens the system details screen for
 * this app. showPermissionDialog builds the prompt from a string resource formatted with the
 * launcher app's name, then shows it. The dialog's button callback passes the pressed button to
 * openAppSetting. Each step reads reactContext.currentActivity on its own, so each does nothing
 * when no activity is attached at that moment.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.api.MicroContext
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.R
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.DialogUtil

class DialogHelper constructor(private val reactContext: ReactApplicationContext) {

    fun showPermissionDialog() {
        val tip = CommonUtil.formatString(
            MicroContext.getApplication().resources.getString(R.string.pps_open_storage),
            MicroContext.getLauncherApplicationAgent().appName
        )
        reactContext.currentActivity?.apply {
            DialogUtil.simpleSmartDialog(
                this,
                tip
            ) { _, which -> openAppSetting(which) }
        }
    }


    private fun openAppSetting(whichButton: Int) {
        // 1: confirm button of the smart dialog
        if (whichButton == 1) {
            reactContext.currentActivity?.let {
                val localIntent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                // The details-settings action needs a package: scheme URI naming this app's
                // package to know which page to open.
                val packageUri = Uri.fromParts("package", it.packageName, null)
                localIntent.data = packageUri
                it.startActivity(localIntent)
            }
        }
    }
}
