/*
 * Top-level helpers, exposed to Java as NetDiagnosisUtils, for tinting drawables, reading the
 * app's version name, and sending diagnosis text out by clipboard, email or a fixed share screen.
 * Clipboard, email and share failures are reported with a toast instead of being thrown.
 */
@file:JvmName("NetDiagnosisUtils")

package com.tuya.netdiagnosis.statusbar

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.graphics.drawable.DrawableCompat
import com.tuya.netdiagnosis.R
import com.tuya.smart.uispecs.component.toast.TYToast

/**
 * Applies one color to every state through a DrawableCompat wrapper, then returns the drawable
 * that was passed in.
 */
fun tintDrawable(drawable: Drawable, color: Int): Drawable {
    DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(color))
    return drawable
}

fun getAppVersionName(context: Context): String {
    // 获取packagemanager的实例
    val packageManager = context.applicationContext.packageManager
    // getPackageName()是当前应用的包名
    val packInfo: PackageInfo = packageManager.getPackageInfo(context.applicationContext.packageName, 0)
    return packInfo.versionName
}

fun copyToClipboard(context: Context, content: String) {
    val cbm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    try {
        cbm.setPrimaryClip(ClipData.newPlainText("text", content))
        TYToast.show(context, context.getString(R.string.copy_2_clipboard))
    } catch (e: Throwable) {
        TYToast.show(context, e.message ?: "error")
    }
}

fun sendEmail(context: Context, content: String, email: String?) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:") // only email apps should handle this
        // With no address the recipient extra is left out, so the user fills it in within the
        // email app.
        email?.run {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
        putExtra(Intent.EXTRA_CC, arrayOf(""))
        putExtra(Intent.EXTRA_BCC, arrayOf(""))
        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.network_diagnosis_log))
        putExtra(Intent.EXTRA_TEXT, content)
    }
    try {
        // Wrapping the intent in a chooser lets the user pick among the apps that accept the
        // mailto intent.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_client)))
    } catch (ex: ActivityNotFoundException) {
        TYToast.show(context, context.getString(R.string.no_email_client))
    }
}

// 文本通过微信的图片分享界面发送
fun shareToWeChat(context: Context, content: String) {
    val intent = Intent().apply {
        // The explicit component targets one package's share screen. If that app is not installed,
        // startActivity throws ActivityNotFoundException and a toast is shown instead.
        component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        action = Intent.ACTION_SEND
        type = "image/*"
        putExtra(Intent.EXTRA_TEXT, content)
    }
    try {
        context.startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        TYToast.show(context, context.getString(R.string.no_wechat_client))
    }
}
