/*
 * Keeps process-wide registrations of subclasses for the device, group and generic "more" panel
 * presenters and activities, and builds presenters from them by reflection. A register method
 * stores a class in a static field, and the matching load method later reads it. A custom class
 * therefore takes effect only if it is registered before loading, and a later registration
 * replaces an earlier one. The device and group loaders fall back to their base presenter when
 * nothing is registered or reflection fails, while the generic loader returns null in those cases.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PanelMoreRegister {

    /**
     * Each of these fields stays null until its register method runs; there is no synchronization,
     * so the last write wins.
     */
    private static Class presenterClzz;
    private static Class devPresenterClzz;
    private static Class groupPresenterClzz;
    private static Class devActivityClzz;
    private static Class groupActivityClzz;
    private static Class modelClzz;

    /**
     * register DevPanelMorePresenter
     * @param clzz DevPanelMorePresenter class
     */
    public static void registerDevPresenter(Class<? extends DevPanelMorePresenter> clzz) {
        devPresenterClzz = clzz;
    }

    /**
     * register GroupPanelMorePresenter
     * @param clzz GroupPanelMorePresenter class
     */
    public static void registerGroupPresenter(Class<? extends GroupPanelMorePresenter> clzz) {
        groupPresenterClzz = clzz;
    }

    /**
     * register PanelMorePresenter
     * @param clzz PanelMorePresenter class
     */
    public static void registerPresenter(Class<? extends PanelMorePresenter> clzz) {
        presenterClzz = clzz;
    }

    /**
     * register DevPanelMoreActivity
     * @param clzz DevPanelMoreActivity class
     */
    public static void registerDevActivity(Class<? extends DevPanelMoreActivity> clzz) {
        devActivityClzz = clzz;
    }

    /**
     * register GroupPanelMoreActivity
     * @param clzz GroupPanelMoreActivity class
     */
    public static void registerGroupActivity(Class<? extends GroupPanelMoreActivity> clzz) {
        groupActivityClzz = clzz;
    }

    /**
     * load PanelMorePresenter
     * @param context Context of the Activities
     * @param intent Intent from the Activities
     * @param v IPanelMoreView
     * @return PanelMorePresenter instance
     */
    public static PanelMorePresenter loadPanelPresenter(Context context, Intent intent, IPanelMoreView v) {
        if (null != presenterClzz) {
            try {
                // getConstructor finds only a public constructor taking exactly (Context, Intent,
                // IPanelMoreView), so a subclass without one ends in NoSuchMethodException.
                Constructor constructor = presenterClzz.getConstructor(Context.class, Intent.class, IPanelMoreView.class);
                // An exception thrown inside the subclass constructor arrives wrapped in
                // InvocationTargetException, and, like the other reflection failures, it is only
                // printed.
                return (PanelMorePresenter) constructor.newInstance(context, intent, v);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached when no class is registered or reflection failed, so callers of the generic
        // loader must handle null.
        return null;
    }

    /**
     * load DevPanelMorePresenter
     * @param context Context of DevPanelMoreActivity
     * @param intent Intent of DevPanelMoreActivity
     * @param v IPanelMoreView
     * @return DevPanelMorePresenter instance
     */
    public static DevPanelMorePresenter loadDevPresenter(Context context, Intent intent, IPanelMoreView v) {
        if (null != devPresenterClzz) {
            try {
                // Same reflective lookup as loadPanelPresenter, but a failure here is not passed
                // on as null.
                Constructor constructor = devPresenterClzz.getConstructor(Context.class, Intent.class, IPanelMoreView.class);
                return (DevPanelMorePresenter) constructor.newInstance(context, intent, v);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // After any reflective failure the base device presenter is built instead, so this
            // method never returns null.
            return new DevPanelMorePresenter(context, intent, v);
        } else {
            // With nothing registered the base device presenter is used directly.
            return new DevPanelMorePresenter(context, intent, v);
        }
    }

    /**
     * load GroupPanelMorePresenter
     * @param context Context of GroupPanelMoreActivity
     * @param intent Intent of GroupPanelMoreActivity
     * @param v IPanelMoreView
     * @return GroupPanelMorePresenter instance
     */
    public static GroupPanelMorePresenter loadGroupPresenter(Context context, Intent intent, IPanelMoreView v) {
        if (null != groupPresenterClzz) {
            try {
                // Mirrors loadDevPresenter for groups, including the fallback to the base group
                // presenter on failure.
                Constructor constructor = groupPresenterClzz.getConstructor(Context.class, Intent.class, IPanelMoreView.class);
                return (GroupPanelMorePresenter) constructor.newInstance(context, intent, v);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return new GroupPanelMorePresenter(context, intent, v);
        } else {
            return new GroupPanelMorePresenter(context, intent, v);
        }
    }

    /**
     * loadDevActivity
     * @return DevPanelMoreActivity class
     */
    public static Class loadDevActivity() {
        // The check adds nothing: the result is the registered class, or null when none was
        // registered, and the caller must then pick a default activity.
        if (null != devActivityClzz) {
            return devActivityClzz;
        }
        return null;
    }

    /**
     * loadGroupActivity
     * @return GroupPanelMoreActivity class
     */
    public static Class loadGroupActivity() {
        if (null != groupActivityClzz) {
            return groupActivityClzz;
        }
        return null;
    }
}
