/*
 * Immutable pair of an error code and a message; both are kept as given, null included, and read
 * back only through the getters.
 */
package com.tuya.smart.dsl.base;

/**
 * Why a DSL use case failed: the error code and its message.
 */
public class ErrorInfo implements IBaseKeep {
    private final String errorCode;
    private final String errorMsg;

    public ErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
