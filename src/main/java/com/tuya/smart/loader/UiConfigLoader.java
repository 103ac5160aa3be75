/*
 * Keeps a process-wide map from theme key to JSONObject, which init loads once: from a previously
 * saved file in the app's files directory, or from the TuyaUIConfig.json asset when that file is
 * absent or empty. getConfig converts a theme's JSONObject into a UIBaseBean subclass and caches
 * it in propertyMap, so updateConfig and coverConfigJson discard cached beans to keep them in step
 * with configMap. Edits made through updateConfig or updateConfigs stay in memory until
 * saveModifiedConfig writes the whole map back, and the next init prefers that file over the
 * asset.
 */
package com.tuya.smart.loader;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.bean.UIBaseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UiConfigLoader {
    private static final String CONFIG_JSON = "TuyaUIConfig.json";
    private static final String UPDATED_UI_CONFIG_FILE = "updated_ui_config.json";
    private static final String DISABLE_END_SUFFIX = "-disable";

    /**
     * Theme key to raw JSON. loadConfigJson and coverConfigJson replace it whole, and updateConfig
     * edits it in place.
     */
    private static Map<String, JSONObject> configMap = new HashMap<>(4);
    /**
     * Beans built by getConfig, keyed like configMap; each entry keeps the class the first caller
     * asked for.
     */
    private static Map<String, Object> propertyMap = new HashMap<>(4);
    private static Application mAppCtx;
    private static boolean isInit = false;


    public static void init(Application context) {
        if (isInit) {
            return;
        }
        // The flag is set before loading, so a second init is ignored even if the first one found
        // no config; until then getConfig returns null.
        isInit = true;
        mAppCtx = context;
        loadConfigJson();
    }

    public static void coverConfigJson(Map<String, JSONObject> configJson) {
        if (configJson == null || configJson.size() == 0) {
            return;
        }
        // Cached beans are cleared because they were built from the old JSON; the argument is
        // copied, so later changes to the caller's map do not reach configMap.
        propertyMap.clear();
        configMap = new HashMap<>(configJson);
    }

    private static void loadConfigJson() {
        if (mAppCtx == null) {
            return;
        }
        // A non-empty saved file wins entirely; the asset is read only when getModifiedConfig
        // returns "", which happens when there is no file or reading it failed.
        String content = getModifiedConfig();
        if (TextUtils.isEmpty(content)) {
            AssetManager assetManager = mAppCtx.getAssets();
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(assetManager.open(CONFIG_JSON)));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined with nothing between them,
                    // which keeps JSON valid as long as no string value spans lines.
                    stringBuilder.append(line);
                }
            } catch (Exception e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If the asset cannot be opened, the catch leaves the builder empty, content stays ""
            // and configMap keeps its earlier value.
            content = stringBuilder.toString();
        }

        if (!TextUtils.isEmpty(content)) {
            configMap = JSON.parseObject(content, new TypeReference<Map<String, JSONObject>>() {
            });
        }

    }

    /**
     * 获取 json 配置
     *
     * @param key 主题
     */
    public static <T extends UIBaseBean> T getConfig(String key, Class<? extends UIBaseBean> clz) {
        if (!isInit || configMap.isEmpty() || !configMap.containsKey(key)) {
            return null;
        }

        // A cached bean is returned whatever clz is passed, so a later call with a different class
        // still gets the type built by the first call.
        if (!propertyMap.isEmpty() && propertyMap.containsKey(key)) {
            try {
                return (T) propertyMap.get(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        JSONObject config = configMap.get(key);
        // Example: the first getConfig("button", X.class) converts configMap's "button" object
        // with fastjson and caches it; the second call returns that same instance until
        // updateConfig or coverConfigJson clears it.
        T property = (T) JSON.toJavaObject(config, clz);
        if (property != null) {
            propertyMap .put(key, property);
            return property;
        }
        return null;
    }

    /**
     * 获取失效状态的样式配置（主题后加 -disable 后缀）
     */
    public static <T extends UIBaseBean> T getDisableConfig(String key, Class<? extends UIBaseBean> clz) {
        // For key "button" this looks up "button-disable" through the same checks and cache as
        // getConfig.
        return getConfig(key + DISABLE_END_SUFFIX, clz);
    }

    /**
     * 获取 json 配置
     *
     * @param key 主题
     * @return
     */
    public static String getConfigJson(String key) {
        // Unlike getConfig this does not check isInit, so it also serves a map set by
        // coverConfigJson without init.
        if (configMap.isEmpty() || !configMap.containsKey(key)) {
            return null;
        }

        JSONObject config = configMap.get(key);
        return config.toJSONString();
    }

    /**
     * 更新单个主题的配置，需要和 saveModifiedConfig 配合使用
     *
     * @param key 主题
     * @param updateConfig 更新内容
     */
    public static void updateConfig(String key, JSONObject updateConfig) {
        // Only keys that already exist are replaced, so this cannot add a theme; the new object
        // replaces the old one whole, with no merge.
        if (configMap.isEmpty() || !configMap.containsKey(key)) return;

        if (!propertyMap.isEmpty() && propertyMap.containsKey(key)) {
            // Removing the cached bean makes the next getConfig rebuild it from the new JSON.
            propertyMap.remove(key);
        }

        configMap.put(key, updateConfig);
    }


    /**
     * 更新配置，需要和 saveModifiedConfig 配合使用
     *
     */
    public static void updateConfigs(JSONObject updateConfig) {
        Iterator<String> configs = updateConfig.keySet().iterator();
        while (configs.hasNext()) {
            String key = configs.next();
            JSONObject value = updateConfig.getJSONObject(key);
            // Entries whose value comes back null are skipped; the others go through updateConfig,
            // so unknown keys are still ignored.
            if (null != value) updateConfig(key, value);
        }
    }

    /*
     *将修改后的ui配置保存到文件
     */
    public static void saveModifiedConfig() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // An empty map leaves the builder empty, so nothing is written and any earlier saved
            // file is kept.
            if (!configMap.isEmpty()) {
                stringBuilder.append("{");
                Iterator<Map.Entry<String, JSONObject>> iterator_ = configMap.entrySet().iterator();
                while (iterator_.hasNext()) {
                    Map.Entry<String, JSONObject> entry = iterator_.next();
                    // Keys go through JSON.toJSONString so they get quotes and escaping; two
                    // themes give text like {"a":{...},"b":{...}}.
                    stringBuilder.append(JSON.toJSONString(entry.getKey()));
                    stringBuilder.append(":");
                    stringBuilder.append(entry.getValue().toJSONString());
                    if (iterator_.hasNext()) {
                        stringBuilder.append(",");
                    }
                }
                stringBuilder.append("}");
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                // mAppCtx is only set by init, so this needs init first; MODE_PRIVATE overwrites
                // any earlier file.
                try (FileOutputStream fos = mAppCtx.openFileOutput(UPDATED_UI_CONFIG_FILE, Context.MODE_PRIVATE)) {
                    fos.write(stringBuilder.toString().getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
    *获取修改后的ui配置文件中的内容
     */
    private static String getModifiedConfig() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Called only from loadConfigJson, after it has checked that mAppCtx is not null.
            File file = new File(mAppCtx.getFilesDir(), UPDATED_UI_CONFIG_FILE);
            if (file.exists()) {
                FileInputStream fis = mAppCtx.openFileInput(UPDATED_UI_CONFIG_FILE);
                InputStreamReader inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        stringBuilder.append(line);
                        line = bufferedReader.readLine();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 返回当前应用中使用的配置文件的内容
     */
    public static String getCurrentConfigJson() {
        // Builds the same text as saveModifiedConfig without writing it; an empty map gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if (!configMap.isEmpty()) {
            stringBuilder.append("{");
            Iterator<Map.Entry<String, JSONObject>> iterator_ = configMap.entrySet().iterator();
            while (iterator_.hasNext()) {
                Map.Entry<String, JSONObject> entry = iterator_.next();
                stringBuilder.append(JSON.toJSONString(entry.getKey()));
                stringBuilder.append(":");
                stringBuilder.append(entry.getValue().toJSONString());
                if (iterator_.hasNext()) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("}");
        }
        return stringBuilder.toString();
    }
}
