package com.hihonor.hm.remoteconfigcore.net;

/**
 * Why a config request failed: HTTP code, the server's status code and message, and the cause.
 */
public class FailureInfo {
    private int httpCode;
    private final int statusCode;
    private final String message;
    private final Throwable exception;

    public FailureInfo(int httpCode, int statusCode, String message, Throwable exception) {
        this.httpCode = httpCode;
        this.statusCode = statusCode;
        this.message = message;
        this.exception = exception;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }
}
