/*
 * Holds the route name of the device network info screen; the class cannot be instantiated.
 */
package com.tuya.smart.netpool;

public class NetPoolModuleRouter {

    public static final String ACTIVITY_DEVICE_NET_INFO = "DeviceNetInfo";

    private NetPoolModuleRouter(){};

}
