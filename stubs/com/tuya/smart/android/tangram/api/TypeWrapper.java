/*
 * Stand-in for the host SDK's remote config ("Tangram"): the type of a config value, captured by
 * an anonymous subclass.
 */
package com.tuya.smart.android.tangram.api;

public abstract class TypeWrapper<T> {
}
