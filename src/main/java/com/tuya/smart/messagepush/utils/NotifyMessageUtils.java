/*
 * Pulls readable text out of a posted status bar notification and labels how it was found.
 * parseContent tries the ticker text, then the title and text extras, then the actions held inside
 * the notification's RemoteViews, and stops at the first non-empty result. The package name can
 * then override the label to MUSIC or VOLUME. parseExtras keeps the last message and its time in
 * static fields so it can drop a repeat of the same text.
 */
package com.tuya.smart.messagepush.utils;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.messagepush.impl.AppPackage;
import com.tuya.smart.messagepush.impl.MusicType;
import com.tuya.smart.messagepush.impl.NotifyType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class NotifyMessageUtils {
    /**
     * Time and text of the last message parseExtras accepted, shared across all notifications.
     */
    private static long lastTime = 0;
    private static String lastMessage = null;

    /***
     *  解析内容
     */
    public static Pair<String, NotifyType> parseContent(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        String content = parseTickerText(sbn);
        NotifyType notifyType = NotifyType.TICKER_TEXT;
        // If every source is empty, the label still ends as INVOKE and the content is empty or
        // null.
        if (TextUtils.isEmpty(content)) {
            content = parseExtras(sbn);
            notifyType = NotifyType.EXTRAS;
        }
        if (TextUtils.isEmpty(content)) {
            content = parseInvoke(sbn);
            notifyType = NotifyType.INVOKE;
        }
        // Music detection runs after text parsing, so it relabels whatever was found and stores
        // the package under "music_last_app_name". The volume check runs last and wins over it.
        if (MusicType.containsKey(packageName) || (!TextUtils.isEmpty(packageName) && packageName.contains("music"))) {
            PreferencesUtil.set("music_last_app_name", packageName);
            notifyType = NotifyType.MUSIC;
        }
        if (TextUtils.equals(packageName, "android.media.EXTRA_VOLUME_STREAM_VALUE")) {
            notifyType = NotifyType.VOLUME;
        }
        return new Pair<>(content, notifyType);
    }

    /**
     * 解析mTickerText内容
     */
    private static String parseTickerText(StatusBarNotification sbn) {
        String content = null;
        if (sbn.getNotification().tickerText != null) {
            content = sbn.getNotification().tickerText.toString();
        }
        return content;
    }

    /**
     * 解析extras内容
     */
    private static String parseExtras(StatusBarNotification sbn) {
        String content = null;
        if (Build.VERSION.SDK_INT >= 19) {
            Bundle extras = sbn.getNotification().extras;
            if (extras != null) {
                CharSequence titleSeq = extras.getCharSequence(Notification.EXTRA_TITLE);
                String title = titleSeq != null ? titleSeq.toString() : null;
                Object contentObj = extras.get(Notification.EXTRA_TEXT);
                try {
                    CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                    // A notification with more than one text line is skipped here entirely, so
                    // parseContent moves on to parseInvoke.
                    if (lines != null && lines.length > 1) {
                        L.e("MessagePush", "textLines size: " + lines.length);
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String message = "";
                // Only String and SpannableString values are read; any other CharSequence type
                // leaves the message empty.
                if (contentObj instanceof String) {
                    message = ((String) contentObj);
                } else if (contentObj instanceof SpannableString) {
                    SpannableString spannableString = ((SpannableString) contentObj);
                    message = spannableString.toString();
                }
                // The same text arriving within 4000 ms counts as a repeat and returns null. A
                // repeat returns before the fields are updated, so the window runs from the first
                // copy, not the latest one.
                if (!TextUtils.isEmpty(lastMessage) && lastMessage.equals(message)) {
                    if (lastTime > 0 && System.currentTimeMillis() - lastTime < 4000) {
                        L.e("MessagePush", "parseExtras Message is Repeat");
                        return null;
                    }
                }
                lastTime = System.currentTimeMillis();
                // The stored message is the text before the " •" removal and before the title is
                // added.
                lastMessage = message;
                if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(sbn.getPackageName()) && sbn.getPackageName().equals(AppPackage.OutLook.getPackageName())) {
                    message = message.replace(" •", "");
                }
                // A title with text gives "title text"; a title without text gives null.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                    content = title + " " + message;
                } else if (!TextUtils.isEmpty(message)) {
                    content = message;
                }
            }
        }
        return content;
    }

    /**
     * 解析invoke内容
     */
    private static String parseInvoke(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Map<String, Object> text;
        RemoteViews views;
        if (notification == null) {
            return null;
        }
        views = notification.contentView;
        if (views == null) {
            return null;
        }
        // Use reflection to examine the mActions member of the given RemoteViews object.
        Class secretClass = views.getClass();
        try {
            text = new HashMap<>(2);
            int index = 0;
            // Only fields declared by the RemoteViews object's own class are searched for
            // mActions.
            Field[] fields = secretClass.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals("mActions")) {
                    fields[i].setAccessible(true);
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> actions = (ArrayList<Object>) fields[i].get(views);
                    for (Object action : actions) {
                        // value and type are read only from fields that the action's own class
                        // declares.
                        Field[] actionFields = action.getClass().getDeclaredFields();
                        Object value = null;
                        Integer type = null;
                        for (Field field : actionFields) {
                            field.setAccessible(true);
                            if (field.getName().equals("value")) {
                                value = field.get(action);
                            } else if (field.getName().equals("type")) {
                                type = field.getInt(action);
                            }
                        }
                        // Actions of type 9 or 10 are counted in order: the first is stored as
                        // title, the second as text, and later ones under their index.
                        if (type != null && (type == 9 || type == 10)) {
                            if (index == 0) {
                                text.put("title", value != null ? value.toString(): "");
                            } else if (index == 1) {
                                text.put("text", value != null ? value.toString(): "");
                            } else {
                                text.put(Integer.toString(index), value != null ? value.toString(): null);
                            }
                            index++;
                        }
                    }
                    index = 0;
                }
            }
            // Returns the second counted action's text, possibly empty, only when at least two
            // actions were counted; any exception during reflection gives null.
            return text.get("title") != null && text.get("text") != null ? text.get("text").toString() : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
