/*
 * A process-wide factory that builds view models by reflection, calling each class's public
 * constructor that takes an Application. The first call to getInstance fixes the application for
 * good. Later calls return the same factory whatever application they pass.
 */
package com.tuya.smart.family.vmlib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the family bundle's view models, each from its constructor that takes the application.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully built factory.
     */
    private static volatile ViewModelFactory sInstance;
    private final Application mApplication;

    private ViewModelFactory(Application application) {
        mApplication = application;
    }

    public static ViewModelFactory getInstance(Application application) {
        if (sInstance == null) {
            synchronized (ViewModelFactory.class) {
                if (sInstance == null) {
                    sInstance = new ViewModelFactory(application);
                }
            }
        }
        return sInstance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // A class without a public constructor taking an Application, or whose constructor
            // throws, fails with IllegalArgumentException naming the class.
            return modelClass.getConstructor(Application.class).newInstance(mApplication);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown view model " + modelClass.getName(), e);
        }
    }
}
