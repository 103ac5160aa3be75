package com.tuya.smart.message.base.bean.result;

/**
 * Where a message request stands: loading, done, or failed with the cloud's code and message.
 */
public class NetworkState extends Throwable {

    public enum Status {
        LOADING, SUCCESS, FAILED
    }

    public static final NetworkState LOADING = new NetworkState(Status.LOADING, null, null);
    public static final NetworkState SUCCESS = new NetworkState(Status.SUCCESS, null, null);

    private final Status status;
    private final String errorCode;

    private NetworkState(Status status, String errorCode, String errorMsg) {
        super(errorMsg, null, false, false);
        this.status = status;
        this.errorCode = errorCode;
    }

    public static NetworkState falied(String errorCode, String errorMsg) {
        return new NetworkState(Status.FAILED, errorCode, errorMsg);
    }

    public Status getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
