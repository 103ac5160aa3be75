/*
 * Each constant matches one ILifecycleListener method, and IDispatcher passes one step at a time.
 */
package com.tuya.smart.homepage.trigger.api.enums;

/**
 * The home fragment's lifecycle steps that the trigger service passes on to its listeners.
 */
public enum FragmentLifecycleEnum {
    /**
     * The constants follow the fragment lifecycle from attach to detach, so their declaration
     * order matches the order of the calls.
     */
    ON_ATTACH, ON_CREATE, ON_CREATE_VIEW, ON_VIEW_CREATED, ON_ACTIVITY_CREATED, ON_START, ON_RESUME,
    ON_PAUSE, ON_STOP, ON_DESTROY_VIEW, ON_DESTROY, ON_DETACH
}
