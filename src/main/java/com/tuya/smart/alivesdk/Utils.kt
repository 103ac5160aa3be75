/*
 * Unpacks the bundled alg_models.zip asset into the app's files directory and returns that
 * folder's path. A shared-preferences entry remembers which native algorithm version was last
 * seen, so the archive is only extracted again when the folder is missing or that version has
 * changed.
 */
package com.tuya.smart.alivesdk

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.File

class Utils {
    companion object {
        private const val TAG = "Utils"
        fun PrepareAlgModelPath(ctx: Context): String {
            val AlgModelPath = ctx.filesDir.absolutePath + "/alg_models"
            val AlgDir = File(AlgModelPath)
            val key = "alg_version"
            val preference: SharedPreferences =
                ctx.getSharedPreferences("alg_model_version", Context.MODE_PRIVATE)
            val cur_version = BridgeNative.get_alg_version()
            val pre_version = preference.getString(key, "0.0.0")
            // True when the stored version equals the native one; the branch below re-extracts
            // whenever this is false.
            val needUpdateCache = pre_version == cur_version
            Log.d(TAG, "PrepareAlgModelPath: algorithm version: $cur_version, previous version: $pre_version")
            if (!AlgDir.exists() || !needUpdateCache) {
                if (AlgDir.exists()) {
                    // Old models are removed first so that no files from an earlier version remain
                    // beside the new ones.
                    AlgDir.deleteRecursively()
                }
                Decompress.unzipFromAssets(ctx, "alg_models.zip", AlgModelPath)
            }
            // The version is saved after extraction, so a later call with the same version skips
            // unzipping.
            preference.edit().putString(key, BridgeNative.get_alg_version()).apply()
            return AlgModelPath
        }

        fun clearDir(dir: File) {
            if (dir.isDirectory && dir.exists()) {
                dir.deleteRecursively();
            }
        }
    }
}
