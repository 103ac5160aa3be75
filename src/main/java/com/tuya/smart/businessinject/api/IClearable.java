/*
 * A one-method contract: onDestroy lets go of whatever state the implementer keeps.
 */
package com.tuya.smart.businessinject.api;

/**
 * Something that holds state to let go of.
 */
public interface IClearable {
    void onDestroy();
}
