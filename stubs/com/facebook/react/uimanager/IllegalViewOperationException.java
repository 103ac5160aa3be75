/*
 * Stand-in for React Native: a JS view operation on a view that doesn't exist.
 */
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
