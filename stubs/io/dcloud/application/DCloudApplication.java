/*
 * Stand-in for the uni-app runtime (host program): the host's Application. Its onCreate runs the
 * hook proxy ("hooksClass") of each native plugin named in assets/dcloud_uniplugins.json, as the
 * runtime does.
 */
package io.dcloud.application;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.weex.AppHookProxy;

import java.io.InputStream;
import java.util.Scanner;

public class DCloudApplication extends Application {
    public static final String PLUGINS_CONFIG = "dcloud_uniplugins.json";

    @Override
    public void onCreate() {
        super.onCreate();
        for (Object plugin : nativePlugins()) {
            String hooksClass = ((JSONObject) plugin).getString("hooksClass");
            if (hooksClass == null) {
                continue;
            }
            try {
                AppHookProxy proxy = (AppHookProxy) Class.forName(hooksClass).newInstance();
                proxy.onCreate(this);
            } catch (ReflectiveOperationException e) {
                Log.e("DCloudApplication", "hook proxy failed: " + hooksClass, e);
            }
        }
    }

    /**
     * The "nativePlugins" array of the plugin config, empty when the asset is missing.
     */
    public JSONArray nativePlugins() {
        try (InputStream in = getAssets().open(PLUGINS_CONFIG); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONArray plugins = JSON.parseObject(scanner.useDelimiter("\\A").next()).getJSONArray("nativePlugins");
            return plugins == null ? new JSONArray() : plugins;
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
