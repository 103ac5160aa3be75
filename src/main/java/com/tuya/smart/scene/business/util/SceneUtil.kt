/*
 * Builds rounded, colour-backed icon bitmaps behind an in-memory cache, tints bitmaps white, and
 * sends scene create and edit requests to screens of the device, condition or action service from
 * MicroServiceUtil. getBitmap first looks in an LruCache keyed by cover colour plus the source
 * bitmap's hash code; on a miss it renders through roundBitmapByShader and stores the result. The
 * launch methods switch on a numeric type, an action string, an entity type or an executor and
 * forward to the matching service. Each service call uses a safe call, so a null service means
 * nothing is launched. The edit paths first check for deleted, missing, empty or offline devices
 * and return, often with a toast, instead of launching.
 */
package com.tuya.smart.scene.business.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.Shader
import android.util.LruCache

import androidx.activity.result.ActivityResultLauncher

import com.tuya.smart.scene.business.R
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.constant.SceneType
import com.tuya.smart.scene.model.constant.pushTypeArray
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

object SceneUtil {

    /**
     * Runtime.maxMemory is in bytes, so dividing by 1024 gives the heap limit in kilobytes, the
     * unit the cache sizes in.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

    /**
     * One eighth of the heap; for example, a 256 MB heap gives 262144 KB and a 32768 KB cache.
     */
    private val cacheSize = maxMemory / 8

    private val mLruCache: LruCache<String, Bitmap> =
        object : LruCache<String, Bitmap>(cacheSize.coerceAtLeast(4096)) {
            override fun sizeOf(
                key: String?,
                value: Bitmap
            ): Int {
                // Reports each entry in kilobytes to match the cache's maximum size, so a 100x100
                // ARGB_8888 bitmap of 40000 bytes counts as 39 after integer division.
                return value.byteCount / 1024
            }
        }

    /**
     * Returns null for a null source. The cache key holds only coverColor and the source's hash
     * code, so a later call with the same colour and bitmap but a different dstSize or radius gets
     * the bitmap cached first.
     */
    fun getBitmap(dstSize: Int, radius: Int, coverColor: Int, fontBitmap: Bitmap?): Bitmap? {
        var bitmap = fontBitmap
        if (bitmap == null) return null
        val bitId = bitmap.hashCode()
        // The key is the colour and the hash code written out one after the other; for example,
        // colour -1 and hash 12345 give "-112345".
        val bitmapCache = mLruCache.get("" + coverColor + bitId)
        if (bitmapCache != null) {
            return bitmapCache
        }
        // The output is always square, dstSize by dstSize.
        bitmap = roundBitmapByShader(dstSize, dstSize, radius, coverColor, bitmap)
        if (bitmap != null) {
            mLruCache.put("" + coverColor + bitId, bitmap)
        }
        return bitmap
    }

    /**
     * Paints a rounded rectangle filled with colorCover, then draws fontBitmap scaled into the
     * middle of it; returns null only for a null fontBitmap.
     */
    private fun roundBitmapByShader(
        outWidth: Int,
        outHeight: Int,
        radius: Int,
        colorCover: Int,
        fontBitmap: Bitmap?
    ): Bitmap? {
        var fontBitmap = fontBitmap
        if (fontBitmap == null) return null
        val bitmapAvatar =
            Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        // The solid colour bitmap only feeds the shader, so the rounded rectangle drawn below is
        // filled with colorCover.
        bitmapAvatar.eraseColor(colorCover)
        val bitmapShader = BitmapShader(
            bitmapAvatar,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        // The target bitmap starts fully transparent, so the area outside the rounded corners
        // stays transparent.
        val targetBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        // 得到画布
        val canvas = Canvas(targetBitmap)
        val paint = Paint()
        // Anti-aliasing smooths the curved edges of the corners.
        paint.isAntiAlias = true
        paint.shader = bitmapShader
        /**
         * 参数 1：绘图所在区域
         * 参数 2,3：x 和 y 方向上的圆角半径
         * 参数 4：绘制圆角矩形的画笔
         */
        canvas.drawRoundRect(
            RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()),
            radius.toFloat(),
            radius.toFloat(),
            paint
        )
        val rectF = RectF()
        // The inset is 15% on each side, so for a 100 px output the icon fills 15..85 on both
        // axes, a 70x70 area.
        rectF.left = outWidth * 0.15f
        rectF.top = outHeight * 0.15f
        rectF.right = outWidth * 0.85f
        rectF.bottom = outHeight * 0.85f
        // A null source rectangle scales the whole fontBitmap to fill rectF, stretching it if its
        // aspect ratio is not square.
        canvas.drawBitmap(fontBitmap, null, rectF, null)
        return targetBitmap
    }

    /**
     * Returns a new bitmap of the same size in which every non-transparent pixel of source is
     * white. SRC_ATOP keeps each pixel's alpha, so the shape stays the same and the source is left
     * unchanged.
     */
    fun getBitmapWithColorFilter(source: Bitmap): Bitmap {
        val targetBitmap = Bitmap.createBitmap(
            source.width,
            source.height,
            Bitmap.Config.ARGB_8888
        )
        // 得到画布
        val canvas = Canvas(targetBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.colorFilter =
            PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return targetBitmap
    }

    /**
     * Types not listed in the branches fall through and launch nothing.
     */
    fun launchCreateCondition(conditionType: Int, context: Context) {
        when (conditionType) {
            // device conditions
            1,
            11,
            -> {
                // Both device types reach the same chooser; conditionType is passed on to tell
                // them apart.
                MicroServiceUtil.getDeviceService()?.launchDeviceChooseActivity(context, conditionType)
            }
            // timer
            6 -> {
                MicroServiceUtil.getConditionService()?.launchTimerActivity(context)
            }
            // weather
            3 -> {
                MicroServiceUtil.getConditionService()?.launchWeatherListActivity(context)
            }
            // geofencing
            10 -> {
                MicroServiceUtil.getConditionService()?.launchGeofencingModeActivity(context,)
            }
        }
    }

    /**
     * Unknown action strings launch nothing. gwId is used only for "dpIssue", and resultLauncher
     * goes to all four screens so the caller can receive their result.
     */
    fun launchCreateAction(actionType: String, context: Context, gwId: String? = null, resultLauncher: ActivityResultLauncher<Intent>? = null) {
        when (actionType) {
            "ruleTrigger" -> {
                MicroServiceUtil.getActionService()?.launchLinkageTypeListActivity(context, resultLauncher)
            }
            "delay" -> {
                MicroServiceUtil.getActionService()?.launchDelayActivity(context, resultLauncher = resultLauncher)
            }
            "appPushTrigger" -> {
                MicroServiceUtil.getActionService()?.launchMessagePushActivity(context, resultLauncher = resultLauncher)
            }
            "dpIssue" -> {
                MicroServiceUtil.getDeviceService()?.launchDeviceChooseActivity(context, gwId = gwId, resultLauncher = resultLauncher)
            }
        }
    }

    /**
     * index is passed to each edit screen, presumably to say which condition in the caller's list
     * is being edited.
     */
    fun launchEditCondition(condition: SceneCondition, context: Context, index: Int) {
        when (condition.entityType) {
            // Type 99 is matched here so that it does nothing, rather than falling into the device
            // branch; 9 and 23 below work the same way.
            99 -> {}
            // weather
            3,
            16 -> {
                // Types 3 and 16 both open the weather detail screen, which receives the
                // condition's entitySubIds.
                MicroServiceUtil.getConditionService()?.launchWeatherDetailActivity(context, condition.entitySubIds, index)
            }
            // geofencing
            10 -> {
                MicroServiceUtil.getConditionService()?.launchGeofencingModeActivity(context, index)
            }
            9, 23 -> {
            }
            // timer
            6 -> {
                MicroServiceUtil.getConditionService()?.launchTimerActivity(context, index)
            }
            // lock member
            11 -> {
                MicroServiceUtil.getConditionService()?.launchLockMemberActivity(context, index = index)
            }
            // device conditions
            else -> {
                // A condition marked with isDevDelMark shows a toast and never opens the detail
                // screen.
                if (condition.isDevDelMark) {
                    val str = context.getString(R.string.ty_scene_device_remove_tip)
                    UIUtil.showToast(context, str)
                    return
                }
                // A null entityId is looked up as the empty string. If no device is found, the
                // method returns silently; the device itself is not used beyond this check.
                DeviceUtil.getDevice(condition.entityId ?: "") ?: return
                MicroServiceUtil.getDeviceService()?.launchDeviceConditionDetailActivity(context, index)
            }
        }
    }

    /**
     * when tests the branches from top to bottom, so the fixed executor strings are matched before
     * the pushTypeArray membership test.
     */
    fun launchEditAction(action: SceneAction, context: Context, index: Int) {
        when (action.actionExecutor) {
            "ruleTrigger" -> {
                // "ruleTrigger" opens the linkage chooser for manual scenes, while enable and
                // disable open it for automations.
                MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(context, SceneType.SCENE_TYPE_MANUAL)
            }
            "ruleEnable",
            "ruleDisable" -> {
                MicroServiceUtil.getActionService()?.launchChooseLinkageActivity(context, SceneType.SCENE_TYPE_AUTOMATION)
            }
            in pushTypeArray -> {
                MicroServiceUtil.getActionService()?.launchMessagePushActivity(context)
            }
            "delay" -> {
                MicroServiceUtil.getActionService()?.launchDelayActivity(context, index)
            }
            "irIssueVii" -> {
                // A null entityId ends the method here, which also lets the lookup and launch
                // below use entityId as non-null.
                action.entityId ?: return
                val device: DeviceBean? = DeviceUtil.getDevice(action.entityId)
                // The panel opens only when the device exists and context is an Activity;
                // otherwise the method returns without a message.
                if (device == null || context !is Activity) {
                    return
                }
                DeviceUtil.launchPanel(context, action.entityId, null, action, index)
            }
            else -> {
                // Deleted devices show a toast and stop, before any group or device lookup.
                if (action.isDevDelMark) {
                    val str = context.getString(R.string.ty_scene_device_remove_tip)
                    UIUtil.showToast(context, str)
                    return
                }
                if (action.actionExecutor == "deviceGroupDpIssue") {
                    // entityId is parsed as a Long group id. A null id looks up group 0, and a
                    // non-numeric id makes toLong throw NumberFormatException.
                    val deviceGroup: GroupBean? = DeviceUtil.getGroupDevice(action.entityId?.toLong() ?: 0)
                    if (deviceGroup == null) {
                        return
                    }
                    // A group with no devices shows a toast instead of opening the action screen.
                    if (deviceGroup.deviceNum <= 0) {
                        val str = context.getString(R.string.group_no_device)
                        UIUtil.showToast(context, str)
                        return
                    }
                } else {
                    val device: DeviceBean = DeviceUtil.getDevice(action.entityId ?: "") ?: return
                    // Only an offline ZigBee sub-device is blocked; other offline devices still
                    // reach the detail screen.
                    if (device.isZigBeeSubDev && !device.isOnline ) {
                        val str = context.getString(R.string.scene_zigbee_offline)
                        UIUtil.showToast(context, str)
                        return
                    }
                }
                // Reached only after the group or device checks above have passed.
                MicroServiceUtil.getDeviceService()?.launchDeviceActionDetailActivity(context, index, action)
            }
        }
    }

}
