/*
 * Loads per-component UI style configs from assets into static caches and pushes their theme
 * entries to UiConfigLoader. init stores the application and runs load. load takes a debug
 * service's cache when one exists; otherwise it merges ui_config.json with the default config into
 * bizId-to-styleId pairs, loads each style, then loads the components named in each style's bind
 * map. syncBaseUiThemeCache flattens every component's themeIds into baseUiConfig, keyed by
 * assembled theme id, which hasThemeConfig queries. Outside the debug path, load adds to the
 * static maps without clearing them, so earlier entries remain until clearCache.
 */
package com.tuya.smart.uibizcomponents;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Pair;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.loader.UiConfigLoader;
import com.tuya.smart.uibizcomponents.api.UiConfigDebugService;
import com.tuya.smart.uibizcomponents.bean.ComponentsConfigBean;
import com.tuya.smart.uibizcomponents.iconfonts.TypefaceManager;
import com.tuya.smart.uibizcomponents.utils.BaseUiComponentExtraUtils;
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentConfigLoader {
    private static final String DOT_JSON = ".json";
    private static final String UI_CONFIG_PATH = "ui_style_config";
    private static final String DEFAULT_CONFIG_JSON  = UI_CONFIG_PATH + File.separator + "ui_config_default.json";   // 默认ui_config.json
    private static final String NG_CONFIG_JSON = "ui_config.json";

    /**
     * Set by init; every asset read and clearCache use it, so init must come first.
     */
    private static Application mContext;
    //key:component; value: config data
    private static Map<String, ComponentsConfigBean> componentsConfigMap = new HashMap<>();

    /**
     * Pairs of component and style key gathered from bind maps; they are loaded in a second pass.
     */
    private static List<Pair<String,String>> attachBizComponentList = new ArrayList<>();

    /**
     * Theme JSON per assembled theme id, rebuilt by syncBaseUiThemeCache.
     */
    private static Map<String, JSONObject> baseUiConfig = new HashMap<>();

    /**
     * Returns the live map, so callers see later loads and clears.
     */
    public static Map<String, ComponentsConfigBean> getComponentsConfigMap() {
        return componentsConfigMap;
    }

    /**
     * A null context returns without loading anything.
     */
    public static void init(Application context) {
        if (context == null) {
            return;
        }
        mContext = context;
        load();
    }

    /**
     * Empties every cache, including the typeface cache, but does not reload.
     */
    public static void clearCache() {
        componentsConfigMap.clear();
        attachBizComponentList.clear();
        baseUiConfig.clear();
        TypefaceManager.instance(mContext).clearCache();
    }

    private static void load() {
        //debug
        UiConfigDebugService debugService = MicroContext.getServiceManager().findServiceByInterface(UiConfigDebugService.class.getName());
        // The debug cache replaces componentsConfigMap wholesale and skips asset reads and bind
        // handling.
        if (debugService != null && debugService.getDebugModelCache() != null) {
            componentsConfigMap.clear();
            componentsConfigMap.putAll(debugService.getDebugModelCache());
            syncBaseUiThemeCache();
            return;
        }

        //读取ui_config.json与默认配置，然后根据各模块的需求读取ui_style_config下对应的配置
        Map<String, String> customStyleMap = readCustomConfig();
        // An empty merged config returns before syncing, so baseUiConfig and UiConfigLoader stay
        // as they were.
        if (customStyleMap.size() == 0) {
            return;
        }

        for (Map.Entry<String, String> entry : customStyleMap.entrySet()) {
            //1.此处获取的是bizId和styleId
            String bizId = entry.getKey();
            String styleId = entry.getValue();

            // A missing or unparseable style file gives null, so this biz is skipped and its bind
            // map is treated as empty.
            ComponentsConfigBean componentsConfigBean = loadUiBizConfig(bizId, styleId);
            Map<String, String> attachBizComponents = new HashMap<>();
            if (componentsConfigBean != null) {
                componentsConfigMap.put(bizId, componentsConfigBean);
                attachBizComponents = componentsConfigBean.getBind();
            }
            //此配置中还包含有bind附加的其他板块的ui模块
            if (attachBizComponents != null && attachBizComponents.size() > 0) {
                for (Map.Entry<String, String> attachbizEntry : attachBizComponents.entrySet()) {
                    String biz = attachbizEntry.getKey();
                    String key = attachbizEntry.getValue();
                    Pair<String, String> pair = new Pair<>(biz, key);
                    attachBizComponentList.add(pair);
                }
            }
        }

        //2.读取附加biz的配置信息
        if (attachBizComponentList != null && attachBizComponentList.size() > 0) {
            for (Pair<String, String> pair : attachBizComponentList) {
                ComponentsConfigBean componentsConfigBean = loadUiBizConfig(pair.first, pair.second);
                if (componentsConfigBean != null) {
                    componentsConfigMap.put(pair.first, componentsConfigBean);
                }
            }
        }

        syncBaseUiThemeCache();


    }


    /**
     * Reads ui_style_config/<component>.json as a map from style key to config and returns the
     * entry for key. If key is absent, it returns the first entry in HashMap iteration order. It
     * returns null for an empty file, a missing file or a parse error.
     */
    private static ComponentsConfigBean  loadUiBizConfig(String component, String key) {
        InputStream is = null;
        JSONReader reader = null;
        try {
            is = mContext.getAssets().open(UI_CONFIG_PATH + File.separator + component + DOT_JSON);
            reader = new JSONReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            Map<String, ComponentsConfigBean> uiBizComponents = reader.readObject(new TypeReference<Map<String, ComponentsConfigBean>>() {
            });
            if (uiBizComponents != null && uiBizComponents.size() != 0) {
                if (uiBizComponents.containsKey(key)) {
                    return uiBizComponents.get(key);
                } else {
                    for (Map.Entry<String, ComponentsConfigBean> entry : uiBizComponents.entrySet()) {
                        return entry.getValue();
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (reader != null) {
                reader.close();
            }
        }


    return null;
    }


    /**
     * Returns an empty map when the asset can't be opened; only IOException is caught here.
     */
    private static Map<String, String> getConfigFromAssetsFile(String path) {
        Map<String, String> result = new HashMap<>();
        AssetManager am = mContext.getAssets();
        JSONReader reader = null;
        try {
            InputStream is = am.open(path);
            reader = new JSONReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            result = reader.readObject(new TypeReference<Map<String, String>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                // empty
            }
        }
        return result;
    }

    /**
     * If ui_config.json is empty, the default is used. If it has at least as many keys as the
     * default, it is used alone and the default keys it lacks are dropped. Otherwise its entries
     * override the default's. E.g. 3 keys against a default of 5 gives the default with those 3
     * overridden; 5 against 5 gives ui_config.json only.
     */
    public static Map<String, String> readCustomConfig() {
        Map<String, String> ngConfigData = getConfigFromAssetsFile(NG_CONFIG_JSON);
        Map<String, String> defaultConfigData = getConfigFromAssetsFile(DEFAULT_CONFIG_JSON);
        if (ngConfigData.size() == 0) {
            return defaultConfigData;
        } else if (ngConfigData.size() >= defaultConfigData.size()) {
            return ngConfigData;
        } else {
            for (Map.Entry<String, String> entry : ngConfigData.entrySet()) {
                defaultConfigData.put(entry.getKey(), entry.getValue());
            }
            return defaultConfigData;
        }
    }

    private static void syncBaseUiThemeCache() {
        // With nothing loaded, baseUiConfig keeps its old contents and UiConfigLoader is not
        // synced.
        if (componentsConfigMap == null || componentsConfigMap.size() == 0) {
            return;
        }
        baseUiConfig.clear();
        for (Map.Entry<String,ComponentsConfigBean> entry : componentsConfigMap.entrySet()) {
            String component = entry.getKey();
            ComponentsConfigBean configBean = entry.getValue();
            JSONObject themeIds = configBean.getThemeIds();
            if (themeIds == null)  continue;
            for (Map.Entry<String, Object> eleEntry: themeIds.entrySet()) {
                String elementName = eleEntry.getKey();
                // Each themeIds value is cast to a JSON object, so any other value type throws
                // here.
                JSONObject configJson = (JSONObject) eleEntry.getValue();
                String assemableId = BaseUiComponentExtraUtils.getAssemableThemeId(component,elementName);
                baseUiConfig.put(assemableId, configJson);
            }
        }
        // The full baseUiConfig map is handed over after UiConfigLoader is initialised.
        UiConfigLoader.init(mContext);
        UiConfigLoader.coverConfigJson(baseUiConfig);
    }

    /**
     * Turns component and element into a theme id through UIConfigUtil, then checks baseUiConfig.
     */
    public static boolean hasThemeConfig(String component, String element) {
        String themeId = UIConfigUtil.getThemeId(component, element);
        return hasThemeConfig(themeId);
    }

    public static boolean hasThemeConfig(String themeId) {
        return baseUiConfig.containsKey(themeId);
    }

    /**
     * Rebuilds the theme cache from whatever componentsConfigMap currently holds.
     */
    public static void syncBaseUiThemeCacheDebug() {
        syncBaseUiThemeCache();
    }
}
