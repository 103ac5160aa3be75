/*
 * The arguments are untyped varargs, so caller and callback must agree on their order and types.
 */
package com.tuya.smart.jsbridge.base;

/**
 * A callback registered by id on the container's data bus.
 */
public interface Callback {
    void invoke(Object... args);
}
