/*
 * Carries an error code and message for a response; isSuccess treats an error code of zero as
 * success and any other value, negative ones included, as failure.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download;

/**
 * Base response bean
 */
public class BaseRespBean {
    private int errorCode;

    private String errorMessage;

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final boolean isSuccess() {
        return this.errorCode == 0;
    }
}
