package com.hihonor.gamesdk.okdownload.core.exception;

import java.io.IOException;

/**
 * Thrown by a connect step that asks to be run again; RetryInterceptor resets the chain and retries.
 */
public class RetryException extends IOException {
    public RetryException(String message) {
        super(message);
    }
}
