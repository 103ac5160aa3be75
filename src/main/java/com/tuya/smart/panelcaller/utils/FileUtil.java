/*
 * Reads a text file as one string and checks whether a JSON file has an object under a given
 * language key.
 */
package com.tuya.smart.panelcaller.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static String readStringFromFile(String filePath) {
        BufferedReader reader = null;
        StringBuilder allStrs = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8);
            // read file.
            reader = new BufferedReader(inputStreamReader);
            String tempString;
            // readLine drops line ends, so a file holding "a", newline, "b" gives "ab".
            while ((tempString = reader.readLine()) != null) {
                allStrs.append(tempString);
            }
            reader.close();
            // Setting reader to null after the close keeps the finally block from closing it a
            // second time.
            reader = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return allStrs.toString();
    }

    /**
     * True only when both arguments are non-empty, the file text parses as a JSON object, and that
     * object holds an object under lang. Parse errors give false.
     */
    public static boolean isLangJsonRegionExists(String filePath, String lang) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(lang)) {
            return false;
        }

        String source = readStringFromFile(filePath);
        if (TextUtils.isEmpty(source)) {
            return false;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(source);
            if (jsonObject != null && jsonObject.containsKey(lang)) {
                JSONObject lanJsonObject = jsonObject.getJSONObject(lang);
                // An empty object serializes to "{}", which is not empty, so any object found
                // under the key counts as present.
                if (!TextUtils.isEmpty(lanJsonObject.toJSONString())) {
                    return true;
                }
            }
        } catch (JSONException exception) {
            return false;
        }
        return false;
    }
}
