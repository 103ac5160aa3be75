/*
 * Takes one FragmentLifecycleEnum step per call.
 */
package com.tuya.smart.homepage.trigger.chain;

import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum;

/**
 * Passes one lifecycle step of the home fragment to the lifecycle listeners.
 */
public interface IDispatcher {
    void dispatch(FragmentLifecycleEnum trigger);
}
