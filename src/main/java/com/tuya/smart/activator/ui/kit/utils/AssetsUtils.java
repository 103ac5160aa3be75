/*
 * Reads a named asset file into memory in 512-byte chunks and parses its trimmed text as JSON into
 * a StringAssets object; the caller always gets a StringAssets back, either parsed or a fresh
 * default one.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {


    public final static String TAG = "AssetsUtils";
    public final static String ASSETS_CONTENT = "asset_resource.json";

    private AssetsUtils() {
    }

    /**
     * Returns the default StringAssets built on the first line when the content is blank or an
     * IOException occurs, so callers can read its getters without a null check.
     */
    public static StringAssets getDataFromAssets(Context mContext, String fileName) {
        StringAssets resource = new StringAssets();

        AssetManager assetManager = mContext.getAssets();
        InputStream is;
        StringBuilder sb = new StringBuilder();
        try {
            is = assetManager.open(fileName);

            byte[] buffer = new byte[512];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            while ((len = is.read(buffer)) != -1) {
                // The 512-byte chunks are collected and decoded once with the default charset.
                bos.write(buffer, 0, len);
            }
            sb.append(bos.toString());
            if (TextUtils.isEmpty(sb.toString().trim())) {
                L.e(TAG, ASSETS_CONTENT + " content is empty");
            } else {
                // Trimming first means whitespace-only content counts as empty and skips the JSON
                // parse.
                resource = JSON.parseObject(sb.toString().trim(), StringAssets.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resource;
    }

}
