/*
 * Empty marker interface that Device_ActivatorSDK implements and is registered under.
 */
package com.tuya.smart.bizbundle.device_activator;

public interface IDevice_Activator {

}
