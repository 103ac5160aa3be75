/*
 * Channel numbers that P2PTaskInfo compares to choose between image and video handling.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.p2p;

public class P2PChannelConst {
    public static int IMAGE_CHANNEL = 1;
    public static int VIDEO_CHANNEL = 2;
}
