/*
 * Stand-in for React Native: builds a React instance.
 */
package com.facebook.react;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private String jsBundleFile;
    private final List<ReactPackage> packages = new ArrayList<>();
    private Bundle extra;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        this.packages.addAll(packages);
        return this;
    }

    public ReactInstanceManagerBuilder setExtra(Bundle extra) {
        this.extra = extra;
        return this;
    }

    public ReactInstanceManager build() {
        // No checks here; React Native's builder throws when no application was set.
        return new ReactInstanceManager(application, jsBundleFile, packages, extra);
    }
}
