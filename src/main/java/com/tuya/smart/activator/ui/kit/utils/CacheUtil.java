/*
 * Stores JSON snapshots of objects, and of a Wi‑Fi SSID with its encrypted password, as files
 * under a cache directory, and also offers dp‑to‑pixel and package‑name helpers. Every file path
 * comes from getCacheFile, which joins getCachePath, the caller's name, the version field and the
 * current language. So a write and a later read find the same file only when both the name and the
 * language match. The write methods create the directory, serialize with fastjson and write bytes;
 * parseCategoryData checks existence through getFileState before parsing the text back into the
 * requested class.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CacheUtil {

    private CacheUtil() {
    }

    public static final int FILE_STATE_VALID = 1;
    public static final int FILE_STATE_INVALID = 2;
    public static final int FILE_STATE_UNEXIST = 3;
    public static final String S_PS_AES_KEY = "AES_KEY_16_CHARS";
    private static final String CACHE_DT_PATH = File.separator + "dt";
    // part of every cache file name
    private static String version = "2";
    public static final String EZ_WIFI_CONFIG_INFO = "ez_wifi_config_info";

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dp2px(context, (float) dpValue);
    }

    public static String getCachePath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + CACHE_DT_PATH + File.separator;
    }

    /**
     * cache file path for the given name, version and current language
     *
     * @param context
     * @return
     */
    public static String getCacheFile(Context context, String name) {
        // No separator is inserted between the parts; for example, name "a", version "2" and
        // language "en" give <cache path>a2en.
        return CacheUtil.getCachePath() + name + CacheUtil.version + TyCommonUtil.getLang(context);
    }

    /**
     * file state
     *
     * @param file
     * @return
     */
    public static int getFileState(String file) {
        // Only existence is tested, so this method yields only FILE_STATE_VALID or
        // FILE_STATE_UNEXIST.
        File f = new File(file);
        if (f.exists()) {
            return FILE_STATE_VALID;
        }
        return FILE_STATE_UNEXIST;
    }

    public static synchronized String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            String appName = packageInfo.packageName;
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, so callers receive null in that case.
        return null;
    }


    //存储分类配网的json数据
    public static void cacheCategoryData(Context context, Object categoryList, String filename) {
        File pathFile = new File(getCachePath());
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        byte[] bArray = JSON.toJSONBytes(categoryList);

        // On a reported write failure, the whole cache directory path is passed to
        // FileUtil.delete, not just this one file.
        if (!FileUtil.byteToFile(bArray, getCacheFile(context, filename))) {
            FileUtil.delete(pathFile);
        }
    }


    public static <T> T parseCategoryData(Context context, String filename, Class<T> t) {
        T data = null;
        // Returns null without reading when no file exists for this name and the current language.
        if (getFileState(getCacheFile(context, filename)) != FILE_STATE_VALID) {
            return data;
        }
        String langObject = FileUtil.readTxtFile(getCacheFile(context, filename));
        try {
            // A parse exception is swallowed and yields null, the same result as a missing file,
            // so callers cannot tell the two cases apart.
            data = JSONObject.parseObject(langObject, t);
        } catch (Exception e) {
            return data;
        }
        return data;
    }



    public static void cacheWifiInfo(Context context, String ssid, String passwd) {

        // A null or empty SSID writes nothing, so any earlier cached entry stays in place.
        if(TextUtils.isEmpty(ssid)){
            return;
        }

        Map<String, String> wifiMap = new HashMap<>();
        wifiMap.put("wifiSsid", ssid);

        // The password is encrypted with the fixed S_PS_AES_KEY before it is stored; the SSID goes
        // into the map unencrypted.
        String encryptPas = AES.encryptString(passwd, S_PS_AES_KEY);
        wifiMap.put("wifiPass", encryptPas);

        File pathFile = new File(getCachePath());
        pathFile.mkdirs();

        byte[] bArray = JSON.toJSONBytes(wifiMap);

        // Uses the fixed name EZ_WIFI_CONFIG_INFO, so with the version and language suffix there
        // is one such path per language.
        if (!FileUtil.byteToFile(bArray, getCacheFile(context, EZ_WIFI_CONFIG_INFO))) {
            FileUtil.delete(pathFile);
        }
    }
}
