/*
 * Stand-in for React Native (the engine that runs the RN panels; it needs a JS engine and native
 * code): a package of native modules and views handed to a React instance.
 */
package com.facebook.react;

public interface ReactPackage {
}
