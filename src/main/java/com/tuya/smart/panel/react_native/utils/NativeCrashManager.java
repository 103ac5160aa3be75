/*
 * Reports native crashes involving the V8 library to a statistics service, and can also write
 * stack text to crash files. Building the singleton on the first getInstance call registers the
 * crash callback. reportDevInfo stores the device info that goes with a later report. File writing
 * is a separate path that appends to a text file named per context and per minute under the app's
 * external downloads folder.
 */
package com.tuya.smart.panel.react_native.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.ICrashCallback;
import com.tuya.smart.crashcaught.TuyaCrash;
import com.tuya.smart.statapi.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NativeCrashManager {

    private NativeCrashManager() {
        TuyaCrash.registerNativeCrashCallback(new ICrashCallback() {
            @Override
            public void onResult(String exceptionType, String exceptionHappenTime, String nativeStack) {
                try {
                    File file = new File(exceptionType);
                    if (!file.exists()) {
                        return;
                    }
                    byte[] bytes = FileUtil.readFile(file, 0, (int) file.length());

                    String s = new String(bytes);

                    if (s.toLowerCase().contains("libv8android")) {
                        NativeCrashManager.this.reportRnNativeCrash();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    private Map<String, Object> mDevInfo;

    /**
     * Replaces the stored info with a new map of the bundle's non-null values as strings, then
     * adds the activity's hash code under rnActivityHash. Errors are swallowed.
     */
    public void reportDevInfo(Activity activity, Bundle bundle) {
        try {
            Map map = convert(bundle);
            mDevInfo = map;
            mDevInfo.put("rnActivityHash", String.valueOf(activity.hashCode()));
        } catch (Throwable e) {
            // cannot throwable
        }
    }

    public static NativeCrashManager getInstance() {
        return NativeCrashManager.Holder.instance;
    }

    /**
     * Sends the stored device info as an event, synchronously. Any failure, such as the service
     * not being found, is swallowed.
     */
    public void reportRnNativeCrash() {
        try {
            StatService statService = MicroContext.getServiceManager()
                    .findServiceByInterface(StatService.class.getName());
            statService.reportEventSync("SyteNoRnNativeCrash", "Event", mDevInfo);
        } catch (Throwable e) {
            // cannot throwable
        }
    }

    /**
     * For example, a bundle {id: 7, name: null} becomes {id: "7"}.
     */
    private Map<String, Object> convert(Bundle bundle) {
        Map<String, Object> map = new HashMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                if (obj != null) {
                    map.put(key, obj.toString());
                }
            }
        }
        return map;
    }

    public static class Holder {
        public static NativeCrashManager instance = new NativeCrashManager();
    }

    public void writeCrashFile(Context context, String stack) {
        // The file name joins the context's hash code with a minute-level timestamp, e.g. hash 42
        // gives "42-<year-month-day-hour:minute>.txt". Writes from one context within the same
        // minute therefore append to one file. The Crash folder is created the first time it is
        // needed.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Crash/", context.hashCode() + "-" + formatDate(System.currentTimeMillis()) + ".txt");
        if (file.exists()) {
            writeFile(file, stack);
        } else {
            try {
                File parent = file.getParentFile();
                parent.mkdirs();
                file.createNewFile();
                writeFile(file, stack);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String formatDate(long millis) {
        SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
        try {
            String date = yyyyMMddHHmmss.format(new Date(millis));
            return date;
        } catch (Exception e) {
            return null;
        }
    }

    private void writeFile(File file, String stack) {
        OutputStream os = null;
        try {
            // The file is opened in append mode and the stream is closed in finally; failures are
            // only printed.
            os = new FileOutputStream(file, true);
            os.write(stack.getBytes());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
