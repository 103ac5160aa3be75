/*
 * Stand-in for React Native: the package of its own core modules.
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
