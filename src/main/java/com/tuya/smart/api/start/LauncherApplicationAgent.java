/*
 * An eager singleton that keeps the Application handed to onCreate and answers app-level queries
 * from it. It reads the package name, label and version, and passes activity lifecycle events to a
 * smaller callback interface. Every method except getInstance and getApplication dereferences the
 * stored application, so onCreate must run first; before that they throw NullPointerException.
 */
package com.tuya.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Holds the application the framework was started with, and its name and version.
 */
public class LauncherApplicationAgent {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    /**
     * The label comes back as a CharSequence; String.valueOf turns it into a String.
     */
    public String getAppName() {
        ApplicationInfo info = application.getApplicationInfo();
        return String.valueOf(application.getPackageManager().getApplicationLabel(info));
    }

    /**
     * Returns "" when the package manager cannot find this package; versionName itself may be
     * null.
     */
    public String getAppVersion() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hands the callback every activity's create, start, stop and destroy, across the app.
     */
    public void registerCrossActivityLifecycleCallback(final CrossActivityLifecycleCallback callback) {
        // Each call registers a new listener with the application, and no removal is offered, so
        // calling twice delivers every event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                callback.onCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callback.onStarted(activity);
            }

            // Resume, pause and state-save events are dropped; only create, start, stop and
            // destroy reach the callback.
            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callback.onStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callback.onDestroyed(activity);
            }
        });
    }

    /**
     * Four-method subset of the activity lifecycle that registerCrossActivityLifecycleCallback
     * delivers.
     */
    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    /**
     * Activity lifecycle callbacks that do nothing: subclasses take the calls they need.
     */
    public abstract static class AbstractActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * All seven callbacks are empty, so a subclass overrides only the events it needs.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
