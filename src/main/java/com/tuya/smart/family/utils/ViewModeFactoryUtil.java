/*
 * Fetches view models through the ViewModelFactory obtained for the application context, scoped
 * either to an activity or to a fragment. Within one owner the same class yields the same
 * instance. An activity-scoped model can therefore be shared by that activity's fragments, while a
 * fragment-scoped one lasts only as long as its fragment.
 */
package com.tuya.smart.family.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.ViewModelFactory;

/**
 * 工具类
 */
public class ViewModeFactoryUtil {
    /**
     * 获取ViewModel的工具类
     */
    public static <T extends BaseViewModel> T obtainViewModel(FragmentActivity activity, Class<T> clazz) {
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(MicroContext.getApplication());
        return ViewModelProviders.of(activity, viewModelFactory).get(clazz);
    }

    /**
     * Same lookup, but the model belongs to the fragment rather than to its host activity.
     */
    public static <T extends BaseViewModel> T obtainViewModel(Fragment fragment, Class<T> clazz) {
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(MicroContext.getApplication());
        return ViewModelProviders.of(fragment, viewModelFactory).get(clazz);
    }
}
