/*
 * Holds a lazily created singleton that reads a JSON asset once into a ViewConfigBean, whose map
 * goes from view names to class names. The asset is read only in the constructor, so updateConfig
 * changes nothing after the first getInstance call. If opening or parsing fails, the error is
 * logged, the bean stays null, and getViewClassByName returns null for every name while the cached
 * instance lives.
 */
package com.tuya.smart.uikit.internal;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;

public class UiKitConfig {
    private static final String TAG = "UiKitConfig";
    private static String configFile = "view_suite_config.json";
    /**
     * Volatile so threads that skip the lock in getInstance see a fully constructed instance.
     */
    private static volatile UiKitConfig sUiKitConfig;
    private ViewConfigBean viewConfigBean;

    public static void updateConfig(String file) {
        configFile = file;
    }

    private UiKitConfig() {
        JSONReader reader = null;
        try {
            InputStream is = MicroContext.getApplication().getAssets().open(configFile);
            reader = new JSONReader(new InputStreamReader(is, "utf-8"));
            viewConfigBean = reader.readObject(ViewConfigBean.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "Parser error", e);
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception e) {

            }
        }
    }

    public static UiKitConfig getInstance() {
        if (null == sUiKitConfig) {
            synchronized (UiKitConfig.class) {
                if (null == sUiKitConfig) {
                    sUiKitConfig = new UiKitConfig();
                }
            }
        }
        return sUiKitConfig;
    }

    public String getViewClassByName(String name) {
        if (viewConfigBean != null && viewConfigBean.configMap != null) {
            return viewConfigBean.configMap.get(name);
        }
        return null;
    }
}
