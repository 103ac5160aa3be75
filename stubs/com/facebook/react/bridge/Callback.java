/*
 * Stand-in for React Native: a JS function handed to a native method, called once with its results.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
