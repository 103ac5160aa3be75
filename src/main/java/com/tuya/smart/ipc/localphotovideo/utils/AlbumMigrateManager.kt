/*
 * Moves camera photos and videos from per-device folders under the external storage root into the
 * media store, and records for each device when nothing is left to move. isNeedMigrateIPCAlbum and
 * isNeedMigrateAlbum decide whether a device still has files to move. They look at a saved
 * preference flag, the Android version, legacy storage mode, storage permission and the files
 * actually present. startMigrateIPCAlbum picks the current home's "sp" category devices that
 * qualify and, on an I/O thread, runs startMigrateAlbum for each one. That method hands every file
 * to the shared MediaStoreManager and counts the save callbacks to know when the device is done;
 * cancelMigrateAlbum cancels the manager's tasks.
 */
package com.tuya.smart.ipc.localphotovideo.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.camera.base.HomeDataManagerUtil
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.SharedPreferencesUtil
import com.tuya.smart.camera.utils.permission.PermissionChecker

import java.io.File

/**
 * A singleton, so every caller shares one MediaStoreManager and cancelMigrateAlbum reaches tasks
 * started from anywhere.
 */
object AlbumMigrateManager {

    private const val TAG = "AlbumMigrateManager"

    private val mediaStoreManager = MediaStoreManager()


    /**
     * 是否需要迁移本地相册文件
     */
    fun isNeedMigrateIPCAlbum(): Boolean {
        val homeId = FamilyManagerUtils.getCurrentHomeId()
        val mHomeBean = HomeDataManagerUtil.getDataInstance()?.getHomeBean(homeId)
        // Returns true at the first "sp" device that still needs migrating; a null home bean or
        // device list falls through to false.
        mHomeBean?.deviceList?.filter { deviceBean ->
            deviceBean?.productBean?.category == "sp"
        }?.forEach { deviceBean ->
            if (isNeedMigrateAlbum(deviceBean.devId)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否需要迁移本地相册文件
     */
    fun isNeedMigrateAlbum(deviceId: String?): Boolean {
        // A null id never needs migrating.
        return if (deviceId != null) {
            if (isFinishedMigrateAlbum(deviceId)) return false
            // Migration applies only on API 30 (Android 11) and later while the app still runs
            // with legacy external storage; otherwise it returns false without setting the
            // finished flag, so the check repeats next time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageLegacy()) {
                // Missing storage permission also returns false and leaves the flag unset, so the
                // device is checked again once permission is granted.
                if (!PermissionChecker.hasStoragePermission()) return false
                //检查是否有图片
                val isNeedMigratePhoto = File(getPhotoAlbumDir(deviceId)).listFiles()?.any {
                    checkIsImageFile(it.path)
                } ?: false
                if (isNeedMigratePhoto) return true

                //检查是否有视频
                val isNeedMigrateVideo = File(getVideoAlbumDir(deviceId)).listFiles()
                    ?.firstOrNull { checkIsVideoFile(it.path) } != null
                //告知不需要继续迁移相册了
                if (!isNeedMigrateVideo) {
                    finishMigrateAlbum(deviceId)
                }
                return isNeedMigrateVideo
            } else {
                false
            }
        } else false
    }

    private fun finishMigrateAlbum(devId: String) {
        if (TextUtils.isEmpty(devId)) return
        // The preference key is the device id followed by "_migrateAlbum"; isFinishedMigrateAlbum
        // reads the same key.
        SharedPreferencesUtil.set("${devId}_migrateAlbum", true)
    }

    private fun isFinishedMigrateAlbum(devId: String): Boolean {
        // An empty id is treated as already migrated, so it is never scanned.
        if (TextUtils.isEmpty(devId)) return true
        return SharedPreferencesUtil.get("${devId}_migrateAlbum")
    }

    /**
     * Re-runs isNeedMigrateAlbum first, so a device that is already flagged as finished or lacks
     * permission is skipped and finishCallBack is not called for it.
     */
    internal fun startMigrateAlbum(
        context: Context,
        deviceId: String?,
        finishCallBack: () -> Unit
    ) {
        if (deviceId == null) return
        if (!isNeedMigrateAlbum(deviceId)) return
        val devId = deviceId
        //处理图片
        var sum = 0
        // sum counts the files listed in both folders, and num counts save callbacks from either
        // folder, successful or not. For example, 3 photos and 2 videos give sum 5, and the fifth
        // onResult calls finishCallBack; finishCallBack is reached only through a save callback.
        var num = 0
        val photoFiles = File(getPhotoAlbumDir(devId)).listFiles()
            ?.filter { checkIsImageFile(it.path) }
        val videoFiles = File(getVideoAlbumDir(devId)).listFiles()
            ?.filter { checkIsVideoFile(it.path) }
        photoFiles?.let {
            sum += it.size
        }
        videoFiles?.let {
            sum += it.size
        }
        photoFiles?.forEach {
            // Photos go to a relative path that mirrors the legacy "Camera/<devId>" folder, with
            // isKeepSourceFile set to false.
            mediaStoreManager.saveImageFileIntoDCIM(
                context = context,
                filePath = it.absolutePath,
                relativePath = "Camera/$devId",
                mimeType = "image/jpeg",
                isKeepSourceFile = false,
                callBack = object : MediaStoreManager.ISaveFileIntoDCIMCallback {
                    override fun onResult(success: Boolean, message: String?) {
                        num++
                        L.i(TAG, "$devId migrating photo :$num/$sum, ${it.name}")
                        if (num >= sum) {
                            finishCallBack()
                        }
                    }
                }
            )
        }
        videoFiles?.forEach {
            // Videos go under "Camera/Thumbnail/<devId>", mirroring the layout that
            // getVideoAlbumDir reads from.
            mediaStoreManager.saveVideoFileIntoDCIM(
                context = context,
                filePath = it.absolutePath,
                relativePath = "Camera/Thumbnail/$devId",
                mimeType = "video/mp4",
                isKeepSourceFile = false,
                callBack = object : MediaStoreManager.ISaveFileIntoDCIMCallback {
                    override fun onResult(success: Boolean, message: String?) {
                        num++
                        L.i(TAG, "$devId migrating video :$num/$sum, ${it.name}")
                        if (num >= sum) {
                            finishCallBack()
                        }
                    }
                }
            )
        }
    }

    /**
     * Delegates to cancelAllTask on the shared MediaStoreManager, so it covers migrations started
     * by any caller.
     */
    fun cancelMigrateAlbum() {
        mediaStoreManager.cancelAllTask()
    }

    fun startMigrateIPCAlbum(
        context: Context,
        progress: (String) -> Unit,
        finishCallBack: () -> Unit
    ) {
        // The device list is filtered on the calling thread before the work moves to the I/O pool;
        // when no device qualifies, neither progress nor finishCallBack is called.
        if (!isNeedMigrateIPCAlbum()) return
        val homeId = FamilyManagerUtils.getCurrentHomeId()
        val mHomeBean = HomeDataManagerUtil.getDataInstance()?.getHomeBean(homeId)
        val needMigrateAlbumList = mHomeBean?.deviceList?.filter { deviceBean ->
            deviceBean?.productBean?.category == "sp"
        }?.filter { deviceBean ->
            isNeedMigrateAlbum(deviceBean?.devId)
        }
        // Devices are started in list order on an I/O thread, and each device's completion is
        // posted to the UI thread before progress and finishCallBack run.
        ThreadEnv.io().execute {
            needMigrateAlbumList?.forEachIndexed { index, deviceBean ->
                L.i(TAG, "${deviceBean.name}(${deviceBean.devId}) migrate album start")
                startMigrateAlbum(context, deviceBean?.devId) {
                    ThreadEnv.ui().execute {
                        // Progress reports the zero-based index: for three devices, the finishing
                        // ones report "0/3", "1/3" and "2/3". finishCallBack runs when the device
                        // at index 2 (size − 1) reports, regardless of the order in which the
                        // others finish.
                        progress("$index/${needMigrateAlbumList.size}")
                        L.i(TAG, "${deviceBean.name}(${deviceBean.devId}) migrate album end")
                        if (index >= needMigrateAlbumList.size - 1) {
                            L.i(TAG, "all migrate album finish")
                            finishCallBack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Legacy photo folder: the external storage root followed by /Camera/<devId>.
     */
    fun getPhotoAlbumDir(devId: String): String {
        return "${Environment.getExternalStorageDirectory().absolutePath}/Camera/$devId"
    }

    /**
     * Videos sit in a Thumbnail subfolder of the same Camera root.
     */
    fun getVideoAlbumDir(devId: String): String {
        return "${Environment.getExternalStorageDirectory().absolutePath}/Camera/Thumbnail/$devId"
    }

    private fun checkIsImageFile(fileName: String): Boolean {
        // The extension is the text after the last dot, lowercased; with no dot, lastIndexOf gives
        // -1, so the whole path is compared. For example, "/Camera/x/IMG_1.JPG" yields "jpg".
        val fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()
        return fileEnd == "jpeg" || fileEnd == "png" || fileEnd == "jpg"
    }

    private fun checkIsVideoFile(fileName: String): Boolean {
        // Only the mp4 extension, in any letter case, counts as video.
        val fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1).lowercase()
        return fileEnd == "mp4"
    }

}
