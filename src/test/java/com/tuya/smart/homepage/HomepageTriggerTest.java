/*
 * Exercises two homepage mechanisms under Robolectric: lifecycle steps dispatched to listeners
 * held by the trigger service, and per-event handlers fired by HomePageLogicManager. The first
 * test dispatches ON_RESUME once before and once after unregistering a listener, so it checks both
 * delivery and removal. The second builds handlers with the handler helper, each recording its
 * name in one shared list, and checks the order they ran in and where the run stopped.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.homepage.api.EventHandler;
import com.tuya.smart.homepage.common.HomePageLogicManager;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum;
import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener;
import com.tuya.smart.homepage.trigger.chain.RealDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomepageTriggerTest {

    /** A listener registered with the trigger service hears the home fragment's lifecycle steps. */
    @Test
    public void lifecycleStepsReachRegisteredListeners() {
        // The listener is registered on whatever instance this lookup by the interface's name
        // returns, and the same instance is used to unregister it.
        AbsHomepageTriggerService service = MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
        final List<String> heard = new ArrayList<>();
        // Only onFragmentOnResume is overridden; every other lifecycle callback keeps
        // DefaultLifecycleListener's behaviour, so only resume steps are recorded.
        DefaultLifecycleListener listener = new DefaultLifecycleListener() {
            @Override
            public void onFragmentOnResume(Activity activity, Fragment fragment) {
                heard.add("resume");
            }
        };
        service.registerLifecycleListener(listener);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The dispatcher gets a bare Fragment that is never attached, so the assertion relies on
        // dispatch reaching the service's listeners without the fragment being added to the
        // activity.
        RealDispatcher dispatcher = new RealDispatcher(activity, new Fragment());
        dispatcher.dispatch(FragmentLifecycleEnum.ON_RESUME);
        service.unregisterLifecycleListener(listener);
        // This dispatch comes after unregistering, so a listener still attached would add a second
        // "resume" and fail the assertion.
        dispatcher.dispatch(FragmentLifecycleEnum.ON_RESUME);
        assertEquals(Arrays.asList("resume"), heard);
    }

    /**
     * Returns an EventHandler that appends its name to ran whenever it handles and then returns
     * proceed, so a test sees both which handlers ran and where the chain stopped.
     */
    private static EventHandler handler(final String name, final int priority, final boolean proceed, final List<String> ran) {
        return new EventHandler() {
            @Override
            public boolean handle(Bundle bundle) {
                ran.add(name);
                return proceed;
            }

            @Override
            public int priority() {
                return priority;
            }
        };
    }

    /** Handlers of an event run by priority, and one that does not proceed stops the rest. */
    @Test
    public void handlersRunByPriorityUntilOneStops() {
        HomePageLogicManager manager = new HomePageLogicManager();
        List<String> ran = new ArrayList<>();
        manager.register("home_data", handler("low", 0, true, ran));
        manager.register("home_data", handler("high", 5, true, ran));
        // Registration order (low, high, middle) differs from priority order, so the assertion
        // proves sorting rather than insertion order: high (5) runs and proceeds, middle (3) runs
        // and returns false, and low (0) never runs.
        manager.register("home_data", handler("middle", 3, false, ran));
        // The bundle is null; these handlers ignore it.
        manager.fire("home_data", null);
        assertEquals(Arrays.asList("high", "middle"), ran);
    }
}
