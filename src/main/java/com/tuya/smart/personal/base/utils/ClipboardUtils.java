/*
 * Copies a string to the system clipboard as plain text labelled "text". Nothing is written when
 * the clipboard service cannot be obtained.
 */
package com.tuya.smart.personal.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * @Desc : open method to copy text to clip board.
 *
 */
public class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copy(Context context, String copyText) {
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", copyText);
        if (clip != null) {
            clip.setPrimaryClip(clipData);
        }
    }

}
