/*
 * A callback that hands over one position as longitude first, then latitude.
 */
package com.syteno.listener;

public interface LocationImmediateListener {
    void getLocationResult(double lon, double lat);
}
