package com.tuya.smart.uibizcomponents.utils;

public class BaseUiComponentExtraUtils {

    /**
     * the format of theme id should be homeSceneTab-A
     */
    public static String getAssemableThemeId(String uiComponentName, String eleCode) {
        // For example, ("homeSceneTab", "A") gives "homeSceneTab-A".
        return String.format("%s-%s", uiComponentName, eleCode);
    }
}
