/*
 * Empty marker interface that OtaSDK implements and is registered under.
 */
package com.tuya.smart.bizbundle.ota;

public interface IOta {

}
