/*
 * Single callback taking the edited value as a string once the change succeeds.
 */
package com.syteno.stencil.global.model;

/**
 * A rename (or other edit) that succeeded, with the new value.
 */
public interface ISuccessCallback {
    void onSuccess(String value);
}
