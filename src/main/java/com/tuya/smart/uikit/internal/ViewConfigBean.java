/*
 * A public map field, null until assigned, whose keys are view names.
 */
package com.tuya.smart.uikit.internal;

import java.util.Map;

/**
 * The view suite config: each view name with the class that implements it.
 */
public class ViewConfigBean {
    public Map<String, String> configMap;
}
