/*
 * Finishes DCloud application startup, then changes fastjson's global parser defaults and raises a
 * flag.
 */
package com.pellenia.zz.elekeeper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import io.dcloud.application.DCloudApplication;

public class App extends DCloudApplication {
    public static boolean created = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The OR keeps the existing default features and adds DisableSpecialKeyDetect to them.
        JSON.DEFAULT_PARSER_FEATURE |= Feature.DisableSpecialKeyDetect.getMask();
        // Tuya.init reads this flag to restart the process instead of initialising again.
        created = true;
    }
}
