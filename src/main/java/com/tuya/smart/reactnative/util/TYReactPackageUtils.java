/*
 * Assembles the React package list for a panel. MainReactPackage comes first, followed by one
 * instance of each plugin package class registered under the "panel" business type. Two map
 * packages are held back and appended at the end. Plugin constructors are looked up once and
 * cached in a static set, so each call builds fresh instances from the same constructors. The AMap
 * package is added whenever it is present; the system map package is added only for non-foreign
 * accounts with no AMap service registered.
 */
package com.tuya.smart.reactnative.util;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TYReactPackageUtils {
    /**
     * Filled only by a call that finds plugin classes; while it stays empty, every call repeats
     * the plugin lookup.
     */
    private static final Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<Constructor<ReactPackage>>();

    public static List<ReactPackage> getPackages(Application application) {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        if (sConstructorSet.size() == 0) {
            Set<Class> pluginClassSet = PlatformPluginManager.instance(application).getRctPackageByBizType("panel");
            if (pluginClassSet != null && pluginClassSet.size() > 0) {
                for (Class pluginClass : pluginClassSet) {
                    try {
                        // Only public no-argument constructors qualify. A class without one is
                        // logged and left out of every later list.
                        Constructor<ReactPackage> componentConstructor = pluginClass.getConstructor();
                        sConstructorSet.add(componentConstructor);
                    } catch (NoSuchMethodException e) {
                        L.e("getPackages", e.getMessage());
                    }
                }
            }
        }
        ReactPackage amapPackage = null;
        ReactPackage noMapPackage = null;
        if (sConstructorSet.size() > 0) {
            // HashSet iteration order is unspecified, so the plugin packages may appear in any
            // order relative to each other.
            for (Constructor<ReactPackage> componentConstructor : sConstructorSet) {
                try {
                    ReactPackage aPackage = componentConstructor.newInstance();
                    String pkgName = aPackage.getClass().getSimpleName();
                    // The map packages are matched by simple class name and held back so they land
                    // after all other plugins.
                    if ("TYRCTAMapPackage".equals(pkgName)) {
                        amapPackage = aPackage;
                        continue;
                    } else if ("TYRCTSystemMapPackage".equals(pkgName)) {
                        noMapPackage = aPackage;
                        continue;
                    }
                    packages.add(aPackage);
                } catch (InstantiationException e) {
                    L.e("getPackages", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("getPackages", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("getPackages", e.getMessage());
                }
            }
        }
        if (amapPackage != null) {
            packages.add(amapPackage);
        }
        // Example: on a domestic account with no AMap service and both map packages found, the
        // list ends with the AMap package and then the system map package. Foreign accounts never
        // receive the system map package.
        if (!TuyaBaseSdk.isForeignAccount()) {
            // Without an AMap service, fall back to the system map package
            AbsAmapService absAmapService = MicroContext.getServiceManager()
                    .findServiceByInterface(AbsAmapService.class.getName());
            if (absAmapService == null) {
                if (noMapPackage != null) {
                    packages.add(noMapPackage);
                }
            }
        }
        return packages;
    }
}
