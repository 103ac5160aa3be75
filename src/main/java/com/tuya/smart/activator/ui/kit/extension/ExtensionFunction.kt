/*
 * Kotlin extension helpers for resource lookup, dp/px conversion, permission and GPS checks,
 * launching or finishing activities, Wi-Fi band tests and building hotspot name patterns for
 * access-point pairing. Most activity helpers act only when the receiver Context is an Activity
 * and otherwise do nothing. The @JvmName wrappers expose some extensions as plain functions for
 * Java callers. getSuitableAPList merges names from the target category with a configured default
 * that a packaged config entry can replace.
 */
package com.tuya.smart.activator.ui.kit.extension

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tuya.smart.activator.ui.kit.R
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.AssetsUtils
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.utils.ActivityUtils

/**
 * 颜色资源id转颜色值
 */
fun Int.res2Color(ctx: Context): Int {
    return ContextCompat.getColor(ctx, this)
}

/**
 * 字符串资源id转字符串
 */
fun Int.res2String(ctx: Context): String {
    return ctx.resources.getString(this)
}

@JvmName("res2StringOf")
fun res2String(resId: Int, ctx: Context): String = resId.res2String(ctx)

/**
 * 布尔资源id转布尔值
 */
fun Int.res2Bool(ctx: Context): Boolean {
    return ctx.resources.getBoolean(this)
}

/**
 * dp转px
 */
fun Float.dp2px(ctx: Context): Int {
    // toInt truncates toward zero, so 1.5f at density 2.75 gives 4.125, which becomes 4 px.
    return (this * ctx.resources.displayMetrics.density).toInt()
}

/**
 * dp转px
 */
fun Int.dp2px(ctx: Context): Int {
    return (this * ctx.resources.displayMetrics.density).toInt()
}

/**
 * px转dp
 */
fun Int.px2dp(ctx: Context): Float {
    // Float division with no rounding, so 3 px at density 2.0 gives 1.5 dp.
    return this / ctx.resources.displayMetrics.density
}

fun TextView.setTextColorByResource(resId: Int) {
    setTextColor(resId.res2Color(context))
}

fun Context.hasPermission(permission: String): Boolean {
    return PermissionUtil.checkSinglePermission(permission, this)
}

@JvmName("hasPermissionOf")
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

fun PermissionUtil.checkLocationPermission(
    context: Context,
    onSuccess: () -> Unit,
    onFail: () -> Unit
) {
    val hasFineLocation = context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    // On S and later, both fine and coarse location must be granted; on earlier versions only fine
    // location is checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val hasCoarseLocation = context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (hasFineLocation && hasCoarseLocation) {
            onSuccess()
        } else {
            onFail()
        }
    } else {
        if (hasFineLocation) {
            onSuccess()
        } else {
            onFail()
        }
    }
}

fun Context.isGpsOpen(): Boolean {
   return PermissionUtil.checkSystemGPSLocation(this)
}

fun Context.getScreenWidth() : Int {
    return resources.displayMetrics.widthPixels
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int) {
    startActivityForResult(Intent(context, T::class.java), requestCode)
}

inline fun <reified T : Activity> Context.startActivity() {
    if (this is Activity) {
        startActivity(Intent(this, T::class.java))
    } else {
        // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added.
        startActivity(Intent(this, T::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }
}

inline fun <reified T : Activity> Context.startActivityForResult(requestCode: Int) {
    // Only an Activity can receive results, so any other context makes this a silent no-op.
    if (this is Activity) {
        startActivityForResult(Intent(this, T::class.java), requestCode)
    }
}

/**
 * 通过类来启动所在的Activity
 */
fun <T> Context.startActivityNoArgs(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
}

/**
 * 安全类型转换，都是Any对象
 */
inline fun <reified T> Any.safelyCast(): T? = this as? T

/**
 * 是不是5GHz
 */
fun Int.is5GHz() : Boolean {
    // Inclusive bounds: 4901 and 5899 return true, while 4900 and 5900 return false.
    return this in 4901..5899
}

/**
 * 是不是2.4GHz
 */
fun Int.is24GHz() : Boolean {
    // Inclusive bounds: 2412 returns true, while 2400 and 2500 return false.
    return this in 2401..2499
}

fun Context.startActivityWithAnim(intent: Intent, direction: Int = 0, finish: Boolean = false) {
    if (this is Activity) {
        ActivityUtils.startActivity(this, intent, direction, finish)
    }
}

fun Context.startActivityForResultWithAnim(intent: Intent, requestCode: Int = -1, direction: Int = 0, finish: Boolean = false) {
    if (this is Activity) {
        ActivityUtils.startActivityForResult(this, intent, requestCode, direction, finish)
    }
}

/**
 * 关闭 Activity
 */
fun Context.finishActivity() {
    if (this is Activity) {
        finish()
    }
}

@JvmName("finishActivityOf")
fun finishActivity(context: Context) = context.finishActivity()

@SuppressLint("NewApi")
fun Context.isApkInDebug(): Boolean {
    return try {
        // Any exception while reading the application flags is reported as not debuggable.
        applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }
}

fun Context.getSuitableAPList(): List<String> {
    val res = mutableListOf<String>()

    val targetCategory = ActivatorContext.targetActivatorCategory
    if(targetCategory != null && targetCategory.display != null){
        // 从category获取配网信息
        val displayBean = targetCategory.display
        val hotspotInfo = displayBean.hotspotName
        if (!TextUtils.isEmpty(hotspotInfo)) {
            // Splits on a literal '|' and drops trailing empty pieces, so "A|B|" adds A-XXXX and
            // B-XXXX.
            val tmpList: Array<String> = hotspotInfo!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (curSSID in tmpList) {
                res.add("$curSSID-XXXX")
            }
        }
    }

    // 从assets配置获取
    val assetsConfig = AssetsUtils.getDataFromAssets(this, "asset_resource.json")
    // The assets value wins when present; otherwise the theme attribute is read and the TypedArray
    // is recycled right after getString.
    var originSSID = when {
        assetsConfig.ap_mode_ssid != null -> assetsConfig.ap_mode_ssid
        else -> {
            val attr = obtainStyledAttributes(intArrayOf(R.attr.ap_default_ssid))
            attr.getString(0).also {
                attr.recycle()
            }
        }
    }
    //默认assssid 从packcage配置文件中获取
    originSSID = PackConfig.getString("ap_mode_ssid", originSSID)
    if (TextUtils.isEmpty(originSSID)) {
        // The fixed fallback pattern is added only when neither the category nor any config
        // produced a name.
        if (res.isEmpty()) {
            res.add("SmartLife-XXXX")
        }
    } else {
        val tmpList: Array<String> = originSSID!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (curSSID in tmpList) {
            // Skips patterns already taken from the category, so category "A" plus config "A|B"
            // yields [A-XXXX, B-XXXX] in that order.
            if (!res.contains("$curSSID-XXXX"))
                res.add("$curSSID-XXXX")
        }
    }

    return res
}
