/*
 * Declares no methods, so implementing it adds no members.
 */
package com.tuya.smart.bizbundle.family;

public interface IFamily {

}
