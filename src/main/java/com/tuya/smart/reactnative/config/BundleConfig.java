/*
 * Describes one JS bundle for a React host. The component name, path and type are fixed at
 * construction. The preload flag is the only mutable field and is false until set.
 * BaseTYReactNativeHost passes the path on as the JS bundle file.
 */
package com.tuya.smart.reactnative.config;

/**
 * Which JS bundle a React view runs: its main component, where the bundle is (a file, or an asset:
 * BundleType) and whether it runs on a React instance made ahead of time (preloaded).
 */
public class BundleConfig {
    private final String mainComponentName;
    private final String bundlePath;
    /**
     * An int code for the bundle's kind, kept exactly as given.
     */
    private final int bundleType;
    /**
     * False by default, so a bundle counts as not preloaded unless this is set.
     */
    private boolean preLoad;

    public BundleConfig(String mainComponentName, String bundlePath, int bundleType) {
        this.mainComponentName = mainComponentName;
        this.bundlePath = bundlePath;
        this.bundleType = bundleType;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public int getBundleType() {
        return bundleType;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }
}
