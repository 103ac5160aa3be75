/*
 * Extends ResponseData with a code and a message. The code is one of the constants below or any
 * int a caller sets. Until set, errorCode is 0, errorMsg is null and the inherited success stays
 * false.
 */
package com.tuya.smart.jsbridge.data;

/**
 * A JS component's failed answer to the page, with its error code and message.
 */
public class ErrorResponseData extends ResponseData {
    public static final int REQUEST_SERVER_FAIL = 1001;
    public static final int REQUEST_SERVER_NO_DATA = 1002;
    /** The page's container is gone, so there is nothing to act in. */
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 1003;

    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
