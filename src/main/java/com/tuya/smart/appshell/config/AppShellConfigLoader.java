/*
 * Reads a TabModule from a JSON asset with fastjson's streaming JSONReader and caches each
 * successful result per file path in a static ConcurrentHashMap, so an asset is parsed once per
 * process. It returns null when the file cannot be opened or parsed or has no tab list, and those
 * results are not cached, so a later call tries again.
 */
package com.tuya.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppShellConfigLoader {

    private static final String TAG = "AppShellConfigLoader";
    private static Map<String, TabModule> tabInfoMap = new ConcurrentHashMap();

    public static TabModule getTabModuleInfo(Context context, String filePath) {
        // A cache hit returns the same shared TabModule instance to every caller.
        TabModule tabModule = tabInfoMap.get(filePath);
        if(tabModule != null){
            return tabModule;
        }

        JSONReader reader = null;
        try{
            InputStream is = context.getAssets().open(filePath);
            reader = new JSONReader(new InputStreamReader(is, "utf-8"));
            tabModule = reader.readObject(TabModule.class);
            // Only modules with a tab list are cached.
            if (tabModule != null && tabModule.tabList != null) {
                tabInfoMap.put(filePath, tabModule);
            } else {

                return null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTabList error: " + e);
            return null;
        } finally {
            // The finally block also runs for the early null returns, so once created the reader
            // is closed on every path; errors from close are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }

        return tabModule;
    }

}
