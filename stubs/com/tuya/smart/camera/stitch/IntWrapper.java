/*
 * Stand-in for the camera stitching library's out-parameter: an int the library fills in.
 */
package com.tuya.smart.camera.stitch;

public class IntWrapper {
    public int value;
}
