/*
 * Extension helpers: one logs under the calling activity's class name, the other saves a bitmap as
 * a JPEG at quality 50 in the external cache directory under a timestamped name.
 */
package com.tuya.smart.tuyasmart_videocutter.helper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

fun Activity.log(message : String) {
    Log.d(this.javaClass.simpleName, message)
}

fun Bitmap.getFile(context : Context) : File {
    val baos = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 50, baos);
    val file = File(context.externalCacheDir.toString() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg")
    try {
        file.createNewFile()
        val fos = FileOutputStream(file)
        val input = ByteArrayInputStream(baos.toByteArray())
        // The in-memory JPEG is copied to the file in chunks of up to 100 KB.
        val b = ByteArray(1024 * 100)
        var n: Int
        do {
            n = input.read(b)
            if (n == -1) {
                break
            }
            fos.write(b, 0, n)
        } while (true)
        fos.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // On any exception the trace is only printed and the File is still returned, possibly empty or
    // never created.
    return file
}
