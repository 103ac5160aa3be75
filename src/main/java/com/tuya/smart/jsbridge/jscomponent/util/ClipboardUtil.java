/*
 * Writes plain text to the system clipboard and reads text back from it, through the
 * ClipboardManager service of the given context.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * 将文字保存到剪切板
     *
     * @param context context
     * @param text    text
     */
    public static void writeToClipboard(Context context, String text) {
        // The clip has a null label and only the text, and it replaces the current primary clip.
        final ClipData clipdata = ClipData.newPlainText(null, text);
        final ClipboardManager clipboard = getClipboardService(context);
        clipboard.setPrimaryClip(clipdata);
    }

    /**
     * 从剪切板中读取文字
     *
     * @param context context
     * @return 读取的结果
     */
    public static String readFromClipBoard(Context context) {
        String clipBoardText = "";
        ClipboardManager clipboard = getClipboardService(context);
        ClipData clipData = clipboard.getPrimaryClip();
        // Returns an empty string, never null, when there is no clip or the clip has no items.
        if (clipData == null || clipData.getItemCount() < 1) {
            return clipBoardText;
        }
        // Only the first item is read. Appending to the empty string turns its CharSequence into a
        // String, and an item with no text, such as a URI, leaves the result empty.
        ClipData.Item text = clipboard.getPrimaryClip().getItemAt(0);
        if (text.getText() != null) {
            clipBoardText += text.getText();
        }
        return clipBoardText;
    }

    public static ClipboardManager getClipboardService(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
