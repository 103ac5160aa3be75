/*
 * One method per FragmentLifecycleEnum step, each given the activity and the home fragment.
 * DefaultLifecycleListener supplies the rest, since SecuritySceneFragmentLogic, through
 * AbsHomeSecurityLogic, overrides only onFragmentOnCreate and is concrete.
 */
package com.tuya.smart.homepage.trigger.api.listener;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Follows the home fragment's lifecycle.
 */
public interface ILifecycleListener {
    /**
     * The first step, ON_ATTACH.
     */
    void onFragmentOnAttach(Activity activity, Fragment fragment);

    void onFragmentOnCreate(Activity activity, Fragment fragment);

    void onFragmentOnCreateView(Activity activity, Fragment fragment);

    void onFragmentOnViewCreated(Activity activity, Fragment fragment);

    void onFragmentOnActivityCreated(Activity activity, Fragment fragment);

    void onFragmentOnStart(Activity activity, Fragment fragment);

    void onFragmentOnResume(Activity activity, Fragment fragment);

    void onFragmentOnPause(Activity activity, Fragment fragment);

    void onFragmentOnStop(Activity activity, Fragment fragment);

    /**
     * Matches ON_DESTROY_VIEW; this method alone has no "On" in its name.
     */
    void onFragmentDestroyView(Activity activity, Fragment fragment);

    void onFragmentOnDestroy(Activity activity, Fragment fragment);

    /**
     * The last step, ON_DETACH.
     */
    void onFragmentOnDetach(Activity activity, Fragment fragment);
}
