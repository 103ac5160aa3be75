/*
 * Single digest helper; any input gives a 16-byte MD5, which NO_WRAP Base64 turns into a
 * 24-character string ending in "==".
 */
package com.tuya.smart.transferpeertopeer

import android.util.Base64
import java.security.MessageDigest

/** Digests for the P2P session's credentials. */
object MD5Utils {
    /** The MD5 of the text's UTF-8 bytes, Base64-encoded (no line breaks). */
    fun md5AsBase64(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }
}
