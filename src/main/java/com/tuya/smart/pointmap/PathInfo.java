package com.tuya.smart.pointmap;

/**
 * One point of a contour that the point map's contour search found.
 */
public class PathInfo {
}
