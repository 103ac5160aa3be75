/*
 * Empty marker interface that MessageSDK implements and is registered under.
 */
package com.tuya.smart.bizbundle.message;

public interface IMessage {

}
