/*
 * Stand-in for the uni-app runtime (host program): the JS callback a module method answers through.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
