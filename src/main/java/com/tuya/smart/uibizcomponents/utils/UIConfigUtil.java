/*
 * Reads per-component settings from the map kept by ComponentConfigLoader: getComponentConfigBean
 * finds the entry for a component key, and the two bean getters turn its feature or container JSON
 * into a typed object with fastjson, returning null when the key is absent. getThemeId joins a
 * component name and an element code.
 */
package com.tuya.smart.uibizcomponents.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.uibizcomponents.ComponentConfigLoader;
import com.tuya.smart.uibizcomponents.bean.ComponentsConfigBean;
import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean;

public class UIConfigUtil {
    public static ComponentsConfigBean getComponentConfigBean(String uiComponentKey) {
        // An empty map or an unknown key gives null, so callers such as getFeatureBean must handle
        // a missing config.
        if (ComponentConfigLoader.getComponentsConfigMap().isEmpty() || !ComponentConfigLoader.getComponentsConfigMap().containsKey(uiComponentKey)) {
            return null;
        }

        return (ComponentsConfigBean) ComponentConfigLoader.getComponentsConfigMap().get(uiComponentKey);
    }

    public static <T extends FeatureBaseBean> T getFeatureBean(String uiComponentName, Class<T> targetClass) {
        ComponentsConfigBean componentsConfigBean = getComponentConfigBean(uiComponentName);

        if (componentsConfigBean != null) {
            JSONObject featureJson = componentsConfigBean.getFeature();
            return JSON.toJavaObject(featureJson, targetClass);
        }

        return null;
    }

    public static <T> T getContainerBean(String uiComponentName, Class<T> targetClass) {
        ComponentsConfigBean componentsConfigBean = getComponentConfigBean(uiComponentName);
        if (componentsConfigBean != null) {
            return JSON.toJavaObject(componentsConfigBean.getContainer(), targetClass);
        }
        return null;
    }

    /**
     * For example, name "homeSceneTab" and code "A" yield "homeSceneTab-A" through the "%s-%s"
     * format.
     */
    public static String getThemeId(String uiComponentName, String eleCode) {
        return BaseUiComponentExtraUtils.getAssemableThemeId(uiComponentName, eleCode);
    }
}
